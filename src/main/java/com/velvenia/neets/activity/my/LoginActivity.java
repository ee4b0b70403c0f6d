/*
 * Runs the login screen, which offers either a phone-number path that asks the server for an SMS
 * code and hands off to ValidateCodeActivity, or a WeChat path that asks the WeChat app for an
 * authorization code and exchanges it with the server. initComponent must run first: it creates
 * the shared ResourceConstants.WX_API that the install check and the authorization dialog both
 * use, and registers this activity with WXEntryActivity so the returned code reaches GetListener.
 * A WeChat login stores the User in SPUtils under "user", posts login and refresh events on
 * EventBus, sets the JPush alias and binds the JPush registration id. An incoming FLG extra hides
 * the WeChat option and is passed on to the code screen.
 */
package com.velvenia.neets.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferDrama;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.ValidateCodeResult;
import com.velvenia.neets.util.MobileUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 登录页面
 * */
public class LoginActivity extends BaseActivity implements WXEntryActivity.GetCodeListener {
    private TextView cancelBtn;       //取消按钮
    private EditText mobileEditText;       //手机号码编辑框
    private Button nextStepBtn;         //下一步按钮
    private ImageView wechatBtn;      //微信登陆
    /**
     * Created fresh for each code request in getValidateCode and dismissed at the end of that
     * request's callback.
     */
    private CustomProgressDialog progressDialog;
    private RelativeLayout wechatLoginLayout;           //微信登陆布局
    /**
     * Holds the FLG extra when the screen was opened with one; only the value "1" is forwarded to
     * ValidateCodeActivity.
     */
    private String flag = null;            //FLG参数
    /**
     * Time in milliseconds of the last accepted tap on the next-step button; taps within 1000 ms
     * of it are ignored.
     */
    private long lastClickTime = 0;                 //控制下一步按钮点击间隔

    @Override
    protected int getContentView() {
        return R.layout.activity_login_login;
    }

    /**
     * The WeChat API object is kept in a static field, so every later use of
     * ResourceConstants.WX_API depends on this method having run first.
     */
    @Override
    protected void initComponent() {
        //通过WXAPIFactory工厂获取IWXApI的实例
        ResourceConstants.WX_API= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        //将应用的appid注册到微信
        ResourceConstants.WX_API.registerApp("YOUR_WECHAT_APP_ID");
        // Without this registration, the code that WXEntryActivity receives from WeChat would not
        // be passed on to GetListener.
        WXEntryActivity.setCodeListener(this);

        wechatLoginLayout = (RelativeLayout)findViewById(R.id.wechat_login);

        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(onClickListener);

        nextStepBtn = (Button) findViewById(R.id.nextStepBtn);
        nextStepBtn.setOnClickListener(onClickListener);

        wechatBtn = (ImageView)findViewById(R.id.wechatBtn);
        wechatBtn.setOnClickListener(onClickListener);

        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Only the length is checked here. For example, 10 or 12 characters disable the
                // button and exactly 11 enable it. The real number format is checked later by
                // MobileUtil in getValidateCode.
                if (!TextUtils.isEmpty(text) && text.length() == 11) {
                    nextStepBtn.setEnabled(true);
                } else {
                    nextStepBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Any FLG extra hides the WeChat layout, whatever its value. Its value is kept so it can
        // be forwarded later.
        if (getIntent().hasExtra("FLG")) {
            flag = getIntent().getStringExtra("FLG");
            wechatLoginLayout.setVisibility(View.GONE);
        }
    }

    //检测是否安装微信
    public static boolean isWeChatAppInstalled(Context context) {
        // Returns true at once when the SDK reports WeChat as installed with a supported API level
        // at least the SDK's own level. Otherwise it scans the installed packages for the WeChat
        // package name, ignoring case. As a result, an installed but older WeChat still counts as
        // installed.
        boolean isOnline = false;
        if ((ResourceConstants.WX_API.isWXAppInstalled() && ResourceConstants.WX_API.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT)) {
            isOnline = true;
            return isOnline;
        }

        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return isOnline;
    }

    /**
     * One shared listener serves all three buttons and dispatches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelBtn:
                    finish();
                    break;
                case R.id.wechatBtn:
                    if (!isWeChatAppInstalled(LoginActivity.this)) {
                        Toast.makeText(LoginActivity.this, "您尚未安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reads the user that GetListener or the code screen stored under "user". The
                    // confirmation dialog appears only when no user is stored or the stored user
                    // is not marked logged in, so a tap by a logged-in user does nothing.
                    User user = SPUtils.getObject(LoginActivity.this, "user", User.class);
                    if (user==null || !user.isLogin()){
                        showDialog();
                    }
                    break;
                case R.id.nextStepBtn:
                    // This is a debounce. For example, after an accepted tap at 5000 ms, a tap at
                    // 5800 (gap 800) is ignored and a tap at 6100 (gap 1100) is accepted.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        getValidateCode();
                    }
            }
        }
    };

    /**
     * Checks the number, shows a progress dialog and sends a GET with the number both in the path
     * and as the "phone" parameter. On a code "0" reply, it parses the data string into a
     * ValidateCodeResult and opens ValidateCodeActivity for request 1003.
     */
    public void getValidateCode() {
        final String mobile = mobileEditText.getText().toString();
        if (!MobileUtil.isMobileNO(mobile)) {
            Toast.makeText(this, getString(R.string.mine_login_phone_format_error), Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog = CustomProgressDialog.show(this, "", true, null);
        HttpTask task = new HttpTask(this);
        task.addParam("phone", mobile);
        task.execute("https://app.example/api/users/smses/login/" + mobile, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A result code of -1 marks a failed request. Any other code means a body came
                // back to parse.
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result,
                            new TypeReference<BaseResult<String>>() {
                            });
                    if (null != baseResult) {
                        // Success requires the string code "0". Any other code shows the server's
                        // own message.
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            String jsonObject = (String) baseResult.getData();
                            // When the code is "0" but the data is empty, no screen opens. The
                            // dialog is still dismissed below.
                            if (!TextUtils.isEmpty(jsonObject)) {
                                ValidateCodeResult validateCodeResult = JSON.parseObject(jsonObject,
                                        new TypeReference<ValidateCodeResult>() {
                                        });
                                String randomKey = validateCodeResult.getRandomKey();
                                long timeLeft = validateCodeResult.getTimeLeft();
                                Intent intent = new Intent(LoginActivity.this, ValidateCodeActivity.class);
                                intent.putExtra("mobile", mobile);
                                // The random key and the seconds left are forwarded only together,
                                // and only when the key is non-empty. Otherwise the next screen
                                // receives just the mobile number.
                                if (!TextUtils.isEmpty(randomKey)) {
                                    intent.putExtra("randomKey", randomKey);
                                    intent.putExtra("timeLeft", timeLeft);
                                }
                                if (StringUtil.isNotEmpty(flag) && flag.equals("1")) {
                                    intent.putExtra("FLG", "1");
                                }
                                // The child's result comes back through onActivityResult.
                                startActivityForResult(intent, 1003);
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                // Runs on every branch of the callback, so the progress dialog never stays open
                // after a reply.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Asks the user to confirm WeChat login. Confirming sends a SendAuth request with the
     * user-info scope, and the resulting code comes back asynchronously through WXEntryActivity to
     * GetListener. Cancelling only closes the dialog.
     */
    public void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.dialog_open_app, null);
        TextView headerTextView = (TextView) container.findViewById(R.id.headerTextView);
        TextView titleTextView = (TextView) container.findViewById(R.id.titleTextView);
        headerTextView.setText("温馨提示");
        titleTextView.setText("您将使用微信授权登陆");
        Button cancelBtn = (Button) container.findViewById(R.id.cancelBtn);
        Button sureBtn = (Button) container.findViewById(R.id.sureBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**用户进行微信授权*/
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                ResourceConstants.WX_API.sendReq(req);
                dialog.dismiss();
            }
        });
        dialog.setView(container);
        dialog.show();
    }
    /**
     * Only resultCode is inspected, not requestCode. 1004 simply closes this screen, while 1
     * reports result 0 to this screen's caller before closing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            finish();
        } else if (resultCode == 1) {
            setResult(0);
            finish();
        }
    }
    @Override
    protected int getTintColor() {
        // Tints the bar white.
        return Color.parseColor("#ffffff");
    }
    /**
     * Ignores a null or empty code. Otherwise it posts the code with the "POSTOBJECT" method and,
     * on a code "0" reply, turns the data string into the logged-in User.
     */
    @Override
    public void GetListener(String code) {
        if (StringUtil.isNotEmpty(code)){
            HttpTask task = new HttpTask(this);
            task.addParam("code", code);
            task.execute("https://app.example/api/wx/ios_app/callback", "POSTOBJECT", new HttpTaskCallBack() {
                @Override
                public void callBack(HttpResult result) {
                    Log.i("TAG", "callBack: code==="+result.code);
                    if (result.code != -1) {
                        BaseResult baseResult = JSON.parseObject(result.result,
                                new TypeReference<BaseResult<String>>() {
                                });
                        if (null != baseResult) {
                            if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                                String jsonObject = (String) baseResult.getData();
                                if (!TextUtils.isEmpty(jsonObject)) {
                                    User user = JSON.parseObject(jsonObject,
                                            new TypeReference<User>() {
                                            });
                                    // The login flag is set before saving, so the stored user
                                    // passes the isLogin check that the WeChat button performs.
                                    user.setLogin(true);
                                    SPUtils.setObject(LoginActivity.this, "user", user);
                                    // Both events are posted before this screen finishes, so
                                    // subscribers learn of the login and refresh even though this
                                    // activity closes right after.
                                    EventBus.getDefault().post(new LoginSuccessEvent(true));
                                    EventBus.getDefault().post(new ReferDrama(true));
                                    // Uses sequence number 1 and the server's user id as the JPush
                                    // alias.
                                    JPushInterface.setAlias(LoginActivity.this, 1, user.getId());
                                    bandJPush();
                                    StatisticsPresenter.getInstance().InitApi(LoginActivity.this);
                                    Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_LONG).show();
                                    // Only the full success path closes the screen. On any failure
                                    // the user stays here with a toast.
                                    finish();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Sends platform 0 and the device's JPush registration id to the server. Only a failed request
     * with code -1 is shown to the user. Any other reply is parsed and then has no further effect.
     */
    public void bandJPush() {
        HttpTask task = new HttpTask(this);
        task.addParam("platform", 0);
        task.addParam("registrationId", JPushInterface.getRegistrationID(this));
        task.execute("https://app.example/api/users/bind/registration-id", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result,
                            new TypeReference<BaseResult<String>>() {
                            });
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
