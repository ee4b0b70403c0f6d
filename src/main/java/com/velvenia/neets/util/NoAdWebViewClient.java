package com.velvenia.neets.util;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velvenia.neets.activity.detail.VideoPlayActivity;
import com.velvenia.neets.model.ADBean;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The player page's web client. It keeps the page inside the WebView, refuses jumps to other apps
 * (the usual way ads leave the page), answers requests to blacklisted addresses (SP list
 * "BlackList") with an empty reply, runs on a loaded page the script of each ad rule (SP list "0")
 * for its domain, and records the page last loaded as VideoPlayActivity.weburl for reload and
 * open-in-browser.
 */
public class NoAdWebViewClient extends WebViewClient {

    private List<String> blackList = new ArrayList<>();

    public NoAdWebViewClient(Context context, String url) {
        VideoPlayActivity.weburl = null;
        String stored = SPUtils.readString(context, "BlackList");
        if (StringUtil.isNotEmpty(stored)) {
            blackList = JSON.parseArray(stored, String.class);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !(url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        for (String blocked : blackList) {
            if (StringUtil.isNotEmpty(blocked) && url.contains(blocked)) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        VideoPlayActivity.weburl = url;
        // the rules are read here, as the player fetches them while its first page loads
        String host = Uri.parse(url).getHost();
        for (ADBean rule : SPUtils.getAdList(view.getContext(), "0")) {
            if (host != null && (host.equals(rule.getDomainName()) || host.endsWith("." + rule.getDomainName()))) {
                view.evaluateJavascript(rule.getScript(), null);
            }
        }
    }
}
