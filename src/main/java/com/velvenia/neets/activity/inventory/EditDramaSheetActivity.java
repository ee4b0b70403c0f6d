/*
 * Reuses the create-list form of CreateNewDramaActivity to edit an existing list. onCreate
 * pre-fills the inherited title and remark inputs and the cover from intent extras. save()
 * overrides the parent's save and posts the edited fields to the update endpoint instead of
 * creating a list. On success it posts EditDramaSheetEvent on EventBus, returns result code 1 and
 * closes.
 */
package com.velvenia.neets.activity.inventory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.event.EditDramaSheetEvent;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑清单：沿用创建清单的表单，预填名称、描述和封面，保存后返回1
 */
public class EditDramaSheetActivity extends CreateNewDramaActivity {

    /**
     * Id of the list being edited, taken from the "ID" extra; it is sent as "id" so the server
     * updates that list.
     */
    private String sheetId;
    /**
     * Cover URL from the "ImageUrl" extra; this class never changes it, so it is posted back as it
     * came in.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first; titleEdit and remarkEdit, written below, are inherited
        // fields and are only used after it.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.detail_title)).setText("编辑清单");
        sheetId = getIntent().getStringExtra("ID");
        imageUrl = getIntent().getStringExtra("ImageUrl");
        titleEdit.setText(getIntent().getStringExtra("Title"));
        remarkEdit.setText(getIntent().getStringExtra("Remark"));
        // The cover view is made visible only when a URL came in; otherwise its visibility is left
        // as the parent set it.
        if (StringUtil.isNotEmpty(imageUrl)) {
            ImageView coverImage = (ImageView) findViewById(R.id.image_cover);
            coverImage.setVisibility(View.VISIBLE);
            GlideCacheUtil.getInstance().loadImage(this, imageUrl, coverImage);
        }
    }

    @Override
    protected void save() {
        HttpTask task = new HttpTask(this);
        task.addParam("id", sheetId);
        // The title is trimmed, but the remark is sent exactly as typed.
        task.addParam("title", titleEdit.getText().toString().trim());
        task.addParam("remark", remarkEdit.getText().toString());
        task.addParam("imageUrl", imageUrl);
        task.execute("https://video-service.example/api/col-videos/update", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // saved(result) is the parent's check; when it is false nothing happens here, and
                // the form stays open for another try.
                if (saved(result)) {
                    EventBus.getDefault().post(new EditDramaSheetEvent(true));
                    // Result code 1 lets a caller using startActivityForResult tell a saved edit
                    // from a plain back press.
                    setResult(1);
                    finish();
                }
            }
        });
    }
}
