/*
 * Receives what WeChat sends back and passes it on through two static listeners: a login's
 * authorization code goes to the GetCodeListener, and a share's outcome goes to the ShareListener
 * as a message. The activity sets no view; each way in hands the intent to the shared WX_API,
 * which calls onReq or onResp, and then the activity finishes.
 */
package com.velvenia.neets.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvenia.neets.constant.ResourceConstants;

/**
 * 微信回调页：把授权登录的code或分享结果交给等待它的页面，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * These are static so that the waiting screen can register before WeChat opens; they stay set
     * until they are replaced or cleared.
     */
    private static GetCodeListener codeListener;
    private static ShareListener shareListener;

    public static void setCodeListener(GetCodeListener listener) {
        codeListener = listener;
    }

    public static void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    public static void clearShareListener(ShareListener listener) {
        // Clears only when the caller's listener is still the one registered, so a screen that
        // closes late cannot drop a newer screen's listener.
        if (shareListener == listener) {
            shareListener = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进程被重建时WX_API还没有创建，这里按登录页的方式补上
        if (ResourceConstants.WX_API == null) {
            ResourceConstants.WX_API = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
        ResourceConstants.WX_API.handleIntent(getIntent(), this);
        // The activity finishes right after handling the intent, whether or not a callback came.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest launch instead of the one the activity was
        // created with.
        setIntent(intent);
        // onNewIntent reaches only an instance that already exists, so its onCreate has already
        // made sure WX_API is set.
        ResourceConstants.WX_API.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // 授权成功才回传code
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && codeListener != null) {
                codeListener.GetListener(((SendAuth.Resp) resp).code);
            }
        } else if (resp instanceof SendMessageToWX.Resp && shareListener != null) {
            // Every share response reaches the listener: ERR_OK, ERR_USER_CANCEL, and any other
            // code, which is reported as failure.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                shareListener.ShareListener("分享成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                shareListener.ShareListener("分享取消");
            } else {
                shareListener.ShareListener("分享失败");
            }
        }
        // Finishes for every response, including types that neither branch handles.
        finish();
    }

    public interface GetCodeListener {
        void GetListener(String code);
    }

    public interface ShareListener {
        void ShareListener(String msg);
    }
}
