// Stand-in for QQ connect (com.tencent.tauth). The QQ service is not rebuilt: a share request is
// kept, not sent anywhere, and the outcome is read from the result intent that QQ hands back to
// the activity.
//
// Result intent extras (the stand-in's own names):
//   "com.tencent.tauth.RESULT"         String: "complete", "error" or "cancel" (missing: cancel)
//   "com.tencent.tauth.RESPONSE"       String: JSON handed to onComplete as a JSONObject ({} if missing)
//   "com.tencent.tauth.ERROR_CODE"     int, "com.tencent.tauth.ERROR_MESSAGE" String: for onError
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Request codes of the QQ and Qzone share screens, as they come back to onActivityResult. */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    public static final String EXTRA_RESULT = "com.tencent.tauth.RESULT";
    public static final String EXTRA_RESPONSE = "com.tencent.tauth.RESPONSE";
    public static final String EXTRA_ERROR_CODE = "com.tencent.tauth.ERROR_CODE";
    public static final String EXTRA_ERROR_MESSAGE = "com.tencent.tauth.ERROR_MESSAGE";

    private final String appId;
    private Bundle lastShareParams;
    private IUiListener lastListener;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keep(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep(params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep(params, listener);
    }

    private void keep(Bundle params, IUiListener listener) {
        lastShareParams = params;
        lastListener = listener;
    }

    /** Reports the outcome of a QQ or Qzone share result; other results are not QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        String result = data == null ? null : data.getStringExtra(EXTRA_RESULT);
        if ("complete".equals(result)) {
            String response = data.getStringExtra(EXTRA_RESPONSE);
            try {
                listener.onComplete(new JSONObject(response != null ? response : "{}"));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response", response));
            }
        } else if ("error".equals(result)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, -1),
                    data.getStringExtra(EXTRA_ERROR_MESSAGE), null));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
