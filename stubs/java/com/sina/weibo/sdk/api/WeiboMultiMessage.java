// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): what one share sends.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
    public ImageObject imageObject;
}
