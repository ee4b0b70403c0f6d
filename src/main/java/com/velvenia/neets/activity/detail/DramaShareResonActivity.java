/*
 * Collects a recommendation reason and adds a video to a collection: the two ids come from the
 * launching intent, the text field's length is mirrored in a counter, and the header's right
 * button posts colId, videoId and the reason as a JSON body. On code "0" it posts
 * AddItemSuccessEvent, shows a toast and closes; other outcomes show a toast and stay open.
 */
package com.velvenia.neets.activity.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.event.AddItemSuccessEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DramaShareResonActivity extends AppCompatActivity {
    private TextView countText;
    private EditText reasonEdit;
    /**
     * Read from the "colId" and "videoId" intent extras and sent unchanged in the request body.
     */
    private String colId, videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_share_reson);
        initViews();
    }

    private void initViews() {
        colId = getIntent().getStringExtra("colId");
        videoId = getIntent().getStringExtra("videoId");
        LinearLayout public_heder_left = (LinearLayout) findViewById(R.id.public_heder_left);
        public_heder_left.setOnClickListener(clickListener);
        Button public_header_right = (Button) findViewById(R.id.public_header_right);
        public_header_right.setOnClickListener(clickListener);
        reasonEdit = (EditText) findViewById(R.id.edit_reson);
        reasonEdit.addTextChangedListener(textWatcher);
        countText = (TextView) findViewById(R.id.tv_describe);

    }

    /**
     * Shared by both header views; the view id decides between submitting and closing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.public_header_right:
                    submitReason();
                    break;
                case R.id.public_heder_left:
                    finish();
                    break;
            }

        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over 80, e.g. 12 characters gives "12/80"; this counter
            // does not itself cap the length.
            countText.setText(reasonEdit.getText().length() + "/80");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Builds the body from a map of the three fields serialized to JSON and posts it; each tap
     * sends a new request.
     */
    private void submitReason() {
        HttpTask httpTask = new HttpTask(this);
        Map<String, String> map = new HashMap<>();
        map.put("colId", colId);
        map.put("videoId", videoId);
        map.put("recommendReason", reasonEdit.getText().toString());
        String str = JSON.toJSONString(map);
        httpTask.setBodyStr(str);
        String url = "https://api.example/api/col-videos/add-item";

        httpTask.execute(url, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {

                // A code of -1 marks a failed request and shows the generic error toast.
                if (httpResult.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    // An unparseable body shows nothing and leaves the screen open.
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            // Posted before finish so subscribers hear of the new item while this
                            // screen closes.
                            EventBus.getDefault().post(new AddItemSuccessEvent(true));
                            Toast.makeText(DramaShareResonActivity.this, "收藏成功", Toast.LENGTH_LONG)
                                    .show();
                            finish();

                        } else {
                            Toast.makeText(DramaShareResonActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } else {
                    Toast.makeText(DramaShareResonActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }
}
