/*
 * Takes an 11-character phone number and, when launched with FLG "0", sends it to the unbind
 * endpoint. initComponent reads FLG and wires cancel and next-step. A TextWatcher enables
 * next-step only while the field holds exactly 11 characters. A next-step click runs unbindMobile
 * at most once per second. Its callback parses a BaseResult<String>; on code "0" it blanks the
 * phone in the cached "user", sets result 1 and finishes so the caller redraws as unbound. With
 * any other FLG, next-step does nothing.
 */
package com.velvenia.neets.activity.my;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;

public class BindMobileInputMobileActivity extends BaseActivity {

    private EditText mobileEditText;
    private Button nextStepButton;
    /**
     * Stays null when FLG is absent; the click handler's isNotEmpty check then skips the unbind.
     */
    private String flag = null;
    private CustomProgressDialog progressDialog;

    /**
     * Time of the last accepted next-step click, used to drop repeat taps.
     */
    private long lastClickTime = 0;  // 最后一次点击时间

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.cancel_Btn:
                    finish();
                    break;
                case R.id.next_StepBtn:
                    if(StringUtil.isNotEmpty(flag))
                    {
                        if(flag.equals("0"))
                        {
                            // 防止一秒内重复点击
                            if (System.currentTimeMillis() - lastClickTime > 1 * 1000) {
                                // The time is recorded before the request starts, so taps at 5000
                                // ms and 5800 ms send one request, while a third tap at 6100 ms
                                // sends another.
                                lastClickTime = System.currentTimeMillis();
                                unbindMobile();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected int getContentView()
    {
        return R.layout.activity_bindmobile_inputmobile;
    }

    @Override
    protected void initComponent()
    {
        if(getIntent().hasExtra("FLG"))
        {
            flag =  getIntent().getStringExtra("FLG");
        }

        findViewById(R.id.cancel_Btn).setOnClickListener(clickListener);

        mobileEditText = (EditText) findViewById(R.id.mobile_EditText);
        nextStepButton = (Button) findViewById(R.id.next_StepBtn);
        nextStepButton.setOnClickListener(clickListener);
        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /**
                 * 手机号不足11位时不能点击下一步
                 */
                String registerPhone = s.toString();
                // The length must be exactly 11: ten characters or twelve both leave next-step
                // disabled.
                if (!TextUtils.isEmpty(registerPhone) && registerPhone.length() == 11) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getTintColor() {
        return  Color.parseColor("#ffffff");
    }

    /**
     * 解绑手机号
     */
    public void unbindMobile()
    {
        String mobile = mobileEditText.getText().toString();
        // Guards against a tap while the field is empty, in case the button is enabled before any
        // text is entered.
        if(StringUtil.isEmpty(mobile)){
            Toast.makeText(BindMobileInputMobileActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every exit path of the callback below dismisses this dialog.
        progressDialog = CustomProgressDialog.show(BindMobileInputMobileActivity.this, "", true, null);
        final HttpTask httpTask = new HttpTask(this);
        // The number goes into the URL path as typed, and the request is a GET with no parameters.
        String unbindurl = "https://api.app.example/api/register/unbind/" + mobileEditText.getText().toString();
        httpTask.execute(unbindurl, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result)
            {
                // A result code of -1 is handled as a failed call: generic error, dialog closed,
                // no parsing.
                if (result.code == -1) {
                    Toast.makeText(BindMobileInputMobileActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }

                BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {});
                // A null parse result gets the same generic error.
                if (baseResult == null) {
                    Toast.makeText(BindMobileInputMobileActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                // Only the string code "0" counts as success. Any other code shows the server's
                // message and keeps the screen open, so the user can try again.
                if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                    //将解除绑定的手机号清除缓存
                    updateCache();
                    Toast.makeText(BindMobileInputMobileActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                    // Result code 1 is the value BindMobileActivity reads as "now unbound".
                    setResult(1);
                    finish();
                } else {
                    Toast.makeText(BindMobileInputMobileActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                }
                // This also runs on the success path after finish, so the dialog is closed before
                // the window goes away.
                progressDialog.dismiss();
            }
        });
    }

    public void updateCache()
    {
        User user = SPUtils.getObject(this, "user", User.class);
        // Sets an empty string rather than null, which StringUtil.isNotEmpty in BindMobileActivity
        // then treats as no bound number. A cached "user" must already exist here.
        user.setPhone("");
        SPUtils.setObject(this,"user",user);
    }
}
