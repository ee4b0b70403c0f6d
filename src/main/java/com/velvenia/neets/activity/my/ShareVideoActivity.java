/*
 * Builds a shareable poster for a video. It shows a preview from the launching intent's extras and
 * fills a card view that is kept off the screen. The card gets the video image, title and hot
 * text, the stored user's name and avatar, and a QR code for the video URL. On confirm, the user's
 * text or a default phrase goes onto the card, and the card is rendered to a timestamped JPEG in
 * external storage. A SharePopWindow then opens with that file. WeChat results arrive through
 * ShareListener, and QQ results through onActivityResult and onNewIntent, all forwarded to the
 * current pop window.
 */
package com.velvenia.neets.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.model.User;
import com.velvenia.neets.util.CreateBitmapUtils;
import com.velvenia.neets.util.CreateQRUtil;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.KeybordS;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CircleImageView;
import com.velvenia.neets.views.PopWindow.SharePopWindow;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShareVideoActivity extends AppCompatActivity implements WXEntryActivity.ShareListener {

    private ImageView shareImage;
    private TextView videoTitleText;
    private TextView videoHotText;
    private View shareCardView;
    private ImageView posterImage;
    private CircleImageView posterUserAvatar;
    private ImageView qrImage;
    private TextView posterTitleText;
    private TextView posterContentText;
    private EditText shareEditText;
    private TextView posterUserNameText;
    private TextView wordCountText;
    private TextView posterShareText;
    /**
     * Created on each successful confirm and null until then, which is why every result callback
     * checks it first.
     */
    private SharePopWindow sharePopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);
        // Registered before the views are built so a WeChat share result can reach ShareListener.
        // It is cleared in onDestroy.
        WXEntryActivity.setShareListener(this);
        initViews();
        loadShareData();
    }

    private void initViews() {
        findViewById(R.id.share_canle).setOnClickListener(clickListener);
        findViewById(R.id.share_confirm).setOnClickListener(clickListener);
        shareEditText = (EditText) findViewById(R.id.edit_share_text);
        shareEditText.addTextChangedListener(textWatcher);
        wordCountText = (TextView) findViewById(R.id.total_word);
        shareImage = (ImageView) findViewById(R.id.image_share);
        videoTitleText = (TextView) findViewById(R.id.video_title);
        videoHotText = (TextView) findViewById(R.id.video_hot);
        // The poster card is inflated with no parent and is not added to the screen. Its views are
        // filled here, and it is only drawn to a bitmap on confirm.
        shareCardView = getLayoutInflater().inflate(R.layout.share_video_layout, null);
        posterImage = (ImageView) shareCardView.findViewById(R.id.share_video_iamge);
        posterShareText = (TextView) shareCardView.findViewById(R.id.share_content);
        posterUserNameText = (TextView) shareCardView.findViewById(R.id.tv_user_name);
        posterUserAvatar = (CircleImageView) shareCardView.findViewById(R.id.user_image);
        qrImage = (ImageView) shareCardView.findViewById(R.id.QR_view);
        posterTitleText = (TextView) shareCardView.findViewById(R.id.tv_video_title);
        posterContentText = (TextView) shareCardView.findViewById(R.id.tv_video_content);
    }

    private void loadShareData() {
        // Extras are read with no null check, so the launching intent must carry a bundle with
        // VideoIamge, VideoName, VideoHot and VideoUrl.
        Bundle bundle = getIntent().getExtras();
        String videoIamge = bundle.getString("VideoIamge");
        String videoName = bundle.getString("VideoName");
        String videoHot = bundle.getString("VideoHot");
        String videoUrl = bundle.getString("VideoUrl");
        GlideCacheUtil.getInstance().loadImage(this, videoIamge, shareImage);
        videoTitleText.setText("《" + videoName + "》");
        videoHotText.setText(videoHot + "热度");
        Glide.with(this).load(videoIamge).into(posterImage);
        posterTitleText.setText("《" + videoName + "》");
        posterContentText.setText(videoHot + "来自videoapp");

        // Name and avatar are set only when a user is stored and that field is non-empty.
        // Otherwise the layout defaults remain.
        User user = SPUtils.getObject(this, "user", User.class);
        if(user != null){
            String nickName = user.getNickName();
            String avter = user.getAvter();
            if(!TextUtils.isEmpty(nickName)){
                posterUserNameText.setText(nickName);
            }
            if(!TextUtils.isEmpty(avter)){
                Glide.with(this).load(avter).into(posterUserAvatar);
            }
        }

        // The QR code is written at 420x420 with the app logo to a timestamped file under the
        // videoapp folder in external storage, then decoded back for display. If creation fails,
        // the QR view keeps its layout image.
        File tempFile = makeTempFile(this, Environment.getExternalStorageDirectory().getPath() + "/videoapp/", "qr_", ".jpg");
        Boolean isCreate = CreateQRUtil.createQRImage(videoUrl, 420, 420,
                BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), tempFile.getAbsolutePath());
        if (isCreate) {
            Bitmap decodeFile = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
            qrImage.setImageBitmap(decodeFile);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_canle:
                    ShareVideoActivity.this.finish();
                    break;
                case R.id.share_confirm:
                    KeybordS.closeKeybord(shareEditText, ShareVideoActivity.this);
                    if (StringUtil.isEmpty(shareEditText.getText().toString())) {
                        // When StringUtil reports the text empty, a default phrase is written into
                        // the edit box itself, so the poster and the box show the same text.
                        shareEditText.setText("吃我一记安利");
                    }
                    posterShareText.setText(shareEditText.getText().toString());
                    // The card is drawn to a new timestamped file. A null bitmap from
                    // CreateBitmapUtils shows a failure toast and leaves before any pop window is
                    // created.
                    File tempFile = makeTempFile(ShareVideoActivity.this, Environment.getExternalStorageDirectory().getAbsolutePath()+"/videoapp/", "Iamge", ".jpg");
                    if (CreateBitmapUtils.getViewDrawingCacheBitmap(shareCardView, tempFile.getAbsolutePath()) == null) {
                        Toast.makeText(ShareVideoActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The pop window gets only the rendered image path and "0" as non-null
                    // arguments. It is shown at the bottom centre, anchored on main_view.
                    sharePopWindow = new SharePopWindow(ShareVideoActivity.this, null, null, null, null, tempFile.getAbsolutePath(), "0");
                    sharePopWindow.showAtLocation((View) ShareVideoActivity.this.findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
            // Shows the current length against 50 on every change, for example 12/50 after twelve
            // characters. This handler does not cap the length.
            wordCountText.setText(shareEditText.getText().length() + "/50");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Returns a File named frontName, then a yyyyMMdd_HHmmss timestamp, then endName. It sits in
     * preFixPath, or in the external cache directory when preFixPath is null. Parent directories
     * are made as needed, but the file itself is not created. Two calls with the same prefix
     * within one second give the same path.
     */
    public static File makeTempFile(@NonNull Context _context, @Nullable String preFixPath,
                                    String frontName, String endName) {
        String cacheDirectory;
        if (preFixPath == null) {
            cacheDirectory = _context.getExternalCacheDir().getAbsolutePath();
        } else {
            cacheDirectory = preFixPath;
        }
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = dataFormat.format(new Date());
        File srcDirFile = new File(cacheDirectory);
        srcDirFile.mkdirs();
        return new File(srcDirFile, frontName + fileName + endName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to this activity is passed to the open pop window so it can read
        // a share result.
        super.onNewIntent(intent);
        if(sharePopWindow != null){
            sharePopWindow.setResultCallback(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results are passed to the pop window's listener. For request 10100 with one of the
        // three listed result codes, the data is also handed to handleResultData.
        super.onActivityResult(requestCode, resultCode, data);
        if(sharePopWindow != null && sharePopWindow.qqShareListener != null){
            Tencent.onActivityResultData(requestCode, resultCode, data, sharePopWindow.qqShareListener);
            // QQ SDK request / share result codes
            if (requestCode == 10100) {
                if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                    Tencent.handleResultData(data, sharePopWindow.qqShareListener);
                }
            }
        }
    }

    @Override
    public void ShareListener(String msg) {
        // Called from WXEntryActivity with a result message. It dismisses any open pop window,
        // finishes the activity and shows the message as a toast.
        if(sharePopWindow != null){
            sharePopWindow.dismiss();
        }
        finish();
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so WXEntryActivity no longer holds this activity as its
        // listener.
        WXEntryActivity.clearShareListener(this);
        super.onDestroy();
    }
}
