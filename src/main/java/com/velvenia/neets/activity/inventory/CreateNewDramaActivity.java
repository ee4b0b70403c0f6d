/*
 * Collects a title and remark for a new drama sheet and sends them to the server. The save button
 * checks the trimmed title and calls save only when it is non-empty. save posts both fields and
 * hands the response to saved, which shows the server message and reports success. On success it
 * posts a CreateDramaEvent, which AllDramaSheetActivity handles by reloading, and the screen
 * closes.
 */
package com.velvenia.neets.activity.inventory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.event.CreateDramaEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建清单：填写名称和描述后提交
 */
public class CreateNewDramaActivity extends AppCompatActivity {

    /**
     * Both fields are read when save builds the request.
     */
    protected EditText titleEdit;
    protected EditText remarkEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_drama);
        titleEdit = (EditText) findViewById(R.id.ed_title);
        remarkEdit = (EditText) findViewById(R.id.ed_remark);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView saveText = (TextView) findViewById(R.id.tv_right);
        saveText.setText("保存");
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title of only spaces counts as empty: "   " trims to "" and shows the warning
                // without sending a request.
                if (StringUtil.isEmpty(titleEdit.getText().toString().trim())) {
                    Toast.makeText(CreateNewDramaActivity.this, "清单名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                save();
            }
        });
        ((TextView) findViewById(R.id.detail_title)).setText("创建清单");
    }

    /**
     * 提交：POST {title, remark}，成功后通知清单列表刷新
     */
    protected void save() {
        HttpTask task = new HttpTask(this);
        task.addParam("title", titleEdit.getText().toString().trim());
        // The remark is sent untrimmed and may be empty; only the title is trimmed.
        task.addParam("remark", remarkEdit.getText().toString());
        task.execute("https://video-service.example/api/col-videos/create", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (saved(result)) {
                    // The event is posted before finish, so a list registered on the bus reloads
                    // as this screen closes. On failure the screen stays open with the entered
                    // text.
                    EventBus.getDefault().post(new CreateDramaEvent(true));
                    finish();
                }
            }
        });
    }

    /**
     * 解析提交结果并提示，code为"0"时返回true
     */
    protected boolean saved(HttpResult result) {
        if (result.code == -1) {
            Toast.makeText(this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
            return false;
        }
        BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
        });
        // A body that does not parse returns false without showing a message.
        if (baseResult == null) {
            return false;
        }
        Toast.makeText(this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
        return "0".equals(baseResult.getCode());
    }
}
