/*
 * Composes a comment on a community note from typed text plus images, which come from the gallery
 * picker, the camera, or an image path passed in the launching Intent. Each chosen image is
 * uploaded as soon as it is picked, and the URLs the server returns are added to the AddImgAdapter
 * grid; deleting a tile asks the server first and only then removes the URL locally. On release,
 * submitNote builds a CommentBean from the text and the grid's URLs with their sizes, posts it as
 * JSON, and on success posts a Release event and closes the screen. Network callbacks switch to
 * the UI thread with runOnUiThread before touching views, and canSubmit keeps a second post from
 * starting while one is pending.
 */
package com.velvenia.neets.activity.community;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AddImgAdapter;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.communitybean.CommentBean;
import com.velvenia.neets.model.communitybean.Release;
import com.velvenia.neets.util.ImageUtils;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.GifSizeFilter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布评论界面 获取图库 图片
 */
public class ReleaseNoteActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView backView,releaseView;
    private RecyclerView imageRecycler;
    private AddImgAdapter imageAdapter;
    private EditText contentEdit;
    /**
     * Passed to the picker's maxSelectable: 9 when no image arrives with the Intent, 8 when one
     * does, so that the passed image plus one full pick totals nine.
     */
    private int maxImageCount=0;
    private CustomProgressDialog progressDialog;
    /**
     * Holds only the Intent's image path, which initImages uploads before anything else.
     */
    private List<String> imagePaths;
    /**
     * Recreated on every successful upload response, so it holds only the URLs parsed from that
     * one response before they are handed to the adapter.
     */
    private ArrayList<String> uploadedUrls;
    /**
     * Intent extras; noteId becomes part of the comment URL in submitNote, and content pre-fills
     * the edit box as a draft.
     */
    private String imagePath,noteId,content;
    /**
     * Cleared when release is tapped and set back only on failure or an error reply, so one
     * submission at a time is in flight.
     */
    private boolean canSubmit = true;

    /**
     * These three are rebuilt from scratch on every submitNote call, so nothing from an earlier
     * attempt is carried over.
     */
    private CommentBean comment;
    private List<CommentBean.ImageUrlsBean> imageUrls;
    private CommentBean.ImageUrlsBean imageUrl;
    private ImageView cameraButton, albumButton;
    /**
     * Set by openCamera to the file the camera writes; after the photo returns, onActivityResult
     * replaces it with the path of the compressed copy.
     */
    private String cameraImagePath;
    /**
     * Root folder for camera photos and their compressed copies, under external storage.
     */
    private String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/camera/";//照片保存的目录


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_note);
        StatusBarUtil2.myStatusBar(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//输入法隐藏

        // All three extras are read before initViews, because initViews uses content and
        // initImages uses imagePath.
        imagePath=getIntent().getStringExtra("imagePath");
        noteId=getIntent().getStringExtra("noteId");
        content=getIntent().getStringExtra("content");
        // Compared against the empty string, so a passed path lowers the picker limit by one.
        if (imagePath.equals("")){
            maxImageCount = 9;
        }else{
            maxImageCount = 8;
        }
        // initViews must run first: the upload callback in initImages adds URLs to imageAdapter,
        // which is created there.
        initViews();
        initImages();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
        初始化图片(从二级界面带过来图片进行上传)
     */
    private void initImages() {
        // Created lazily, so a repeated call keeps the paths already collected.
        if (imagePaths==null){
            imagePaths=new ArrayList<>();//初始化图片地址集合
        }
        // With an image passed in, it is uploaded straight away; without one, storage permission
        // is requested and the picker opens at once.
        if(!TextUtils.isEmpty(imagePath)){
            imagePaths.add(imagePath);//把String地址添加到list集合
            //有传递的图片，要先进行上传，上传完成后添加到adapter展示
            progressDialog=CustomProgressDialog.show(this,"正在上传",true,null);
            Log.i("uploadApicture", "uploadApicture: "+imagePath);
            NetClient.getNetClient().uploadingFiles("https://app.example/api/community/images",imagePaths,
                    new NetClient.MyCallBack() {
                        @Override
                        public void onFailure(final int code) {
                            progressDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ReleaseNoteActivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
                                    Log.i("onFailure", "run: "+code );
                                }
                            });
                        }

                        @Override
                        public void onResponse(final String response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty reply is ignored and nothing is added to the grid.
                                    if (!TextUtils.isEmpty(response)){
                                        uploadedUrls = new ArrayList<>();//初始化上传图片地址集合
                                        progressDialog.dismiss();//内嵌线程，progressDialog一定要写在这里关闭！！！
                                        // Any body with no "http" in it is treated as an error
                                        // object and its extension.message is shown, while a
                                        // successful body, a JSON array of URLs, always contains
                                        // it.
                                        if (response.indexOf("http") == -1){//没上传成功，返回的信息不包含路径信息
                                            JSONObject jsonObject = JSON.parseObject(response);
                                            JSONObject ext = jsonObject.getJSONObject("extension");
                                            if (ext != null){
                                                String message = ext.getString("message");
                                                Toast.makeText(ReleaseNoteActivity.this, message, Toast.LENGTH_LONG).show();
                                            }
                                            return;
                                        }else { //上传成功
                                            Toast.makeText(ReleaseNoteActivity.this, "图片上传成功", Toast.LENGTH_LONG).show();
                                        }
                                        JSONArray jsonArray = JSON.parseArray(response);
                                        for (int i=0;i<jsonArray.size();i++){
                                            uploadedUrls.add(jsonArray.getString(i));
                                            Log.i("TAG", "run:---- "+jsonArray.getString(i));
                                        }
                                        //回调返回的图片路径，添加到adapter
                                        addUploadedImages(uploadedUrls);
                                    }
                                }
                            });
                        }
                    });
        }else {
            // Opens the picker only when the storage permission is granted; a denial leaves the
            // screen with no picker and no images.
            final RxPermissions rxPermissions = new RxPermissions(ReleaseNoteActivity.this);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(@NonNull Boolean granted) {
                    if(granted){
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

    }

    /**
     * Used both for real URLs and for the single "add" marker sent from onActivityResult.
     */
    private void addUploadedImages(ArrayList<String> url) {
        imageAdapter.addData(url);
    }

    private void initViews() {
        backView = findViewById(R.id.tv_back);
        releaseView = findViewById(R.id.tv_release);
        contentEdit = findViewById(R.id.ed_content);
        // Restores text carried in from the previous screen, with the cursor placed after it.
        if (!TextUtils.isEmpty(content)){//内容不为空，需要设置进内容
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());//输入光标到文字后面
        }

        cameraButton = (ImageView) findViewById(R.id.img_camera);
        albumButton = (ImageView) findViewById(R.id.img_album);

        // The camera button goes straight to openCamera, while the album button asks for storage
        // permission before opening the picker.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final RxPermissions rxPermissions = new RxPermissions(ReleaseNoteActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean granted) {
                        if(granted){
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
        releaseView.setOnClickListener(this);
        backView.setOnClickListener(this);

        imageRecycler = (RecyclerView) findViewById(R.id.add_img);
        // Three tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageAdapter = new AddImgAdapter(this);
        imageRecycler.setAdapter(imageAdapter);
        // The grid's add tile behaves like the album button: permission, then picker.
        imageAdapter.setAddImgListener(new AddImgAdapter.AddImgListener() {
            @Override
            public void OnClick(View addView) {
                final RxPermissions rxPermissions = new RxPermissions(ReleaseNoteActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean granted) {
                        if(granted){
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
        // The adapter hands over the URLs to delete; the local list changes only after the server
        // confirms.
        imageAdapter.setDeleteListener(new AddImgAdapter.DeleteListener() {
            @Override
            public void DeleteClickListener(View removeView, final List<String> urls) {
                //网络请求删除服务器的图片
                deleteImages(urls);
            }
        });
    }

    private void deleteImages(final List<String> urls) {
        // Sends the URL list with DELETE mode to the same images endpoint used for uploads.
        NetClient.getNetClient().CallFormBodyPost("https://app.example/api/community/images", urls, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ReleaseNoteActivity.this, "删除图片失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Success is recognised only by the exact message "操作成功"; any other reply
                        // leaves the grid unchanged.
                        if ("操作成功".equals(jsonObject.getString("message"))){
                            Log.i("TAG", "run: -----"+response);

                            // Only the first URL is removed locally, so with urls [a, b] only a
                            // disappears from the grid.
                            String deleteUrl = urls.get(0);
                            Log.i("TAG", "run: -----ww"+deleteUrl);
                            // Removes the entry from the list getList returns, then
                            // notifyDataSetChanged redraws the grid from it.
                            imageAdapter.getList().remove(deleteUrl);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    public void showMatisse() {
        // Images only, with capture allowed through the FileProvider authority that openCamera
        // also uses. The selection limit is maxImageCount, and GIFs are filtered by GifSizeFilter
        // with 320, 320 and 5 * K * K. The picker's result comes back in onActivityResult under
        // request code 23, and both listeners only log.
        Matisse.from(this)
                .choose(MimeType.ofImage2(), false)
                .countable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"com.zhihu.matisse.sample.fileprovider"))
                .maxSelectable(maxImageCount)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                        Log.e("onSelected", "onSelected: uriList=" + uriList);
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(9)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .forResult(23);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The keyboard is hidden first so it does not stay open over the previous screen after
            // finish.
            case R.id.tv_back:
                //InputMethodManager对象强制隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_release:
                //提交评论
                //判断评论提交按钮是否确保只点击一次
                if (canSubmit){
                    canSubmit = false;
                    submitNote();
                }
                break;

        }
    }

    private void submitNote() {
        //手动隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken() , 0);
        // noteId from the Intent is placed in the path; if it is null the string "null" ends up in
        // the URL.
        String url = "https://app.example/api/community/note/"+noteId+"/comment";
        comment = new CommentBean();
        // The adapter's list mixes uploaded URLs with the "add" marker, which is skipped below.
        List<String> images = imageAdapter.getList();
        String content = contentEdit.getText().toString();
        imageUrls = new ArrayList<>();
        //配置数据
        comment.setContent(content);
        //获取返回的Map
        HashMap<String, String> sizeMap = imageAdapter.getMap();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                String key = images.get(i);//key
                if(!key.equals("add")){
                    String rate = sizeMap.get(key);//value
                    if (rate != null) {
                        String[] split = rate.split(",");
                        // An image with no size entry, or one that does not split into exactly two
                        // parts, is left out of the posted comment.
                        if (split != null && split.length == 2) {
                            String widthSize = split[0];
                            String heightSize = split[1];
                            imageUrl = new CommentBean.ImageUrlsBean();
                            imageUrl.setImageUrl(key);
                            imageUrl.setHeight(heightSize + "");
                            imageUrl.setWidth(widthSize + "");
                            imageUrls.add(imageUrl);
                        }
                    }
                }
            }
        }
        comment.setImageUrls(imageUrls);
        Gson gson = new Gson();
        // Gson turns the CommentBean, content plus the imageUrls list, into the JSON request body.
        String json = gson.toJson(comment);
        Log.i("TAG", "json===: " + json);
        //开始访问接口
        NetClient.getNetClient().CallFormBodyPostBean(url, json, NetClient.Mode.POST, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                // Failure only re-enables the button; the user sees no message.
                canSubmit = true;
                Log.i("TAG", "onFailure: "+code);
            }

            @Override
            public void onResponse(final String str) {
                Log.i("TAG", "onResponse: "+str);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any reply containing "extension" is treated as an error: its
                        // extension.message is shown and release is enabled again.
                        if(str.indexOf("extension") != -1){
                            JSONObject jsonObject = JSON.parseObject(str);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("extension");
                            String message = jsonObject1.getString("message");
                            Toast.makeText(ReleaseNoteActivity.this, message, Toast.LENGTH_SHORT).show();
                            canSubmit = true;
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(str);
                        String message = jsonObject.getString("message");
                        // Success is signalled on EventBus with Release(true) before the screen
                        // closes, so subscribers can refresh; any other message just re-enables
                        // release.
                        if ("操作成功".equals(message)){
                            Toast.makeText(ReleaseNoteActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new Release(true));//发送发布成功的消息
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                });
            }
        });
    }

    //获取图片，添加到展示界面，需要进行上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 23 is the Matisse picker started in showMatisse; code 0 is the camera started in
        // openCamera.
        if (requestCode == 23 && resultCode == RESULT_OK){

            List<Uri> mSelected = Matisse.obtainResult(data);//返回的Uri类型
            List<String> mPaths = Matisse.obtainPathResult(data);
            // Only non-empty picks are uploaded.
            if(data != null && mPaths.size()>0){
                uploadImages(mPaths);
            }
            Log.i("OnActivityResult ",""+requestCode);
        }else if(requestCode == 0){
            // A camera cancel (code 0 without RESULT_OK) falls through here and does nothing.
            if (resultCode == RESULT_OK && StringUtil.isNotEmpty(cameraImagePath)) {
                // The full-size photo is decoded, scaled by ImageUtils.imageZoom with 210, and
                // written as a new JPEG named by the current milliseconds; that copy, not the
                // original, is uploaded.
                Bitmap bitmap = getBitmap(cameraImagePath);
                bitmap = ImageUtils.imageZoom(bitmap,210);
                String bitName = System.currentTimeMillis()+".jpg";
                cameraImagePath = cameraDir + bitName;
                saveImage(bitmap,cameraImagePath);
                List<String> mPaths = new ArrayList<>();
                mPaths.add(cameraImagePath);
                uploadImages(mPaths);
            }
        }else{
            // Reached when the picker returns without RESULT_OK or for any request code other than
            // 23 and 0; it hands the adapter the "add" marker that submitNote skips.
            List<String> url = new ArrayList<String>();
            url.add("add");
            addUploadedImages((ArrayList<String>) url);
        }
    }

    /**
     * Returns null when the file cannot be opened or decoded; BitmapFactory.decodeStream gives
     * null for a stream it cannot read.
     */
    public static Bitmap getBitmap(String path) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            try {
                File file = new File(path);
                // A missing file is created empty first, so decoding then finds no image data and
                // the result is null.
                if (!file.exists()) {
                    //文件不存在时先创建
                    boolean mkdirs = false;
                    try {
                        mkdirs = file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.out.println("---创建文件结果----" + mkdirs);
                }
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns true only when compress, flush and close all finish without an exception.
     */
    public static boolean saveImage(Bitmap photo, String spath) {
        boolean isSaved = false;
        BufferedOutputStream bos = null;
        try {
            // Opened with append set to false, so an existing file at spath is overwritten.
            bos = new BufferedOutputStream(new FileOutputStream(spath, false));
            // JPEG at quality 100, so the file size comes from the bitmap's dimensions after
            // imageZoom, not from compression.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            isSaved = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the stream is closed here, since the close in the try block may not
            // have been reached.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return isSaved;
    }
    /**
     * Uploads any list of local paths, from the picker or the camera copy, and handles the reply
     * the same way as the upload in initImages.
     */
    private void uploadImages(List<String> paths) {
        progressDialog=CustomProgressDialog.show(this,"正在上传",true,null);
        Log.i("uploadApicture", "uploadApicture: "+paths);
        NetClient.getNetClient().uploadingFiles("https://app.example/api/community/images",paths,
                new NetClient.MyCallBack() {
                    @Override
                    public void onFailure(final int code) {
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ReleaseNoteActivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
                                Log.i("onFailure", "run: "+code );
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(response)){
                                    Log.i("TAG", "run: ==="+"图片"+response);
                                    // A fresh list for each reply, so only this upload's URLs are
                                    // added to the grid.
                                    uploadedUrls = new ArrayList<>();//初始化上传图片地址集合
                                    progressDialog.dismiss();//内嵌线程，progressDialog一定要写在这里关闭！！！
                                    // As in initImages, a body with no "http" is read as an error
                                    // object carrying extension.message.
                                    if (response.indexOf("http") == -1){//没上传成功，返回的信息不包含路径信息
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        JSONObject ext = jsonObject.getJSONObject("extension");
                                        if (ext != null){
                                            String message = ext.getString("message");
                                            Toast.makeText(ReleaseNoteActivity.this, message, Toast.LENGTH_LONG).show();
                                        }
                                        return;
                                    }else { //上传成功
                                        Toast.makeText(ReleaseNoteActivity.this, "图片上传成功", Toast.LENGTH_LONG).show();
                                    }
                                    // Each element of the JSON array is one hosted image URL,
                                    // added to the grid in server order.
                                    JSONArray jsonArray = JSON.parseArray(response);
                                    for (int i=0;i<jsonArray.size();i++){
                                        uploadedUrls.add(jsonArray.getString(i));
                                        Log.i("TAG", "run:---- "+jsonArray.getString(i));
                                    }
                                    //回调返回的图片路径，添加到adapter
                                    addUploadedImages(uploadedUrls);
                                }
                            }
                        });
                    }
                });
    }

    //打开相机直接拍照
    public void openCamera() {
        // The photo folder is created only when external storage is mounted.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断内存卡是否可用，可用的话
            File file=new File(cameraDir);
            if(!file.exists()){//判断文件目录是否存在
                file.mkdirs();
            }
        }
        if(cameraDir==null||"".equals(cameraDir)){
            System.out.println("无法保存照片，请检查SD卡是否挂载");
        }else{
            //用当前时间给取得的图片命名
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
            Date date=new Date(System.currentTimeMillis());
            String filename=simpleDateFormat.format(date);
            // Android 7+ refuses file:// URIs handed to another app, so the FileProvider is used there.
            File photoFile = new File(cameraDir,filename+".jpg");
            // The authority matches the one given to the picker's CaptureStrategy.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getApplicationContext(), "com.zhihu.matisse.sample.fileprovider", photoFile) : Uri.fromFile(photoFile);
            // Stored so that onActivityResult can read back the file the camera app wrote.
            cameraImagePath = cameraDir + filename + ".jpg";
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//InTent 拍照
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 0 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent,0);
        }
    }
}
