/*
 * Lets the user compose a community note with a topic, a title, a body and images, then posts it
 * as JSON. The topic comes from the launching intent's extras or from a search screen that returns
 * result code 2. Images go from a storage-permission request to the Matisse picker and are
 * uploaded at once, and the returned URLs are appended to AddImgAdapter, whose list starts with an
 * "add" placeholder. Publishing reads the adapter's URL list and its URL-to-size map, and the
 * canRelease flag blocks a second publish while one is in flight. Every network callback moves
 * onto the UI thread with runOnUiThread before it touches views, dialogs or the adapter.
 */
package com.velvenia.neets.activity.community;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velvenia.neets.Interface.ProgressRequestListener;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AddImgAdapter;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.communitybean.PublishNoteBean;
import com.velvenia.neets.model.communitybean.SearchKeyWord;
import com.velvenia.neets.model.communitybean.TopicRefresh;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.views.CustomProgressDialog;
import com.velvenia.neets.views.GifSizeFilter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks for three views: the topic label, the back area and the release button.
 */
public class AddTopicActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView imgRecycler;
    private AddImgAdapter imgAdapter;
    private CustomProgressDialog uploadDialog;
    /**
     * Replaced by a fresh list on each non-empty upload response, so it holds only the URLs from
     * the most recent batch.
     */
    private ArrayList<String> uploadedUrls;
    private TextView releaseButton;
    private TextView sureText;
    private boolean searchEnabled = true;
    /**
     * Request code for the topic search screen. onActivityResult matches that screen's returned
     * result code 2, not this request code.
     */
    public int AddIsSearchTopicCode = 2;
    /**
     * Filled from the intent extras or from the search screen's result. publishNote refuses to
     * start while it is null.
     */
    private SearchKeyWord topic;
    private String topicId;
    private String topicName;
    /**
     * Blocking dialog shown during publishing. It is a different class from the upload dialog
     * above, which shares the simple name.
     */
    private com.velvenia.neets.views.CustomView.CustomProgressDialog progressDialog;
    private RelativeLayout backLayout;
    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * Cleared when release is tapped and set again only when publishing fails, hits a server-side
     * rejection or finds no topic. This stops a double tap from posting twice.
     */
    private boolean canRelease = true;
    /**
     * Passed to setResult after every publish response, whether or not the server accepted the
     * note.
     */
    private int resultCode = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic);
        StatusBarUtil2.myStatusBar(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();

    }

    private void initView() {
        // Both extras are optional. A missing or empty value leaves the topic unset for that part.
        topicId = getIntent().getStringExtra("mytopicId");
        topicName = getIntent().getStringExtra("name");
        sureText = (TextView) findViewById(R.id.up_sure);

        // Name and id are applied independently. A name alone gives a topic with a label but no id
        // set, and an id alone sets a topic but leaves the label text unchanged.
        if (topicName != null && !TextUtils.isEmpty(topicName)) {
            topic = new SearchKeyWord();
            topic.setTopicName(topicName);//拿到自己的name
            sureText.setText("   #" + topic.getTopicName() + ">   ");
        }
        if (topicId != null && !TextUtils.isEmpty(topicId)) {
            if (topic != null) {
                // Integer.parseInt throws NumberFormatException for a non-numeric id, so the extra
                // must hold digits only.
                topic.setId(Integer.parseInt(topicId));//拿到自己的id
            } else {
                topic = new SearchKeyWord();
                topic.setId(Integer.parseInt(topicId));//拿到自己的id
            }

        }
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestescrollview);
        imgRecycler = (RecyclerView) findViewById(R.id.add_img);

        backLayout = (RelativeLayout) findViewById(R.id.img_back);

        backLayout.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.ed_title);
        contentEdit = (EditText) findViewById(R.id.ed_content);
        releaseButton = (TextView) findViewById(R.id.tv_release);
        releaseButton.setOnClickListener(this);
        // Lays out images and the placeholder in three columns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        imgRecycler.setLayoutManager(manager);
        imgAdapter = new AddImgAdapter(this);
        imgRecycler.setAdapter(imgAdapter);
        // publishNote skips this exact string when it collects image URLs, so the placeholder must
        // never equal a real URL.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("add");
        imgAdapter.addData(arrayList);
        ((SimpleItemAnimator) imgRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        sureText.setOnClickListener(this);
        //设置图片监听
        imgAdapter.setAddImgListener(new AddImgAdapter.AddImgListener() {
            @Override
            public void OnClick(View view) {
                // The permission result arrives in onNext as a Boolean. The picker opens only when
                // it is granted, and a denial or an error does nothing.
                RxPermissions rxPermissions = new RxPermissions(AddTopicActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                handlePermission((Boolean) o);
                            }

                            public void handlePermission(Boolean granted) {
                                //获取相册权限
                                if (granted) {
                                    showMatisse();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });
        // The adapter hands over the URLs to delete, and the adapter entry is removed only after
        // the server confirms.
        imgAdapter.setDeleteListener(new AddImgAdapter.DeleteListener() {
            @Override
            public void DeleteClickListener(View view, List<String> list) {
                deleteImages(list);
            }
        });

    }

    /**
     * Sends the URL list as a form body with the DELETE mode. On failure it only shows a toast, so
     * the image stays in the grid.
     */
    private void deleteImages(final List<String> list) {
        NetClient.getNetClient().CallFormBodyPost("https://app.community.example/api/community/images", list, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddTopicActivity.this, "删除图片失败", Toast.LENGTH_LONG).show();

                    }
                });

            }

            @Override
            public void onResponse(String response) {
                final String s = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(s);
                        String message = jsonObject.getString("message");
                        // Success is recognised only by this exact message string. Any other reply
                        // leaves the list untouched and shows nothing.
                        if ("操作成功".equals(message)) {
                            Log.i("TAG", "run: -----" + s);
                            // Only the first URL of the list is removed locally, so a call that
                            // carries several URLs drops just one entry from the grid.
                            String url = list.get(0);
                            Log.i("TAG", "run: -----ww" + url);
                            imgAdapter.getList().remove(url);
                            imgAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.up_sure:
                // The chosen topic comes back through onActivityResult as a Serializable extra
                // under result code 2.
                startActivityForResult(new Intent(this, AddIsSearchTopicActivity.class), AddIsSearchTopicCode);
                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.tv_release://"发布"
                // The flag is cleared before publishNote runs, so the request goes out once even
                // if the button is tapped again before a reply.
                if (canRelease) {
                    canRelease = false;
                    publishNote();
                }
                break;

        }
    }

    /**
     * Builds a PublishNoteBean from the topic, title, content and sized image URLs, serialises it
     * with Gson and posts it. The server's reply then either keeps the screen open for a retry or
     * closes it.
     */
    private void publishNote() {
        if (topic == null) {
            Toast.makeText(AddTopicActivity.this, "请先选择话题哦!", Toast.LENGTH_SHORT).show();
            // allow releasing again once a topic has been chosen
            canRelease = true;
            return;
        }
        // Shown before the request is built, so every early exit after this point has to dismiss
        // it.
        progressDialog = com.velvenia.neets.views.CustomView.CustomProgressDialog.show(this, "", true, null);
        PublishNoteBean bean = new PublishNoteBean();
        ArrayList<PublishNoteBean.ImageUrlsBean> imageUrls = new ArrayList<>();//url集合
        String title1 = titleEdit.getText().toString();
        String content1 = contentEdit.getText().toString();
        if (!TextUtils.isEmpty(title1) || !TextUtils.isEmpty(content1) || topic != null) {
            if (topic != null) {
                bean.setTopicId(topic.getId() + "");
            } else {
                Toast.makeText(AddTopicActivity.this, "请先选择话题", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                return;
            }
            // TextUtils.isEmpty treats null and "" the same way, so an empty field is always sent
            // as an empty string rather than omitted.
            if (TextUtils.isEmpty(content1)) {
                bean.setContent("");
            } else {
                bean.setContent(content1);
            }
            if (TextUtils.isEmpty(title1)) {
                bean.setTitle("");
            } else {
                bean.setTitle(title1);
            }
            bean.setItemId("");
            bean.setTopicName(topic.getTopicName());
            bean.setPlatForm("0");
            // The map keys are image URLs and the values are "width,height" strings recorded by
            // the adapter.
            HashMap<String, String> map = imgAdapter.getMap();
            List<String> list = imgAdapter.getList();
            if (list == null) {
                return;
            }
            //遍历所有数据
            for (int i = 0; i < list.size(); i++) {
                String imgUrl = list.get(i);
                if (!imgUrl.equals("add")) {


                    String url = map.get(imgUrl);
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    String[] split = url.split(",");

                    // A size value with any other comma count, such as "640" or "640,480,1", is
                    // skipped, so that image is left out of the note.
                    if (split == null || split.length != 2) {
                        continue;
                    }

                    String width = split[0];
                    String height = split[1];

                    PublishNoteBean.ImageUrlsBean imageUrlsBean = new PublishNoteBean.ImageUrlsBean();
                    imageUrlsBean.setImageUrl(imgUrl);
                    imageUrlsBean.setHeight("" + height);
                    imageUrlsBean.setWidth("" + width);

                    imageUrls.add(imageUrlsBean);
                }
            }
            bean.setImageUrls(imageUrls);
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            Log.i("TAG", "json===: " + json);
            // The JSON goes as the request body. The reply decides between staying and closing.
            NetClient.getNetClient().CallFormBodyPostBean("https://app.community.example/api/community/note", json, NetClient.Mode.POST, new NetClient.MyCallBack() {
                @Override
                public void onFailure(int code) {
                    final int code1 = code;
                    Log.i("TAG", "onFailure: " + code1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-enables release so the user can retry after a network failure.
                            canRelease = true;
                            Toast.makeText(AddTopicActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();

                        }
                    });
                }

                @Override
                public void onResponse(String response) {
                    final String s = response;
                    Log.i("TAG", "onResponse: " + s);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result code and the TopicRefresh event go out for every
                            // response, before the body is parsed, even when the server rejected
                            // the note.
                            setResult(resultCode);
                            EventBus.getDefault().post(new TopicRefresh(true));
                            progressDialog.dismiss();
                            JSONObject json1 = JSON.parseObject(s);

                            JSONObject extension = json1.getJSONObject("extension");
                            // An "extension" object marks a server-side rejection. The screen
                            // stays open with release re-enabled, while any other reply shows the
                            // top-level message and closes the screen.
                            if (extension != null) {
                                String message1 = extension.getString("message");
                                canRelease = true;
                                Toast.makeText(AddTopicActivity.this, message1, Toast.LENGTH_LONG).show();
                            } else {

                                String message = json1.getString("message");
                                Toast.makeText(AddTopicActivity.this, message, Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    });
                }
            });

        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the picker for images only, with camera capture allowed and at most 10 picks.
     * GifSizeFilter gets 320 by 320 and 5 * 1024 * 1024 = 5,242,880 bytes. The picks come back to
     * onActivityResult under request code 23, and the two listeners only log.
     */
    public void showMatisse() {
        Matisse.from(AddTopicActivity.this)
                .choose(MimeType.ofImage2(), false)
                .showSingleMediaType(true)
                .countable(false)//设置true 会显示1,2，3...
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider"))
                .maxSelectable(10)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(
                            @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                        Log.e("onSelected", "onSelected: uriList=" + uriList);
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(10)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .forResult(23);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK reach the upload path. A cancelled pick is ignored.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<Uri> result = Matisse.obtainResult(data);
            List<String> path = Matisse.obtainPathResult(data);
            Log.i("TAG", "onActivityResult: ===" + path);
            Log.i("TAG", "onActivityResult: uris===" + result);
            if (data != null && path.size() > 0) {
                // Example: if the adapter already reports 4 items and 8 paths are picked, 4 + 8 =
                // 12 is over 11, so a toast appears and nothing is uploaded.
                if (imgAdapter != null && imgAdapter.getItemCount() + path.size() > 11) {
                    Toast.makeText(this, "添加失败,最多只能添加10张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadImages(path);//文件上传
            }
            Log.i("OnActivityResult ", requestCode + "");

        } else if (resultCode == 2 && data != null) {
            topic = (SearchKeyWord) data.getSerializableExtra("searchKeyWordinfo");
            sureText.setText("  #" + topic.getTopicName()
                    .replaceAll("(\\r\\n|\\r|\\n|\\n\\r)", "") + ">  ");

        }
    }

    /**
     * Uploads the picked files in one call. The dialog is created here but first shown from the
     * progress callback, so it only appears once bytes start moving.
     */
    private void uploadImages(List<String> pathList) {
        uploadDialog = new CustomProgressDialog(AddTopicActivity.this);
        Log.i("uploadApicture", "uploadApicture: " + pathList);
        Log.i("uploadApicture", "uploadApicture: " + pathList);
        NetClient.getNetClient().uploadingFiles("https://app.community.example/api/community/images", pathList, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                final int code1 = code;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadDialog != null) {
                            uploadDialog.dismiss();
                        }
                        Toast.makeText(AddTopicActivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
                        Log.i("onFailure", "run:失败 " + code1);
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                final String s = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty response does nothing at all, and the dialog is not dismissed
                        // on that path.
                        if (!TextUtils.isEmpty(s)) {
                            Log.i("TAG", "run: img" + s);
                            uploadedUrls = new ArrayList<>();

                            // Any response containing the text "extension" anywhere is treated as
                            // an error. The server's message is shown and no images are added.
                            if (s.indexOf("extension") != -1) {
                                JSONObject jsonObject = JSON.parseObject(s);
                                JSONObject extension = jsonObject.getJSONObject("extension");
                                if (uploadDialog != null) {
                                    uploadDialog.dismiss();
                                }
                                if (extension != null) {
                                    String message = extension.getString("message");
                                    Toast.makeText(AddTopicActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                                return;
                            } else {
                                // An HTML page in place of JSON means the upload was refused, so a
                                // toast is shown and nothing is parsed.
                                if (s.startsWith("<!DOCTYPE html>")) {
                                    if (uploadDialog != null) {
                                        uploadDialog.dismiss();
                                    }
                                    Toast.makeText(AddTopicActivity.this, "图片上传被拒绝", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            if (uploadDialog != null) {
                                uploadDialog.dismiss();
                            }
                            // Any other body is expected to be a JSON array of URL strings, and
                            // they are kept in their returned order.
                            JSONArray jsonArray = JSON.parseArray(s);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                uploadedUrls.add(jsonArray.getString(i));
                                Log.i("TAG", "run:---- " + jsonArray.getString(i));

                            }
                            Toast.makeText(AddTopicActivity.this, "图片上传成功", Toast.LENGTH_LONG).show();
                            showUploadedImages(uploadedUrls);
                        }
                    }

                });

            }

        }, new ProgressRequestListener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                // Computes a whole-number percentage. For example, 512 of 2048 bytes gives 100 *
                // 512 / 2048 = 25. Multiplying before dividing keeps the long arithmetic from
                // truncating to zero.
                long l = 100 * bytesWritten / contentLength;
                int progress = (int) l;
                if (uploadDialog != null) {
                    // show() is called on every progress update, and the dialog is dismissed only
                    // when a response or a failure arrives.
                    uploadDialog.setProgress(progress);
                    uploadDialog.show();
                }
            }
        });

    }


    /**
     * Appends the new URLs after the adapter's existing entries, and publishNote later sends
     * images in this adapter order.
     */
    private void showUploadedImages(ArrayList<String> uploadedUrls) {//显示上传成功的图片
        imgAdapter.addData(uploadedUrls);
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }

    }

}
