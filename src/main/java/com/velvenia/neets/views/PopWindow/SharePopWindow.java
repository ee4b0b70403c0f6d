/*
 * Shows a bottom share sheet with five buttons that sends either a local image or a web link to a
 * WeChat chat, WeChat Moments, QQ, Qzone or Weibo. The constructor dims the host window, registers
 * each SDK and wires every button to clickListener. That listener picks the image or link variant
 * from shareMode and then dismisses the popup, which restores full opacity. Results come back
 * through the onWbShare methods for Weibo (once the host passes its result Intent to
 * setResultCallback) and through qqShareListener for QQ and Qzone; WeChat sends report nothing
 * back here. Unless shareMode is "1", each of these results finishes the host Activity, and a
 * success also calls onCompleteListener when one is set.
 */
package com.velvenia.neets.views.PopWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velvenia.neets.R;
import com.velvenia.neets.constant.ResourceConstants;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The popup is also the Weibo share callback, so WbShareHandler reports results straight back to
 * this object.
 */
public class SharePopWindow extends PopupWindow implements WbShareCallback {

    private AuthInfo         authInfo;
    /**
     * Weibo share handler: it sends messages, and through setResultCallback it dispatches the
     * returned Intent to this object's WbShareCallback methods.
     */
    private WbShareHandler   flipViewUtils;
    private Tencent          mTencent;
    public  Activity         mActivity;

    /**
     * Optional listener, called after a successful Weibo, QQ or Qzone share; WeChat sends never
     * call it.
     */
    public onCompleteListener onCompleteListener;

    /**
     * Link-share inputs, used when shareMode is not "0": every link variant gets Url, Title and
     * Content, while ImageUrl goes only to the QQ and Qzone link shares.
     */
    public String Url = null;
    public String Title = null;
    public String Content = null;
    private String ImageUrl = null;
    /**
     * Local file path that every image variant reads when shareMode is "0".
     */
    private String imagePath;
    /**
     * "0" selects image sharing in clickListener; "1" keeps the host Activity open after a result;
     * any other value shares a link and then finishes the Activity.
     */
    private String shareMode;


    public SharePopWindow(final Activity activity, String url, String title, String content, String imageurl, String imagePath, String shareMode) {
        this.mActivity = activity;
        this.Url = url;
        this.Title = title;
        this.Content = content;
        this.ImageUrl = imageurl;
        this.imagePath = imagePath;
        this.shareMode = shareMode;
        // Dims the whole host window to 0.7 opacity while the popup is showing; the dismiss
        // listener below sets it back to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // 通过 WXAPIFactory 工厂，获取 IWXAPI 的实例
        ResourceConstants.WX_API = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        // The WeChat API object is stored in the shared static ResourceConstants.WX_API, which
        // each new popup replaces, and every WeChat send below goes through it.
        ResourceConstants.WX_API.registerApp("YOUR_WECHAT_APP_ID");
        // Tencent instance used by every QQ and Qzone share; getmTencent exposes it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity.getApplicationContext());
        //weibo
        authInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Installs the Weibo SDK with the AuthInfo built above, before the share handler is
        // created and registered.
        WbSdk.install(mActivity, authInfo);
        flipViewUtils = new WbShareHandler(mActivity);
        flipViewUtils.registerApp();
        // Inflates the sheet and routes all five buttons to the single clickListener, which
        // switches on the view id.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.share_popwindow, null);
        imageWechat = (ImageView) contentView.findViewById(R.id.image_share_wechat);
        imageQQ = (ImageView) contentView.findViewById(R.id.image_share_QQ);
        imageWeibo = (ImageView) contentView.findViewById(R.id.image_share_weibo);
        imageFriend = (ImageView) contentView.findViewById(R.id.image_share_friend);
        imageSpace = (ImageView) contentView.findViewById(R.id.image_share_space);
        imageWechat.setOnClickListener(clickListener);
        imageQQ.setOnClickListener(clickListener);
        imageWeibo.setOnClickListener(clickListener);
        imageFriend.setOnClickListener(clickListener);
        imageSpace.setOnClickListener(clickListener);
        this.setOutsideTouchable(false);
        setContentView(contentView);
        // Full-width, content-height sheet with a translucent black background and the
        // take_photo_anim animation.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.take_photo_anim);
        // Runs on every dismissal, including the one each button triggers after starting its
        // share, so the window does not stay dimmed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Returns the Tencent instance created in the constructor, the same one that issued the QQ and
     * Qzone shares.
     */
    public Tencent getmTencent() {
        return mTencent;
    }

    //微博
    public void setResultCallback(Intent data) {
        // The host has to pass the Intent it gets back from Weibo here; doResultIntent then calls
        // onWbShareSuccess, onWbShareCancel or onWbShareFail on this popup.
        flipViewUtils.doResultIntent(data, this);
    }

    @Override
    public void onWbShareSuccess() {
        // The listener runs before the toast and before the Activity may be finished.
        if (onCompleteListener!=null){
            onCompleteListener.onComplete();
        }
        Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
        // With shareMode "1" the host stays open; any other mode closes it once the share has
        // finished.
        if(!shareMode.equals("1")){
            mActivity.finish();
        }
    }

    @Override
    public void onWbShareCancel() {
        // Only success notifies the listener; a cancelled share is not counted.
        if(!shareMode.equals("1")){
            mActivity.finish();
        }
    }

    @Override
    public void onWbShareFail() {
        // A failed share is handled like a cancel: no toast and no listener, only the possible
        // finish.
        if(!shareMode.equals("1")){
            mActivity.finish();
        }
    }

    /**
     * Single-callback hook, set through setOnCompleteListener.
     */
    public interface onCompleteListener{
         void onComplete();
    }

    public void setOnCompleteListener(SharePopWindow.onCompleteListener completeListener){
        onCompleteListener = completeListener;
    }

    /**
     * QQ 分享回调;
     */
    public IUiListener qqShareListener = new IUiListener() {
        // This listener is shared by qqShare, qqShareBitmap, qqQzoneShare and shareImageToQzone;
        // on cancel and error it can only finish the Activity.
        @Override
        public void onCancel() {
            if(!shareMode.equals("1")){
                mActivity.finish();
            }
        }

        @Override
        public void onComplete(Object response) {
            // Unlike the Weibo path, here the Activity is finished before the toast and the
            // listener run.
            if(!shareMode.equals("1")){
                mActivity.finish();
            }
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
            if (onCompleteListener!=null){
                onCompleteListener.onComplete();
            }
        }

        @Override
        public void onError(UiError e) {
            if(!shareMode.equals("1")){
                mActivity.finish();
            }
        }
    };

    /**
     * One button per destination, assigned in the constructor.
     */
    public ImageView imageWechat;
    public ImageView imageQQ;
    public ImageView imageWeibo;
    public ImageView imageFriend;
    public ImageView imageSpace;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case picks, by shareMode "0", between an image share of imagePath and a link
            // share, then dismisses the popup; an unmatched id does nothing.
            switch (v.getId()) {
                case R.id.image_share_wechat:
                    if(shareMode.equals("0")){//图片分享
                        shareImageToWechat(imagePath);
                    }else {//链接分享
                        shareTowechat(Url, Title, Content);
                    }
                    dismiss();
                    break;
                case R.id.image_share_QQ:
                    if(shareMode.equals("0")){
                        qqShareBitmap(imagePath);
                    }else {
                        qqShare(Url,Title,Content,ImageUrl);
                    }
                    dismiss();
                    break;
                case R.id.image_share_weibo:
                    if(shareMode.equals("0")){//图片分享
                        shareImageToWeibo(imagePath);
                    }else {//链接分享
                        shareWebpageToWeibo(Title,Content,Url);
                    }
                    dismiss();
                    break;
                case R.id.image_share_friend:
                    if(shareMode.equals("0")){//图片分享
                        shareToFriendIamge(imagePath);
                    }else {//链接分享
                        shareTofriend(Url, Title, Content);
                    }
                    dismiss();
                    break;
                // Qzone goes through shareImageToQzone for images and qqQzoneShare for links, and
                // both report to qqShareListener.
                case R.id.image_share_space:
                    if(shareMode.equals("0")){//图片分享
                        shareImageToQzone(imagePath);
                    }else {
                        qqQzoneShare(Url,Title,Content,ImageUrl);
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * 发送网页到微信
     *
     * @param webpageUrl 网页url
     * @param title 网页分享标题
     * @param description 网页分享描述
     */
    public void shareTowechat(String webpageUrl, String title,String description) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The app logo serves as the link thumbnail and is recycled right after setThumbImage, so
        // it must not be read again.
        Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.app_logo);
        msg.setThumbImage(thumb);
        thumb.recycle();
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is just the current time in milliseconds, whereas the image paths add an
        // "img" prefix through buildTransactionId.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a chat; shareTofriend differs only in using WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        Boolean result = ResourceConstants.WX_API.sendReq(req);
    }

    /**
     * 分享图片到微信
     * */
    private void shareImageToWechat(String path) {
        // The full image becomes the WXImageObject, and a copy scaled to exactly 100x148 becomes
        // the thumbnail whatever its aspect ratio, so a 1000x1000 source is stretched taller.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 148, true);
        bmp.recycle();
        // bmpToByteArray is told to recycle thumbBmp once its PNG bytes exist.
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        ResourceConstants.WX_API.sendReq(req);
    }


    /**
     * 发送网页到朋友圈
     *
     * @param webpageUrl 网页url
     * @param title 网页分享标题
     * @param description 网页分享描述
     */
    public void shareTofriend(String webpageUrl, String title,String description) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.app_logo);
        msg.setThumbImage(thumb);
        thumb.recycle();
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口，发送数据到微信
        Boolean result = ResourceConstants.WX_API.sendReq(req);
    }

    /**
     * 分享图片到朋友圈
     * */
    public void shareToFriendIamge(String path) {
        // Same steps as shareImageToWechat, but posted to WXSceneTimeline.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 148, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口，发送数据到微信
        ResourceConstants.WX_API.sendReq(req);
    }



    /**
     * Bitmap转换为图片格式的字节数组	 compFormat   CompressFormat.PNG
     *
     * @param bmp        源Bitmap图片
     * @param needRecycle 是否需要回收
     * @return Bitmap图片的字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the bytes are written before
        // any recycle, so recycling afterwards leaves the result intact.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch only logs.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransactionId(String type) {
        // The id is the type followed by the current milliseconds, for example "img" at 12345 ms
        // gives "img12345"; a null type gives just "12345".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    public void qqShare(String url, String title, String description, String imageUrl) {

        final Bundle params = new Bundle();
        // Link share to QQ that sends title, summary, target URL, network image URL and a fixed
        // app name together.
        params.putInt("req_type", 1);
        params.putString("title", title);//标题
        params.putString("summary", description);//摘要
        params.putString("targetUrl", url);//内容地址
        params.putString("imageUrl", imageUrl);//网络图片地址
        params.putString("appName", "Neets");//应用名称

        mTencent.shareToQQ(mActivity, params, qqShareListener);
    }

    public void qqShareBitmap(String bitmap) {
        Bundle params = new Bundle();
        // The parameter holds a local file path; it is sent as imageLocalUrl with no title or
        // link.
        params.putString("imageLocalUrl", bitmap);  /**sdcard**/
        params.putString("appName", "Neets");//应用名称
        params.putInt("req_type", 5);
        mTencent.shareToQQ(mActivity, params, qqShareListener);

    }

    /**
     * 空间分享
     *
     * @param url         QQ分享的内容地址
     * @param title       QQ分享的标题
     * @param description QQ分享的摘要
     * @param imageUrl    QQ分享的图片地址 选填
     */
    public void qqQzoneShare(String url, String title, String description, String imageUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", title); //标题
        params.putString("summary", description);//摘要
        params.putString("targetUrl", url);//内容地址
        params.putString("appName", "Neets");//应用名称
        // With no imageUrl, imageLocalUrl is set to the app_logo reference string; otherwise the
        // single URL is wrapped in a one-element list, because here imageUrl is passed as a string
        // list.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            params.putString("imageLocalUrl", "@mipmap/app_logo");
        } else {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);//网络图片地址
        }
        mTencent.shareToQzone(mActivity, params, qqShareListener);
    }

    /**
     * 直接分享本地图片到空间
     */
    private void shareImageToQzone(String path) {
        // The local path goes in a one-element list under imageUrl with a fixed summary, and it is
        // sent through publishToQzone rather than shareToQzone.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(path);
        final Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", "Neets");//摘要
        params.putStringArrayList("imageUrl", imageUrls);//图片地址imageUrls
        mTencent.publishToQzone(mActivity, params, qqShareListener);
    }


    /**
     * 分享网页至微博
     */
    private void shareWebpageToWeibo(String title, String description, String url) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // The message carries only a web page object, with no separate text or image object.
        weiboMessage.mediaObject = getWebpageObj(title, description, url);
        // 2. 发送消息到微博
        flipViewUtils.shareMessage(weiboMessage, false);
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(String title, String description, String url) {
        WebpageObject mediaObject = new WebpageObject();
        // Each call gets a fresh GUID as the object's identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        // 设置 Bitmap 类型的图片到网页对象里
        mediaObject.setThumbImage(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.app_logo));
        mediaObject.actionUrl = url;
        return mediaObject;
    }

    /**
     * 分享图片至微博
     */
    private void shareImageToWeibo(String path) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Only the image object is set, so the Weibo message carries no text or page.
        weiboMessage.imageObject = getImageObj(path);

        // 2. 发送消息到微博
        flipViewUtils.shareMessage(weiboMessage, false);
    }

    /**
     * 创建多媒体（图片）消息对象。
     *
     * @return 多媒体（图片）消息对象。
     */
    private ImageObject getImageObj(String path) {
        ImageObject imageObject = new ImageObject();
        //设置图片
        imageObject.setImageObject(BitmapFactory.decodeFile(path));
        // The file is decoded at full size and handed to the SDK as a Bitmap.
        return imageObject;
    }
}
