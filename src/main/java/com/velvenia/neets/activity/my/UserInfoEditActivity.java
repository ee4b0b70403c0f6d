/*
 * Edits either the user's nickname or signature, chosen by the "tag" extra, and saves it on the
 * server. getIntentData sets maxLength, installs a matching LengthFilter and prefills the field
 * from the passed User. The text watcher then recolors the limit tip whenever the text reaches
 * maxLength. The finish button sends the value through an HttpTask GET. On a server code of "0" it
 * rewrites the cached "user" entry in SPUtils, posts UserInfoEditSuccessEvent and closes the
 * screen.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.UserInfoEditSuccessEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEditActivity extends BaseActivity{
    private TextView cancelButton, finishButton, titleTextView;
    private LinearLayout clearLayout;
    private EditText inputEditText;
    private ImageView tipImageView;
    private TextView tipTextView;
    private User user;
    private String tag;
    private CustomProgressDialog progressDialog;
    private int maxLength;

    @Override
    protected int getContentView() {
        return R.layout.activity_userinfo_edit;
    }

    @Override
    protected void initComponent() {
        cancelButton = (TextView) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(cancelListener);

        finishButton = (TextView) findViewById(R.id.finishBtn);
        finishButton.setOnClickListener(finishListener);

        clearLayout = (LinearLayout) findViewById(R.id.clearBtn);
        clearLayout.setOnClickListener(clearListener);

        inputEditText = (EditText) findViewById(R.id.userInfoEditText);
        inputEditText.addTextChangedListener(textWatcher);

        tipImageView = (ImageView) findViewById(R.id.tipImageView);
        tipTextView = (TextView) findViewById(R.id.tipTextView);

        titleTextView = (TextView) findViewById(R.id.titleTextView);

        // getIntentData must run after the views above are bound, because it writes to
        // tipTextView, inputEditText and titleTextView. The text watcher is already attached, so
        // the prefilled text also updates the tip colors.
        initData();
        getIntentData();
    }

    public void initData() {

    }

    public void getIntentData(){
        Intent intent = this.getIntent();
        user = (User) intent.getSerializableExtra("user");
        // The "tag" value selects the edit mode and is read again by finishListener and
        // updateUserCache. Values other than "nickname" and "sign" leave maxLength at 0 and the
        // finish button does nothing.
        tag = intent.getStringExtra("tag");

        if(tag.equals("nickname")) {
            maxLength = 12;
            tipTextView.setText("最多输入" + maxLength + "个字符");
            // The LengthFilter cuts typed or pasted text to 12 characters, so the field never
            // holds more than maxLength and the watcher's equality test means "at the limit".
            inputEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

            String nickName = user.getNickName();
            // The edit title and prefill are applied only when the user already has a nickname.
            // With an empty one the layout's default title stays and the field starts blank.
            if(!TextUtils.isEmpty(nickName)) {
                titleTextView.setText(getString(R.string.login_userinfo_nickname_edit));
                inputEditText.setText(nickName);
            }
        } else if(tag.equals("sign")) {
            // Signatures allow 20 characters, so the tip and filter use 20 here instead of 12.
            maxLength = 20;
            tipTextView.setText("最多输入" + maxLength + "个字符");
            inputEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

            String sign = user.getSign();
            if(!TextUtils.isEmpty(sign)) {
                titleTextView.setText(getString(R.string.login_userinfo_sign_edit));
                inputEditText.setText(sign);
            }
        }
    }
    @Override
    protected int getTintColor(){
        return Color.parseColor("#ffffff");
    }

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A nickname must be non-empty before it is sent. A signature is sent in both cases,
            // because editSign replaces empty input with a default text.
            if(tag.equals("nickname")) {
                if (inputEditText.getText().toString().isEmpty()) {
                    Toast.makeText(UserInfoEditActivity.this, "昵称不能为空", Toast.LENGTH_LONG).show();
                } else {
                    editNickName();
                }
            } else if(tag.equals("sign")) {
                if (inputEditText.getText().toString().isEmpty()) {
                    editSign();
                } else {
                    editSign();
                }
            }
        }
    };
    View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text fires the watcher with empty content, which leaves the tip's
            // current colors as they were.
            inputEditText.setText("");
        }
    };
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                // Because of the LengthFilter, content can only be at or below maxLength. For
                // example, with a nickname limit of 12, typing the 12th character switches to the
                // highlight color and icon, and deleting one switches back to normal.
                if(content.length() == maxLength) {
                    tipTextView.setTextColor(getResources().getColor(R.color.userinfo_edit_tip_highlight));
                    tipImageView.setImageResource(R.mipmap.common_import_hightlight);
                } else {
                    tipTextView.setTextColor(getResources().getColor(R.color.userinfo_edit_tip_normal));
                    tipImageView.setImageResource(R.mipmap.common_important_normal);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void editNickName() {
        // userId stays empty when no User extra was passed, so the request path then ends right
        // after "updateNickName/".
        final String inputNickName = inputEditText.getText().toString();
        String userId= "";
        if(user != null) {
             userId = user.getId();
        }
        if(!TextUtils.isEmpty(inputNickName) && inputNickName.length() > maxLength) {
            Toast.makeText(this, getString(R.string.login_userinfo_most_letters), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is dismissed on every callback path: after the null-parse toast, and
        // otherwise at the end of the callback.
        progressDialog = CustomProgressDialog.show(this, "", true, null);
        HttpTask task = new HttpTask(this);
        task.addParam("nickName", inputNickName);
        task.execute("https://api.server.example/api/users/updateNickName/" + userId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A result code of -1 marks a failed request. Any other code means a body was
                // received and is parsed as BaseResult<String>.
                if(result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>(){});
                    if(baseResult == null) {
                        Toast.makeText(UserInfoEditActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }
                    // Success means the body's code string is exactly "0". Any other code leaves
                    // the screen open and shows the server's message.
                    if(StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")){
                        // The cache is written before the event is posted, so a subscriber that
                        // reads the "user" entry on receipt sees the new nickname.
                        updateUserCache(inputNickName);
                        EventBus.getDefault().post(new UserInfoEditSuccessEvent(true));
                        Toast.makeText(UserInfoEditActivity.this, "修改昵称成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(UserInfoEditActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserInfoEditActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }

    public void editSign() {
        final String inputSign = inputEditText.getText().toString();
        String userId = "";
        if(user != null)
            userId = user.getId();
        // This limit check mirrors editNickName's and uses the 20-character maxLength set for
        // signatures.
        if(!TextUtils.isEmpty(inputSign) && inputSign.length() > maxLength) {
            Toast.makeText(this, getString(R.string.login_userinfo_most_letters), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = CustomProgressDialog.show(this, "", true, null);
        HttpTask task = new HttpTask(this);
        if(inputSign == null){
            // Empty input is sent as a fixed default signature text rather than as an empty
            // parameter.
            task.addParam("sign", "这个人太懒，什么也没留下~");
        }else if(inputSign.equals("")){
            task.addParam("sign", "这个人太懒，什么也没留下~");
        }else{
            task.addParam("sign", inputSign);
        }

        task.execute("https://api.server.example/api/users/updateSign/" +userId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {

                Log.i("TAG", "callBack: resp=="+result);
                if(result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>(){});
                    if(baseResult == null) {
                        Toast.makeText(UserInfoEditActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }
                    if(StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")){
                        // The cache receives inputSign as typed, so an empty entry is cached as
                        // empty while the server was sent the default text.
                        updateUserCache(inputSign);
                        EventBus.getDefault().post(new UserInfoEditSuccessEvent(true));
                        Toast.makeText(UserInfoEditActivity.this, "修改个性签名成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(UserInfoEditActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserInfoEditActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }

    public void updateUserCache(String value) {
       // This local user shadows the field. It is the User stored in SPUtils under "user", not the
       // one passed in the intent, so other cached fields are kept as they were.
       User user = SPUtils.getObject(this, "user", User.class);
        // tag picks which field is overwritten. Any other tag writes the cached user back
        // unchanged.
        if(tag.equals("nickname")) {
            user.setNickName(value);
        } else if(tag.equals("sign")) {
            user.setSign(value);
        }
        SPUtils.setObject(this, "user", user);
    }
}
