/*
 * Takes the SMS code for the mobile number passed in the intent and either logs the user in, or
 * binds the phone to the cached account when the "FLG" extra is "1". A countdown is shared through
 * TimerService's static seconds and running flag. startTimerService starts it, and
 * onEventTimerChange updates the label from TimerEvent posts and swaps in the resend link at "0".
 * Resending fetches a new randomKey and restarts the countdown. Filling every SecurityCodeView box
 * submits at once, through the same branch as the button. A successful login caches the User,
 * posts login events and registers the device for push.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.http.HttpRequest;
import com.velvenia.neets.http.HttpRequestCallback;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferDrama;
import com.velvenia.neets.model.event.TimerEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.BindPhoneBean;
import com.velvenia.neets.model.result.HttpRequestFailBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.ValidateCodeResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.TimerService;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.CustomView.SecurityCodeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValidateCodeActivity extends BaseActivity implements SecurityCodeView.InputCompleteListener{
    private RelativeLayout backLayout;
    private TextView mobileTextView, leftSecondsTextView, resendTextView;
    private Button loginButton;
    /**
     * randomKey identifies the SMS code request on the server and is sent with validateCode. It is
     * replaced whenever getValidateCode succeeds.
     */
    private String mobile, randomKey, validateCode = null;
    private String flag =null;

    /**
     * Milliseconds left before a new code may be requested, from the intent. It defaults to 0 when
     * the extra is missing.
     */
    private long timeLeft;

    private CustomProgressDialog progressDialog;
    private SecurityCodeView securityCodeView;


    @Override
    protected int getContentView() {
        return R.layout.activity_login_validatecode;
    }

    @Override
    protected void initComponent(){
        // flag is read first because the button label below depends on it.
        if(getIntent().hasExtra("FLG")){
            flag=getIntent().getStringExtra("FLG");
        }
        securityCodeView = (SecurityCodeView) findViewById(R.id.edit_security_code);
        securityCodeView.setInputCompleteListener(this);
        securityCodeView.showSoftInputFromWindow(this);
        mobileTextView = (TextView) findViewById(R.id.mobileTextView);
        leftSecondsTextView = (TextView) findViewById(R.id.leftSecondsTextView);

        resendTextView = (TextView) findViewById(R.id.resendValidateCodeTextView);
        resendTextView.setOnClickListener(resendListener);

        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(backListener);

        loginButton = (Button) findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(loginListener);
        if(StringUtil.isNotEmpty(flag)&&flag.equals("1")){
            loginButton.setText("绑定");
        }
        // getIntentData must run before initData, because initData turns timeLeft into the
        // countdown seconds. startTimerService comes last so the service starts with those seconds
        // already set.
        getIntentData();
        initData();
        startTimerService();
    }

    public void initData(){
        // The isRegistered guard is needed because EventBus throws when the same subscriber is
        // registered twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The timeLeft value is converted from milliseconds to seconds, for example 60000 becomes
        // 60 and shows "(60s)". A missing extra shows "(0s)".
        TimerService.seconds = timeLeft / 1000;
        leftSecondsTextView.setText("("+ TimerService.seconds +"s)");
        leftSecondsTextView.setVisibility(View.VISIBLE);
        resendTextView.setVisibility(View.GONE);

    }

    public void getIntentData(){
        Intent intent = this.getIntent();
        mobile = intent.getStringExtra("mobile");
        randomKey = intent.getStringExtra("randomKey");
        timeLeft = intent.getLongExtra("timeLeft", 0);
        mobileTextView.setText(mobile);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(StringUtil.isNotEmpty(flag)&&flag.equals("1")){
                bindphone();
            }else {
                userMobileLogin();
            }
        }
    };

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    View.OnClickListener resendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The countdown label is reset to the intent's timeLeft right away. When the request
            // succeeds, getValidateCode overwrites it with the server's value through a local
            // variable, so this field keeps the intent value.
            TimerService.seconds = timeLeft / 1000;
            leftSecondsTextView.setText("("+TimerService.seconds+"s)");
            leftSecondsTextView.setVisibility(View.VISIBLE);
            resendTextView.setVisibility(View.GONE);
            // The old digits are cleared so the next completed entry carries the newly sent code.
            securityCodeView.clearEditText();
            getValidateCode();
        }
    };
    public void bindphone(){
        // validateCode is set only by inputComplete, so pressing the button before every box is
        // filled shows the "enter code" toast.
        if(StringUtil.isEmpty(validateCode)){
            Toast.makeText(this, "请填写验证码",Toast.LENGTH_SHORT).show();

        }else {
            final User user = SPUtils.getObject(this, "user", User.class);
            String userId = "";
            if(user != null) {
                // The account is identified by the cached user's unionid. Without a cached user,
                // the register path ends with an empty id.
                userId = user.getUnionid();
            }
            HttpRequest.Instance(ValidateCodeActivity.this)
                    .addParam("phone",mobile)
                    .addParam("randomKey",randomKey)
                    .addParam("randomCode",validateCode)
                    .Url("https://api.server.example/api/register/"+userId)
                    .HttpGet(new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String result, int code) {
                            BindPhoneBean registerBean = JSON.parseObject(result, new TypeReference<BindPhoneBean>(){});

                            // The cached user is read again here and updated with the new phone
                            // before it is saved back. setResult(1) then tells the caller that the
                            // bind succeeded.
                            User user = SPUtils.getObject(ValidateCodeActivity.this, "user", null);
                            user.setPhone(mobile);

                            SPUtils.setObject(ValidateCodeActivity.this, "user", user);
                            ValidateCodeActivity.this.setResult(1);
                            finish();
                            Toast.makeText(ValidateCodeActivity.this, registerBean.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFiled(int code) {
                            Toast.makeText(ValidateCodeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void Error(String result) {
                            // A server error response marks the code boxes as wrong and shows the
                            // message parsed from the error body.
                            securityCodeView.setError();
                            HttpRequestFailBean failBean = JSON.parseObject(result, new TypeReference<HttpRequestFailBean>(){});
                            Toast.makeText(ValidateCodeActivity.this, failBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * This performs the same bind request as bindphone through HttpTask. Success is judged by a
     * BaseResult code of "0", and a body that cannot be parsed only marks the code view as wrong.
     */
    public void bindMobile() {
        if(StringUtil.isEmpty(validateCode)){
            Toast.makeText(this, "请填写验证码",Toast.LENGTH_SHORT).show();

        }else {
        final User user = SPUtils.getObject(this, "user", User.class);
        String userId = "";
        if(user != null) {
            userId = user.getUnionid();
        }
        HttpTask task = new HttpTask(ValidateCodeActivity.this);
        task.addParam("phone",mobile);
        task.addParam("randomKey",randomKey);
        task.addParam("randomCode",validateCode);

        task.execute("https://api.server.example/api/register/"+userId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if(result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>(){});
                    if(baseResult == null) {
                        securityCodeView.setError();
                        return;
                    }
                    if(StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")){
                        User user = SPUtils.getObject(ValidateCodeActivity.this, "user", null);
                        user.setPhone(mobile);

                        SPUtils.setObject(ValidateCodeActivity.this, "user", user);
                        ValidateCodeActivity.this.setResult(1);
                        finish();
                    } else {
                        Toast.makeText(ValidateCodeActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ValidateCodeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
        }
    }

    public void userMobileLogin() {
        if(StringUtil.isEmpty(validateCode)){
            Toast.makeText(this, "请填写验证码",Toast.LENGTH_SHORT).show();
        }else{
            progressDialog = CustomProgressDialog.show(this, "", true, null);
            HttpTask task = new HttpTask(this);
            task.addParam("phone", mobile);
            task.addParam("randomKey", randomKey);
            task.addParam("randomCode", validateCode);

            // The login request sends the phone, the randomKey from the code request and the
            // entered code.
            task.execute("https://api.server.example/api/register/app-register", "GET", new HttpTaskCallBack() {
                @Override
                public void callBack(HttpResult result) {
                    if (result.code != -1) {
                        BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                        });
                        // A body that cannot be parsed counts as a wrong code: the code view is
                        // marked with an error and the dialog is closed early, because of the
                        // return.
                        if (baseResult == null) {
                            Toast.makeText(ValidateCodeActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            securityCodeView.setError();
                            progressDialog.dismiss();
                            return;
                        }
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            String data = baseResult.getData();
                            // Login completes only when the code is "0" and data holds a User
                            // JSON. With a "0" code but empty data, the message is shown and the
                            // screen stays open.
                            if (!TextUtils.isEmpty(data)) {
                                User user = JSON.parseObject(data, new TypeReference<User>() {
                                });
                                // The login flag is set before the User is stored, so the cached
                                // copy reads as logged in.
                                user.setLogin(true);
                                SPUtils.setObject(ValidateCodeActivity.this, "user", user);
                                EventBus.getDefault().post(new LoginSuccessEvent(true));
                                EventBus.getDefault().post(new ReferDrama(true));
                                // The push alias is set to the user id with sequence number 1.
                                // bandJPush then sends this device's push registration id to the
                                // server.
                                JPushInterface.setAlias(ValidateCodeActivity.this, 1, user.getId());
                                bandJPush();
                                StatisticsPresenter.getInstance().InitApi(ValidateCodeActivity.this);
                                Toast.makeText(ValidateCodeActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                                // Result code 1004 reports a successful login to the caller. The
                                // bind path uses 1 instead.
                                setResult(1004);
                                finish();
                            } else {
                                Toast.makeText(ValidateCodeActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ValidateCodeActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ValidateCodeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }
            });
        }

    }

    public void bandJPush() {
        HttpTask task = new HttpTask(this);
        // platform is sent as 0 together with the push SDK's registration id for this device. Only
        // a failed request is shown to the user.
        task.addParam("platform", 0);
        task.addParam("registrationId", JPushInterface.getRegistrationID(this));
        task.execute("https://api.server.example/api/users/bind/registration-id", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {});
                } else {
                    Toast.makeText(ValidateCodeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void startTimerService() {
        // The running flag is raised before the service starts. onEventTimerChange lowers it when
        // the count reaches "0".
        TimerService.isTimerThreadRunning = true;
        Intent startIntent = new Intent(this, TimerService.class);
        startService(startIntent);
    }

    public void getValidateCode() {
        progressDialog = CustomProgressDialog.show(this, "", true, null);

        HttpTask task = new HttpTask(ValidateCodeActivity.this);
        task.addParam("phone", mobile);
        // The mobile number is sent both in the path and as the "phone" parameter.
        task.execute("https://api.server.example/api/users/smses/login/"+mobile, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if(result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>(){});
                    // A body that cannot be parsed only closes the dialog, so the resend link
                    // stays hidden until the next timer event.
                    if(baseResult == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    if(StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")){
                        final String data = baseResult.getData();
                        if(!TextUtils.isEmpty(data)){
                            ValidateCodeResult getValidateCodeResult = JSON.parseObject(data, new TypeReference<ValidateCodeResult>(){});
                            // The new randomKey replaces the old one, so the next login or bind
                            // checks the code against this request.
                            randomKey = getValidateCodeResult.getRandomKey();
                            long timeLeft = getValidateCodeResult.getTimeLeft();
                            System.out.println("timeLeft="+timeLeft);

                            // The server's timeLeft is in milliseconds, for example 60000 becomes
                            // a 60-second countdown before the service restarts.
                            TimerService.seconds = timeLeft / 1000;
                            leftSecondsTextView.setText("("+ TimerService.seconds +"s)");
                            leftSecondsTextView.setVisibility(View.VISIBLE);
                            resendTextView.setVisibility(View.GONE);

                            startTimerService();
                        }
                    } else {
                        Toast.makeText(ValidateCodeActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ValidateCodeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTimerChange(TimerEvent event) {
        String seconds = event.getSeconds();
        // seconds arrives as text. An empty value is ignored, "0" ends the countdown, and any
        // other value such as "42" is shown as "(42s)".
        if(!TextUtils.isEmpty(seconds)) {
            if(seconds.equals("0")) {
                // The flag is lowered and the service stopped before the label is swapped for the
                // resend link.
                TimerService.isTimerThreadRunning = false;
                Intent startIntent = new Intent(ValidateCodeActivity.this, TimerService.class);
                stopService(startIntent);
                leftSecondsTextView.setVisibility(View.GONE);
                resendTextView.setVisibility(View.VISIBLE);

            } else {
                leftSecondsTextView.setText("("+ seconds +"s)");
            }
        }
    }
    @Override
    protected int getTintColor(){
        return Color.parseColor("#ffffff");
    }

    @Override
    public void inputComplete() {
        // This runs once every code box is filled. It stores the code and submits right away,
        // through the same flag branch that the button uses.
        loginButton.setEnabled(true);
        validateCode = securityCodeView.getEditContent();
        if(StringUtil.isNotEmpty(flag)&&flag.equals("1")){
            bindphone();
        }else {
            userMobileLogin();
        }

    }

    @Override
    public void deleteContent(boolean b) {

    }
}
