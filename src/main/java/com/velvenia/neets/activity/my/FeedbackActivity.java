/*
 * Collects feedback text and an optional contact, then POSTs them to the create-problem endpoint.
 * Back closes the screen; submit calls submitFeedbckInfo. That method rejects empty content, shows
 * a progress dialog and sends contact, problem, remark and platform. On code "0" it shows a toast
 * and finishes; otherwise it shows the server's message. Text watchers on the two fields show a
 * toast when a field's length lands exactly on 50 or 500.
 */
package com.velvenia.neets.activity.my;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;

/**
 * 功能描述：意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private RelativeLayout backLayout;//返回按钮
    private TextView submitButton;//提交按钮
    private EditText contentEditText;
    private EditText contactEditText;
    /**
     * A new dialog is created on each submit and dismissed in every branch of the callback.
     */
    private CustomProgressDialog progressDialog;

    /**
     * 返回按钮的点击事件
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 提交按钮的点击事件
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitFeedbckInfo();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_my_feedback;
    }

    @Override
    protected int getTintColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    protected void initComponent() {
        //返回按钮
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(backClickListener);

        //提交按钮
        submitButton = (TextView) findViewById(R.id.feedbackSubmitBtn);
        submitButton.setOnClickListener(submitClickListener);

        contentEditText = (EditText) findViewById(R.id.contentEditText);
        contactEditText = (EditText) findViewById(R.id.contactEditText);

        contactEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing here stops input past 50 characters. The toast appears only on the
                // change that lands exactly on 50: typing from 49 to 50 shows it, but pasting from
                // 40 to 60 does not.
                if(StringUtil.isNotEmpty(s) && s.length() == 50) {
                    Toast.makeText(FeedbackActivity.this, "最多50个字符哦", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works the same way for 500 characters on the content field.
                if(s.length()==500) {
                    Toast.makeText(FeedbackActivity.this, "最多500个字符哦", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交反馈信息
     */
    public void submitFeedbckInfo(){
        String content = contentEditText.getText().toString();
        String contact = contactEditText.getText().toString();
        // TextUtils.isEmpty checks only for null or zero length, so whitespace-only content still
        // passes.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(FeedbackActivity.this, getString(R.string.mine_feedback_content_empty_tip), Toast.LENGTH_SHORT).show();
            return;
        }else{
            progressDialog = CustomProgressDialog.show(FeedbackActivity.this, "", true, null);

            final HttpTask httpTask = new HttpTask(this);
            // Contact is sent even when empty; only content is required.
            httpTask.addParam("contact", contact);
            httpTask.addParam("problem", content);
            // Fixed values sent with every report, whatever the user typed.
            httpTask.addParam("remark", "android");
            httpTask.addParam("platform", "1");
            String url = "https://api.app.example/api/reportproblem/create-problem";
            httpTask.execute(url, "POST", new HttpTaskCallBack() {

                @Override
                public void callBack(HttpResult result)
                {
                    if (result.code == -1) {
                        Toast.makeText(FeedbackActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {});
                    // Unlike the -1 case, a null parse closes the dialog without any toast.
                    if (baseResult == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                        Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                        // The dismiss below still runs after finish on this success path.
                        finish();
                    } else {
                        Toast.makeText(FeedbackActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    progressDialog.dismiss();
                }
            });
        }
    }
}
