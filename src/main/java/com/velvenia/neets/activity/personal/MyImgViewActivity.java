/*
 * Shows an avatar full screen from the "avter" extra, and tapping the image closes the page.
 * Unless "isMy" is "Not", a change button opens the gallery picker. onActivityResult turns the
 * picked image into a file path, and uploadImage sends it with HttpTask's POSTUSERIMAGE method. On
 * success the new URL is shown, written into the cached "user" object, and announced with
 * UserInfoEditSuccessEvent.
 */
package com.velvenia.neets.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.UserInfoEditSuccessEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.FileUtils;
import com.velvenia.neets.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 头像大图；自己的头像（没有"isMy"）可从相册更换
 */
public class MyImgViewActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to pick out the gallery result.
     */
    private static final int CODE_GALLERY_REQUEST = 1;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_img_view);
        imageView = (ImageView) findViewById(R.id.img_avter);
        Bundle bundle = getIntent().getExtras();
        // With no extras the URL is null, and it is passed to Glide as is.
        String avatar = bundle == null ? null : bundle.getString("avter");
        Glide.with(this).load(avatar).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View changeText = findViewById(R.id.tv_change);
        // "isMy"为"Not"时是别人的头像，只能查看
        if (bundle != null && "Not".equals(bundle.getString("isMy"))) {
            changeText.setVisibility(View.GONE);
        } else {
            changeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, CODE_GALLERY_REQUEST);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, is ignored.
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            // The content URI is turned into a file path because the upload takes the file by path
            // under "file".
            uploadImage(FileUtils.getRealFilePath(this, data.getData()));
        }
    }

    /**
     * 上传头像，成功后更新缓存的用户并通知个人页刷新
     */
    private void uploadImage(String path) {
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("file", path);
        httpTask.execute("https://app.example/api/users/updateAvter", "POSTUSERIMAGE", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code == -1) {
                    Toast.makeText(MyImgViewActivity.this, R.string.login_userinfo_edit_logo_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult != null && "0".equals(baseResult.getCode())) {
                    // The timestamp query makes each load a new URL, so Glide fetches the new
                    // image instead of reusing a cached one at the same address.
                    Glide.with(MyImgViewActivity.this).load(baseResult.getData() + "?" + System.currentTimeMillis()).into(imageView);
                    // The stored user is read, updated and written back so other screens that read
                    // "user" see the new avatar.
                    User user = SPUtils.getObject(MyImgViewActivity.this, "user", User.class);
                    user.setAvter(baseResult.getData());
                    SPUtils.setObject(MyImgViewActivity.this, "user", user);
                    EventBus.getDefault().post(new UserInfoEditSuccessEvent(true));
                }
                // The server message is shown for success and failure envelopes alike.
                if (baseResult != null) {
                    Toast.makeText(MyImgViewActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
