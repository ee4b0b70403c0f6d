/*
 * Plays a video page in an X5 web view and lets the user like, unlike or report the link. onCreate
 * copies the launching intent's extras into fields and wires the toolbar and vote views. It then
 * posts the link to an intercept endpoint, and the reply decides which address the web view loads,
 * while a separate request fills in the vote count. Vote state per link is kept locally under keys
 * built from url + urlType, so the icons survive reopening, and a like or unlike reports the new
 * count to the caller through setResult. Full-screen video is shown by moving the page's player
 * view into a black holder on the window decor, and page JavaScript can switch X5 video modes
 * through the "Android" bridge.
 */
package com.velvenia.neets.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.broadcastReceiver.NetWorkStateReceiver;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.WebUrlBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.DeviceIdUtils;
import com.velvenia.neets.util.NoAdWebViewClient;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.util.WebViewJavaScriptFunction;
import com.velvenia.neets.views.CustomView.X5WebView;
import com.velvenia.neets.views.PlayVideoDialog;
import com.velvenia.neets.views.PopWindow.PlayVideoPopWindow;
import com.velvenia.neets.views.ProblemDialog;
import com.velvenia.neets.views.SaveImageDialog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 视频播放页面，可点赞点踩
 */
public class VideoPlayActivity extends AppCompatActivity implements NetWorkStateReceiver.NetWorkState {

    /**
     * Created and registered in registbroadcast and unregistered in onDestroy, so the two calls
     * must stay paired.
     */
    private NetWorkStateReceiver networkReceiver;
    private X5WebView webView;
    private String url;
    private String pageTitle;
    private String domainName;
    private Context context;
    private String videoId;
    private String videoName;
    private String seriesName;
    private String seriesId;
    private String seriesNum;
    private String relNum;
    private String urlName;
    private String urlType;
    private String vsId;
    private String resourceId;
    private ImageView likeImage;
    private ImageView dislikeImage;
    private TextView totalText;
    /**
     * Last vote count shown in totalText. The count request sets it, and each successful like or
     * unlike moves it by one before it is returned to the caller as the "Total" extra.
     */
    private int total = 0;
    private PlayVideoPopWindow popWindow;
    private ProgressBar progressBar;
    private FrameLayout fullscreenHolder;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * NORMALPAGE and FOOTPAGE are the values of type that choose which report endpoint a dislike
     * reason is sent to.
     */
    public static final int NORMALPAGE = 2;
    public static final int FOOTPAGE = 1;
    /**
     * Read from the "Type" extra and left at 0 when the extra is absent. With 0, a chosen dislike
     * reason matches neither branch and sends nothing, while 1 also hides the like row.
     */
    private int type = 0;
    /**
     * Address returned by the intercept request. It stays null until that reply arrives, and also
     * when saved state is restored instead, and it is handed to the pop window.
     */
    private String parsedUrl;
    /**
     * Shared across instances. When it is non-empty, the refresh button and the open-externally
     * dialog use it in place of url.
     */
    public static String weburl = null;
    public static String videoinfo;
    /**
     * Starts at 0, so the first like click always passes the one-second throttle.
     */
    private long lastClickTime = 0;
    private LinearLayout likeLayout;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the web view client built in initWebView receives this activity.
        context = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // The SDK string is parsed here, and any parse exception is swallowed so creation
            // still reaches setContentView.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(0x1000000, 0x1000000);
            }
        } catch (Exception e) {

        }
        // Must run before initWebView, because every findViewById there needs this layout.
        setContentView(R.layout.activity_video_play);
        // Registers this activity as the static target of the receiver, so NetWorkStateCallBack
        // runs when the receiver reports a change.
        NetWorkStateReceiver.setNetWorkState(VideoPlayActivity.this);
        VideoPlayRulePresenter.getInstance().getAdRules(this);
        VideoPlayRulePresenter.getInstance().getBlackAndWhiteRules(this);
        // initWebView has to run before getTotal, because getTotal sends url and urlType and
        // writes to totalText, which are all set up here.
        initWebView(savedInstanceState);
        getTotal();
        registbroadcast();
    }

    /**
     * 监听网络连接变化
     */
    public void registbroadcast() {
        // Listens for CONNECTIVITY_ACTION broadcasts for the life of the activity.
        networkReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved web state is only put back in the getnewurl callback, and only when the
        // intercept reply has code "0".
        webView.saveState(outState);
    }


    /**
     * 初始化控件
     */
    public void initWebView(Bundle savedInstanceState) {
        // Each extra is copied only if present. Missing strings stay null, and a missing "Type"
        // keeps type at 0.
        if (getIntent().hasExtra("URL")) {
            url = getIntent().getStringExtra("URL");
        }
        if (getIntent().hasExtra("videoId")) {
            videoId = getIntent().getStringExtra("videoId");
        }
        if (getIntent().hasExtra("videoName")) {
            videoName = getIntent().getStringExtra("videoName");
        }
        if (getIntent().hasExtra("videoSeriesName")) {
            seriesName = getIntent().getStringExtra("videoSeriesName");
        }
        if (getIntent().hasExtra("urlName")) {
            urlName = getIntent().getStringExtra("urlName");
        }
        if (getIntent().hasExtra("urlType")) {
            urlType = getIntent().getStringExtra("urlType");
        }
        if (getIntent().hasExtra("vsId")) {
            vsId = getIntent().getStringExtra("vsId");
        }
        if (getIntent().hasExtra("resourceId")) {
            resourceId = getIntent().getStringExtra("resourceId");
        }
        if (getIntent().hasExtra("Type")) {
            type = getIntent().getIntExtra("Type", 0);
        }
        if (getIntent().hasExtra("seriesId")) {
            seriesId = getIntent().getStringExtra("seriesId");
        }
        if (getIntent().hasExtra("seriesNum")) {
            seriesNum = getIntent().getStringExtra("seriesNum");
        }
        if (getIntent().hasExtra("relNum")) {
            relNum = getIntent().getStringExtra("relNum");
        }
        if (getIntent().hasExtra("Title")) {
            pageTitle = getIntent().getStringExtra("Title");
        }
        if (getIntent().hasExtra("DomainName")) {
            domainName = getIntent().getStringExtra("DomainName");
        }
        webView = findViewById(R.id.video_webView);

        progressBar = findViewById(R.id.progressBar);
        titleText = findViewById(R.id.title);
        if (StringUtil.isNotEmpty(pageTitle)) {
            // Every hyphen is dropped, so "Show-Ep-3" is displayed as "ShowEp3".
            String title = pageTitle.replace("-", "");
            titleText.setText(title);
        }
        // All four toolbar buttons, the dislike icon and the like row share clickListener, which
        // switches on the view id.
        leftButton = findViewById(R.id.button_left);
        leftButton.setOnClickListener(clickListener);
        finishButton = findViewById(R.id.button_finish);
        finishButton.setOnClickListener(clickListener);
        rightButton = findViewById(R.id.button_right);
        rightButton.setOnClickListener(clickListener);
        referButton = findViewById(R.id.button_refer);
        referButton.setOnClickListener(clickListener);
        likeImage = findViewById(R.id.image_great);
        dislikeImage = findViewById(R.id.image_bad);
        dislikeImage.setOnClickListener(clickListener);
        totalText = findViewById(R.id.total_number);
        likeLayout = findViewById(R.id.linearLayout_like_link);
        likeLayout.setOnClickListener(clickListener);
        // The "like" flag defaults to true, meaning not yet liked, and false means liked. With url
        // "u" and urlType "1", the key is "u1like".
        if (!(Boolean) SPUtils.get(this, url + urlType + "like", true)) {
            likeImage.setBackgroundResource(R.mipmap.ic_great_press);
        }
        // The dislike mark is stored as the string "true" under a key such as "u1unlike", rather
        // than as a boolean.
        String unlikedata = SPUtils.readString(this, url + urlType + "unlike");
        if (StringUtil.isNotEmpty(unlikedata) && unlikedata.equals("true")) {
            dislikeImage.setBackgroundResource(R.mipmap.icon_cai);
        }
        // The client is built from this activity and the original url before any page is loaded.
        NoAdWebViewClient client = new NoAdWebViewClient(context, url);
        webView.setWebViewClient(client);

        webView.setOnLongClickListener(new View.OnLongClickListener() {   //长按监听网页中图片
            @Override
            public boolean onLongClick(View v) {
                // Only image hits, whether plain or inside a link, open the save dialog. Other hit
                // types fall through to return false.
                WebView.HitTestResult result = webView.getHitTestResult();
                webView.getHitTestResult();
                if (WebView.HitTestResult.IMAGE_TYPE == result.getType() || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String extra = result.getExtra();
                    // Addresses containing "http" are skipped. For inline data, everything after
                    // the first comma is passed on, so "abc,def" gives "def", and with no comma
                    // indexOf is -1 and the whole string is used.
                    if (StringUtil.isNotEmpty(extra) && !extra.contains("http")) {
                        String substring = extra.substring(extra.indexOf(",") + 1, extra.length());
                        final SaveImageDialog dialog = new SaveImageDialog(VideoPlayActivity.this, substring);
                        // The listener is set statically on the dialog class. It loads whatever
                        // address the dialog reports back into this web view.
                        SaveImageDialog.setReadQRListener(new SaveImageDialog.ReadQRListener() {
                            @Override
                            public void ReadQRListener(String url) {
                                webView.loadUrl(url);
                            }
                        });
                        dialog.show();
                    }
                    // Returning false in both branches leaves the web view's own long-press
                    // handling in place.
                    return false;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String s, String s1, com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
                return super.onJsConfirm(view, s, s1, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // The bar is hidden at 100 and shown with the current value for any other
                // progress.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }

            // Full-screen requests from page video are routed to showCustomView and
            // hideCustomView, which keep customView as the state flag.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                showCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }
        });

        // Page scripts reach these methods through the name "Android". Each button method only
        // forwards to one of the four X5 video-mode helpers, and onJsFunctionCalled ignores its
        // tag.
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5Fullscreen();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                restoreWebkitMode();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWindow();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageFullscreen();
            }
        }, "Android");
        // Loading is asynchronous. Nothing is shown in the web view until the intercept request
        // calls back.
        getnewurl(url, savedInstanceState);
        // Type 1, the FOOTPAGE value, hides the like row, so only the dislike control stays
        // reachable.
        if (type == 1) {
            likeLayout.setVisibility(View.GONE);
        }
        videoinfo = "video" + "^" + videoId + "^" + videoName + "^" + seriesNum + "^" + domainName + "^" + url;
    }

    /**
     * Asks before handing the page to another app through a VIEW intent.
     */
    public void showdialog() {
        final PlayVideoDialog dialog = new PlayVideoDialog(this);
        dialog.setYesOnclickListener("确定", new PlayVideoDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Prefers weburl when it is non-empty and falls back to the intent's url
                // otherwise.
                Uri content_url = Uri.parse(StringUtil.isNotEmpty(weburl) ? weburl : url);
                intent.setData(content_url);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("取消", new PlayVideoDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A single match-parent params object, shared by the holder and the player view it wraps.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 全屏播放配置
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second full-screen request while one is active is answered with an immediate
            // hidden callback, so the web view does not wait on a view that was never shown.
            callback.onCustomViewHidden();
            return;
        }

        // Landscape and the full-screen flag are applied before the holder is attached to the
        // decor.
        enterFullscreen();

        final View decorView = getWindow().getDecorView();

        // Apply custom view.
        final FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The holder covers the whole decor and absorbs touches, so taps do not reach the page
        // underneath.
        fullscreenHolder = new FullscreenHolder(VideoPlayActivity.this);
        fullscreenHolder.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenHolder, COVER_SCREEN_PARAMS);

        // A non-null customView marks full-screen mode. The back key and hideCustomView both test
        // it.
        customView = view;
        // Passing false sets FLAG_FULLSCREEN through the same mask that enterFullscreen used.
        setFullscreenFlag(false);

        // Store the old callback.
        customViewCallback = callback;
    }

    private void enterFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 横屏并隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Undoes showCustomView, and returns early when customView is null so repeated back presses or
     * hide calls are harmless.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // FLAG_FULLSCREEN is cleared directly on the window attributes, and
        // setFullscreenFlag(true) below clears it again through setFlags.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Turns the screen back to portrait, whereas enterFullscreen turned it to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullscreenFlag(true);

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The holder is removed and both fields are nulled before the callback fires, so a new
        // full-screen request made from inside that callback is not rejected.
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;

        // Tells the web view that the player view has left full screen, using the callback stored
        // by showCustomView.
        customViewCallback.onCustomViewHidden();

        // Makes sure the page is visible again after the full-screen view is gone.
        webView.setVisibility(View.VISIBLE);
    }


    /**
     * 控制全屏播放状态
     *
     * @param enabled: false ： 进入页面全屏模式
     *                 true ： 退出页面全屏模式
     */
    private void setFullscreenFlag(boolean enabled) {
        // true yields flag 0 under the FLAG_FULLSCREEN mask, which clears it, and false yields
        // FLAG_FULLSCREEN, which sets it.
        int flag = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 横竖屏切换管理
     */
    @Override
    public void onConfigurationChanged(
            android.content.res.Configuration newConfig) {
        // Only delegates to super. The orientation checks take no action, and any exception is
        // printed rather than thrown.
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启X5全屏播放模式
     */
    private void enableX5Fullscreen() {
        // Runs only when the X5 extension is available and does nothing otherwise. It sends
        // X5-style full screen with the small window off and playback starting full screen.
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 恢复webkit初始状态
     */
    private void restoreWebkitMode() {
        // Same call as enableX5Fullscreen except that standardFullScreen is true, which hands full
        // screen back to the standard path that onShowCustomView handles.
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true); // true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false); // false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2); // 1：以页面内开始播放，2：以全屏开始播放
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 开启小窗模式
     */
    private void enableLiteWindow() {
        // Same call as enableX5Fullscreen except that supportLiteWnd is true.
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", true);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 页面内全屏播放模式
     */
    private void enablePageFullscreen() {
        // Same call as enableX5Fullscreen except that DefaultVideoScreen is 1, so playback starts
        // inside the page.
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    private LinearLayout leftButton;
    private LinearLayout finishButton;
    private LinearLayout rightButton;
    private LinearLayout referButton;

    /**
     * Each case is keyed by view id. The back button steps through web history before it finishes
     * the activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_left:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    break;
                case R.id.button_finish:
                    finish();
                    break;
                case R.id.button_right:
                    // A new pop window is built on each tap from parsedUrl, which may still be
                    // null, and is offset by -5 and -1 pixels below the right button.
                    popWindow = new PlayVideoPopWindow(VideoPlayActivity.this, parsedUrl);
                    popWindow.showAsDropDown(findViewById(R.id.button_right), -5, -1);
                    break;
                case R.id.button_refer:
                    // Refresh reloads weburl when it is set, and the intent's url otherwise.
                    if (StringUtil.isNotEmpty(weburl)) {
                        webView.loadUrl(weburl);
                    } else {
                        webView.loadUrl(url);
                    }
                    break;
                case R.id.image_bad:
                    // A stored "true" blocks a second dislike for this url and urlType pair, and
                    // the dialog is not shown.
                    String unlike = SPUtils.readString(VideoPlayActivity.this, url + urlType + "unlike");
                    if (StringUtil.isNotEmpty(unlike) && unlike.equals("true")) {
                        Toast.makeText(VideoPlayActivity.this, "你已经踩过了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog is shown before its listener is attached. The listener receives
                    // the chosen reason code and sends it to the endpoint that matches type.
                    final ProblemDialog dialog = new ProblemDialog(VideoPlayActivity.this);
                    dialog.show();
                    dialog.setOnClickListener(new ProblemDialog.OnClickListener() {
                        @Override
                        public void ClickListener(int reason) {
                            if (type == NORMALPAGE) {
                                String params = paramJson(reason);
                                sendError(params);
                            } else if (type == FOOTPAGE) {
                                String p = getfootjson(reason);
                                footlindreduce(p);
                            }
                        }
                    });
                    break;
                case R.id.linearLayout_like_link:
                    // Clicks need more than 1000 ms between them. With a last click at 5000, a
                    // click at 6000 is refused and one at 6001 is accepted.
                    long currentTimeMills = System.currentTimeMillis();
                    if (currentTimeMills - lastClickTime > 1000) {
                        lastClickTime = currentTimeMills;
                        // The stored flag decides the action: false, meaning already liked, calls
                        // cancle, and true, the default, sends a like through markSign.
                        boolean like = (Boolean) SPUtils.get(VideoPlayActivity.this, url + urlType + "like", true);
                        if (!like) {
                            cancle();
                        } else {
                            String ptogress = getjson();
                            markSign(ptogress);
                        }
                    } else {
                        Toast.makeText(VideoPlayActivity.this, "点击不能太频繁哦", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }

    };


    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            // The web view is detached from its parent before destroy is called. It is then
            // nulled, which the getnewurl callbacks check, so a reply that arrives late loads
            // nothing.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Balances the registerReceiver call made in registbroadcast.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed in every case: it leaves full screen first, then steps back through web
        // history, and finishes the activity only when neither applies.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Asks the server for the address to play. Success with code "0" either restores saved state
     * or loads the returned address. Every other outcome, including a missing or empty address,
     * loads the intent's url.
     */
    public void getnewurl(String url, final Bundle savedInstanceState) {
        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The body holds platform 2, the page url and vsId. The catch leaves param null, and
            // the request is still sent.
            jsonObject.put("platform", 2);
            jsonObject.put("url", url);
            jsonObject.put("vsId", vsId);
            param = jsonObject.toString();
        } catch (Exception e) {

        }

        HttpTask httpTask = new HttpTask(this);
        httpTask.setBodyStr(param);
        httpTask.execute("https://videoapp.example/api/vs/parsers/intercept", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A code of -1 from HttpTask is treated as a failed request and shows the common
                // interface error.
                if (result.code != -1) {
                    // The reply is parsed twice: first the envelope, then its data string, which
                    // is parsed again as a WebUrlBean.
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            WebUrlBean base = JSON.parseObject((String) baseResult.getData(), new TypeReference<WebUrlBean>() {
                            });
                            // When the activity is being recreated, the saved web history is
                            // reused and no address is loaded. In that case parsedUrl stays null.
                            if (savedInstanceState != null) {
                                if (webView != null) {
                                    webView.restoreState(savedInstanceState);
                                }
                            } else {
                                parsedUrl = base != null ? base.getData() : null;
                                if (base != null && StringUtil.isNotEmpty(base.getData())) {
                                    if (webView != null) {
                                        webView.loadUrl(base.getData());
                                    }
                                } else {
                                    if (webView != null) {
                                        webView.loadUrl(VideoPlayActivity.this.url);
                                    }
                                }
                            }
                        } else {
                            // The server message is toasted, and the original url is still loaded
                            // so the page is not left blank.
                            Toast.makeText(VideoPlayActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                            if (webView != null) {
                                webView.loadUrl(VideoPlayActivity.this.url);
                            }
                        }
                    } else if (webView != null) {
                        webView.loadUrl(VideoPlayActivity.this.url);
                    }
                } else {
                    Toast.makeText(VideoPlayActivity.this, getString(
                            R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    if (webView != null) {
                        webView.loadUrl(VideoPlayActivity.this.url);
                    }
                }
            }
        });
    }

    /**
     * Fetches the vote count for this url and linkType and shows it in parentheses, or "(0)" when
     * the reply has no total.
     */
    public void getTotal() {
        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("linkType", urlType);
            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask httpTask = new HttpTask(this);
        httpTask.setBodyStr(param);
        httpTask.execute("https://app.videoapp.example/play-links/count-urls", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getTotal())) {
                            // The total string is converted to an int and kept in total, so later
                            // likes and unlikes count from the server value.
                            total = Integer.valueOf(baseResult.getTotal());
                            totalText.setText("(" + total + ")");
                        } else {
                            totalText.setText("(0)");
                        }

                    }
                } else {
                    Toast.makeText(VideoPlayActivity.this, getString(
                            R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a like. Only a reply with code "0" raises the count, switches the icon to pressed and
     * stores false under the like key.
     */
    public void markSign(String params) {
        HttpTask httpTask = new HttpTask(this);
        httpTask.setBodyStr(params);
        httpTask.execute("https://app.videoapp.example/play-links/plus-score", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null && "0".equals(baseResult.getCode())) {
                        // Example: with total 5 the text becomes "(6)" and total becomes 6.
                        totalText.setText("(" + (total + 1) + ")");
                        total = total + 1;
                        likeImage.setBackgroundResource(R.mipmap.ic_great_press);
                        SPUtils.saveBoolean(VideoPlayActivity.this, url + urlType + "like", false);
                        Intent intent = new Intent();
                        intent.putExtra("Total", total);
                        // Result code 20 with the new "Total" tells the caller a like happened. A
                        // later unlike in the same visit replaces it with 30.
                        setResult(20, intent);
                    }
                } else {
                    Toast.makeText(VideoPlayActivity.this, getString(
                            R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Withdraws a like using deviceId, resourceId and linkType. On code "0" it lowers the count,
     * restores the plain icon and stores true under the like key.
     */
    public void cancle() {
        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", DeviceIdUtils.getIMEI(this));
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("linkType", urlType);
            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask httpTask = new HttpTask(this);
        httpTask.setBodyStr(param);
        httpTask.execute("https://app.videoapp.example/play-links/unlike", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null && "0".equals(baseResult.getCode())) {
                        // The count never drops below zero. At 0 the text shows "(0)" and total is
                        // left unchanged.
                        if (total > 0) {
                            totalText.setText("(" + (total - 1) + ")");
                            total = total - 1;
                        } else {
                            totalText.setText("(" + 0 + ")");

                        }

                        likeImage.setBackgroundResource(R.mipmap.ic_great);
                        SPUtils.saveBoolean(VideoPlayActivity.this, url + urlType + "like", true);
                        Intent intent = new Intent();
                        intent.putExtra("Total", total);
                        // Result code 30 with the new "Total" tells the caller an unlike happened.
                        setResult(30, intent);
                    }
                } else {
                    Toast.makeText(VideoPlayActivity.this, getString(
                            R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a NORMALPAGE dislike report. Only code "0" marks the link as disliked, both in storage
     * and on the icon.
     */
    public void sendError(String params) {
        HttpTask httpTask = new HttpTask(this);
        httpTask.setBodyStr(params);
        httpTask.execute("https://app.videoapp.example/play-links/reduce-score", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null && "0".equals(baseResult.getCode())) {
                        SPUtils.saveString(VideoPlayActivity.this, url + urlType + "unlike", "true");
                        dislikeImage.setBackgroundResource(R.mipmap.icon_cai);
                    }
                } else {
                    Toast.makeText(VideoPlayActivity.this, getString(
                            R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a foot-link like, and any parsed reply stores false under the bare url key and toasts
     * the server message, whatever its code.
     */
    public void footlink(String param) {
        HttpTask httpTask = new HttpTask(this);
        httpTask.setBodyStr(param);
        httpTask.execute("https://app.videoapp.example/play-links/footurl-plus-score", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        SPUtils.saveBoolean(VideoPlayActivity.this, url, false);
                        Toast.makeText(VideoPlayActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VideoPlayActivity.this, getString(
                            R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a FOOTPAGE dislike report and marks the link as disliked on code "0", the same way
     * sendError does.
     */
    public void footlindreduce(String param) {
        HttpTask httpTask = new HttpTask(this);
        httpTask.setBodyStr(param);
        httpTask.execute("https://app.videoapp.example/play-links/footurl-reduce-score", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null && "0".equals(baseResult.getCode())) {
                        dislikeImage.setBackgroundResource(R.mipmap.icon_cai);
                        SPUtils.saveString(VideoPlayActivity.this, url + urlType + "unlike", "true");
                    }
                } else {
                    Toast.makeText(VideoPlayActivity.this, getString(
                            R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the NORMALPAGE report body. It matches getjson plus the chosen reason, and returns
     * null if building fails.
     */
    public String paramJson(int podIndex) {
        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", DeviceIdUtils.getIMEI(this));
            jsonObject.put("itemId", videoId);
            jsonObject.put("itemTitle", videoName);
            jsonObject.put("linkType", urlType);
            jsonObject.put("platform", 0);
            jsonObject.put("reason", podIndex);
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("appVersion", "videoapp");
            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Builds the like body from the device id, the item fields, linkType, platform 0, resourceId
     * and a fixed appVersion.
     */
    public String getjson() {
        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", DeviceIdUtils.getIMEI(this));
            jsonObject.put("itemId", videoId);
            jsonObject.put("itemTitle", videoName);
            jsonObject.put("linkType", urlType);
            jsonObject.put("platform", 0);
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("appVersion", "videoapp");
            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Builds the FOOTPAGE report body. itemId and the series fields are sent as empty strings,
     * linkName comes from seriesName, and url and relNum identify the link.
     */
    public String getfootjson(int podIndex) {
        String param = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", DeviceIdUtils.getIMEI(this));
            jsonObject.put("itemId", "");
            jsonObject.put("itemTitle", videoName);
            jsonObject.put("linkName", seriesName);
            jsonObject.put("platform", 0);
            jsonObject.put("reason", podIndex);
            jsonObject.put("seriesId", "");
            jsonObject.put("seriesNum", "");
            jsonObject.put("seriesTitle", "");
            jsonObject.put("url", url);
            jsonObject.put("relNum", relNum);

            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with the lifecycle under the name "VideoPlayActivity", with
        // start in onResume and end in onPause.
        UMengUtils.onResume(this);
        UMengUtils.onPageStart("VideoPlayActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPause(this);
        UMengUtils.onPageEnd("VideoPlayActivity");
    }

    /**
     * 网络接收
     */
    @Override
    public void NetWorkStateCallBack() {
        // Each callback from the receiver builds and shows a fresh prompt.
        dialogAlet();
    }

    /**
     * wifi提示框
     */
    public void dialogAlet() {
        final PlayVideoDialog dialog = new PlayVideoDialog(this, 1);
        // This prompt is created with the extra argument 1 and given a message, unlike the
        // two-argument-free dialog in showdialog.
        dialog.setMessage("当前为非WIFI环境,是否使用流量观看！");
        dialog.setYesOnclickListener("确定", new PlayVideoDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("取消", new PlayVideoDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Choosing cancel closes the whole activity, not just the dialog.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A black full-screen container for the page's video view, added on top of the decor while
     * full screen is active.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Every touch is consumed here, so touches on the holder never reach the views behind
            // it.
            return true;
        }

    }

}
