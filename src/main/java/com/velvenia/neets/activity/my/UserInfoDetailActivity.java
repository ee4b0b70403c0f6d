/*
 * Shows the signed-in user's profile (nickname, signature, avatar, id, sex, birthday) and lets the
 * user change sex, birthday and avatar through HTTP POST requests, while nickname and signature
 * are edited on UserInfoEditActivity. The views are first filled from the "user" Intent extra;
 * each successful edit is written back into the "user" object cached by SPUtils and shown in the
 * matching view. Changing the avatar follows a fixed chain: picture dialog, then camera or
 * gallery, then the system crop writing to imagePath, then decode and upload, with imagePath as
 * the state shared across those results. EventBus registration is made in initComponent and
 * dropped in onDestroy; a UserInfoEditSuccessEvent reloads nickname and signature from the cache.
 * Logout clears the cached user, posts LoginOutEvent, restarts the main screen in a fresh task and
 * asks the server to unbind the push registration id.
 */
package com.velvenia.neets.activity.my;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.LoginOutEvent;
import com.velvenia.neets.model.event.UserInfoEditSuccessEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.DateUtil;
import com.velvenia.neets.util.FileUtils;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CircleImageView;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.MyDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息编辑界面
 */
public class UserInfoDetailActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private CircleImageView logoImageView;
    private RelativeLayout nicknameLayout;
    private RelativeLayout signLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout sexLayout;
    private TextView nicknameTextView;
    private TextView signTextView;
    private Button logoutButton;
    private CustomProgressDialog progressDialog;
    private User user;
    private Dialog selectPicDialog;
    /**
     * Folder under the external storage root, built once when the activity is created; it holds
     * both camera photos and the files the crop step writes for gallery picks.
     */
    private String cameraDir = Environment.getExternalStorageDirectory() + "/camera/";

    /**
     * Request codes that onActivityResult dispatches on: camera 0, gallery 1, crop 10. The editor
     * screen is started with 1007, which has no branch there.
     */
    private static final int CODE_GALLERY_REQUEST = 1;
    private static final int CODE_CAMERA_REQUEST = 0;
    private static final int CODE_RESULT_REQUEST = 10;

    /**
     * File the crop step writes and the upload reads. It is set in openCamera or in the gallery
     * result before the crop is launched, so it must hold a path by the time the crop result
     * arrives.
     */
    private String imagePath;
    private TextView userIdTextView;
    private RelativeLayout logoLayout;
    private MyDialog sexDialog;
    private TextView sexTextView;
    private TextView birthdayTextView;
    /**
     * Kept as a field so the birthday request callback can dismiss the picker once the server
     * answers.
     */
    private DatePicker datePicker;


    @Override
    protected int getContentView() {
        return R.layout.activity_userinfo_detail;
    }

    @Override
    protected void initComponent() {
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
        birthdayTextView = (TextView) findViewById(R.id.tv_birthdayinfo);
        sexTextView = (TextView) findViewById(R.id.tv_sexinfo);



        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        birthdayLayout.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
        sexLayout.setOnClickListener(clickListener);
        logoutButton = (Button) findViewById(R.id.logoutBtn);
        logoutButton.setOnClickListener(clickListener);
        logoImageView = (CircleImageView) findViewById(R.id.userLogoImageView);
        logoImageView.setOnClickListener(clickListener);
        nicknameLayout = (RelativeLayout) findViewById(R.id.nicknameLayout);
        nicknameLayout.setOnClickListener(clickListener);
        signLayout = (RelativeLayout) findViewById(R.id.signLayout);
        signLayout.setOnClickListener(clickListener);
        nicknameTextView = (TextView) findViewById(R.id.nicknameTextView);
        signTextView = (TextView) findViewById(R.id.signTextView);
        userIdTextView = (TextView) findViewById(R.id.user_id);
        logoLayout = (RelativeLayout) findViewById(R.id.userLogoLayout);
        logoLayout.setOnClickListener(clickListener);

        userIdTextView = (TextView) findViewById(R.id.user_id);
        // A long press copies the shown user id to the clipboard. Returning false leaves the long
        // click unconsumed.
        userIdTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(userIdTextView.getText().toString()); //将内容放入粘贴管理器
                Toast.makeText(UserInfoDetailActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // EventBus is registered before the views are filled, so an edit event posted later is not
        // missed.
        initData();
        getIntentData();
    }

    public void initData(){
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void getIntentData(){
        // When the extra is missing, user stays null and every view keeps its layout default.
        user= (User) getIntent().getSerializableExtra("user");
        if (user != null) {
            String nick = user.getNickName();
            String sign = user.getSign();
            String avter = user.getAvter();

            if (!TextUtils.isEmpty(nick)) {
                nicknameTextView.setText(nick);
            }
            if (!TextUtils.isEmpty(sign)) {
                signTextView.setText(sign);
            }else{
                // An empty signature shows a fixed placeholder text instead of blank.
                signTextView.setText("这个人太懒，什么也没留下~");
            }
            if (!TextUtils.isEmpty(avter)) {
                // The current time appended as a query string makes each load a new URL, so
                // Glide's URL-keyed cache does not show an old avatar after a change.
                String avtarPath = avter + "?" + String.valueOf(System.currentTimeMillis());
                Glide.with(this).load(avtarPath).into(logoImageView);
            }
            if (StringUtil.isNotEmpty(user.getId())){
                userIdTextView.setText(user.getId());

            }
            String sex = user.getSex();
            if (sex != null && !sex.equals("")) {
                // Only "1" is shown as male; any other non-empty value, such as the "2" sent by
                // setSex(2), is shown as female. Null or empty clears the label.
                if (sex.equals("1")) {
                    sexTextView.setText("男");

                }else{
                    sexTextView.setText("女");

                }
            }else{
                sexTextView.setText("");
            }
            String birthday = user.getBirthday();
            // The birthday is kept as a timestamp string and converted to yyyy-MM-dd only for
            // display.
            String str = DateUtil.timeStamp2Date(birthday, "yyyy-MM-dd");
            birthdayTextView.setText(str);
            Log.i("TAG","birthday==="+birthday);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initData.
        EventBus.getDefault().unregister(this);//解绑
    }

    /**
     * 显示选择日期的弹框
     */
    private void showBirthdayPicker() {
        // Reads the cached user rather than the Intent copy, so the picker opens on the birthday
        // saved most recently by setBirthday.
        User user=SPUtils.getObject(this,"user",User.class);
        String birthday = user.getBirthday();
        Calendar c= Calendar.getInstance();//直接获取一个日历对象，包含当前的时间
        datePicker = new DatePicker(this);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(ConvertUtils.toPx(this, 10));
        // The selectable range runs from 1800-01-01 to 2111-01-11.
        datePicker.setRangeEnd(2111, 1, 11);
        datePicker.setRangeStart(1800, 1, 1);
        datePicker.setTextColor(Color.rgb(255, 220, 72));
        if (TextUtils.isEmpty(birthday)) {
            // With no birthday the wheel starts on today. Calendar.MONTH is zero-based, so March
            // gives 2 and is passed as 3.
            datePicker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
        } else {
            String str = DateUtil.timeStamp2Date(birthday, "yyyy-MM-dd");
            // A display string such as "1990-05-17" splits into 1990, 5 and 17; parseInt accepts
            // the leading zero in "05". A shorter split leaves the default selection.
            String[] split = str.split("-");
            if (split != null && split.length >= 3) {
                String year = split[0];
                String month = split[1];
                String day = split[2];
                datePicker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            }
        }

        datePicker.setLabelTextColor(Color.rgb(255, 220, 72));
        datePicker.setSubmitTextColor(Color.rgb(255, 220, 72));
        datePicker.setResetWhileWheel(false);
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker's year, month and day strings are joined into yyyy-MM-dd and turned
                // into a timestamp string; the joined text is also handed on for display.
                String str = year + "-" + month + "-" + day;
                Log.i("TAG", "str===" + str);
                String stamp = DateUtil.date2TimeStamp(str, "yyyy-MM-dd");
                setBirthday(stamp,str);
            }
        });
        datePicker.show();


    }

    private void setBirthday(final String timeStamp, final String birthdayText) {

        // The picked timestamp is sent with "000" appended, so a stamp string "631152000" goes out
        // as "631152000000"; the cache below stores the same suffixed value.
        String url= "https://app.example/api/users/update/birthday?birthday="+timeStamp+"000";
        Log.i("TAG", "setBirthday==" + url);
        Log.i("TAG", "LONG===" + user.getId());
        HttpTask task = new HttpTask(this);
        task.execute(url, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                Log.i("TAG","111111===="+result.result);

                // A result code of -1 counts as a transport failure and only the body's message is
                // toasted, leaving the picker open. Otherwise the body is read as BaseResult,
                // where code "0" means success.
                if (result.code != -1) {
                    BaseResult baseResult= JSON.parseObject(result.result,new TypeReference<BaseResult<String>>(){});
                    if (baseResult != null && baseResult.getCode().equals("0")) {
                        JSONObject jsonObject = JSON.parseObject(result.result);
                        Log.i("TAG","111111===="+jsonObject.toJSONString());
                        String message=jsonObject.getString("message");
                        // On success the cached user gets the new birthday before the label
                        // changes, so reopening the picker starts on the new date.
                        User user = SPUtils.getObject(UserInfoDetailActivity.this,"user",User.class);
                        user.setBirthday(timeStamp + "000");
                        SPUtils.setObject(UserInfoDetailActivity.this, "user", user);
                        birthdayTextView.setText(birthdayText);
                        Toast.makeText(UserInfoDetailActivity.this, message, Toast.LENGTH_SHORT).show();

                    } else {
                        JSONObject jsonObject = JSON.parseObject(result.result);
                        String message=jsonObject.getString("message");
                        Toast.makeText(UserInfoDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    // After any parsed reply, success or not, the picker is closed.
                    if (datePicker != null) {
                        datePicker.dismiss();
                    }
                }else if (result.code == -1) {
                    JSONObject jsonObject = JSON.parseObject(result.result);
                    String message=jsonObject.getString("message");
                    Toast.makeText(UserInfoDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(UserInfoDetailActivity.this, "修改生日失败", Toast.LENGTH_SHORT).show();
                    if (datePicker != null) {
                        datePicker.dismiss();
                    }                }
            }
        });
    }
    /**
     * Asks the server to unbind this device's push registration id, sent with platform 0. The
     * callback only parses the reply and changes no view.
     */
    public void UNBandId() {
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("platform", 0);
        String registrationID = JPushInterface.getRegistrationID(this);
        httpTask.addParam("registrationId", registrationID);
        String url = "https://app.example/api/users/unbind/registration-id";
        httpTask.execute(url, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                }
            }
        });
    }



    /**
     * sex is 1 or 2, coming from the two options in the sex dialog.
     */
    private void setSex(final int sex) {
        String url= "https://app.example/api/users/updateSex?sex="+sex;
        HttpTask task = new HttpTask(this);
        task.execute(url, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    // Only a reply with code "0" updates the cache and label. Another code shows
                    // nothing, and the dialog still closes below.
                    if (baseResult != null && baseResult.getCode().equals("0")) {
                        JSONObject jsonObject = JSON.parseObject(result.result);
                        String message = jsonObject.getString("message");
                        Toast.makeText(UserInfoDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        User user = SPUtils.getObject(UserInfoDetailActivity.this, "user", User.class);
                        user.setSex("" + sex);
                        SPUtils.setObject(UserInfoDetailActivity.this, "user", user);
                        if (sex==1){
                            sexTextView.setText("男");
                        }else{
                            sexTextView.setText("女");
                        }
                    }
                } else {
                    Toast.makeText(UserInfoDetailActivity.this, R.string.login_userinfo_edit_logo_sex, Toast.LENGTH_SHORT).show();
                }
                // Runs for every reply. It dismisses the dialog most recently created by the
                // sex_layout click.
                sexDialog.dismiss();
            }
        });
    }



    /**
     * 登出
     */
    public void loginout() {
        // The cached user is removed before the event is posted, so subscribers reacting to
        // LoginOutEvent already find no user.
        SPUtils.remove(this, "user");
        EventBus.getDefault().post(new LoginOutEvent(true));
    }

    /**
     * 上传头像
     */
    public void uploadImage(String path) {
        // The progress dialog stays up until the callback, which dismisses it on both success and
        // failure.
        progressDialog = CustomProgressDialog.show(this, getResources().getString(R.string.login_userinfo_edit_logo_uploading), true, null);
        HttpTask httpTask = new HttpTask(this);
        // The local path is passed under "file" with the "POSTUSERIMAGE" mode; HttpTask decides
        // how that mode sends it.
        httpTask.addParam("file", path);
        String url= "https://app.example/api/users/updateAvter";
        httpTask.execute(url, "POSTUSERIMAGE", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult= JSON.parseObject(result.result,new TypeReference<BaseResult<String>>(){});
                    if (baseResult!=null&&baseResult.getCode().equals("0")){
                        // The same time-suffix trick forces Glide to fetch the new avatar. The
                        // cache below stores the URL without the suffix.
                        String url = baseResult.getData() + "?" + String.valueOf(System.currentTimeMillis());
                        Glide.with(UserInfoDetailActivity.this).load(url).into(logoImageView);
                        String imageURL = (String) baseResult.getData();
                        updateUserCache(imageURL);
                        // This activity also subscribes to this event, so its own loadUserInfo
                        // runs as well as other screens' handlers.
                        EventBus.getDefault().post(new UserInfoEditSuccessEvent(true));
                        Toast.makeText(UserInfoDetailActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(UserInfoDetailActivity.this, R.string.login_userinfo_edit_logo_fail, Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }

    public void showSelectPicDialog() {
        // Bottom sheet offering camera or gallery; both rows go through clickListener, which
        // dismisses this dialog before starting either source.
        selectPicDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_picture, null);
        Button cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        LinearLayout cameraLayout = (LinearLayout) contentView.findViewById(R.id.cameraLayout);
        LinearLayout galleryLayout = (LinearLayout) contentView.findViewById(R.id.galleryLayout);
        cameraLayout.setOnClickListener(clickListener);
        galleryLayout.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicDialog.dismiss();
            }
        });
        selectPicDialog.setContentView(contentView);
        Window dialogWindow = selectPicDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window is stretched to the full display width and pinned to the bottom by the
        // gravity set above.
        p.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(p);
        selectPicDialog.show();
    }

    /**
     * 从相册选择
     */
    public void openGallery() {
        //开启一个意图，点击跳转到系统相册
        Intent intent = new Intent(Intent.ACTION_PICK);
        //类型是image
        intent.setType("image/*");
        // The picked image's Uri comes back in onActivityResult under CODE_GALLERY_REQUEST.
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    public void openCamera() {
        // The folder is created only when external storage is mounted. The check below only tests
        // the path string, so the intent is built either way.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(cameraDir);
            if (!dir.exists()) {//判断文件夹是否存在
                dir.mkdirs();//创建文件夹
            }
        }
        if (cameraDir != null && !"".equals(cameraDir)) {
            //用当前时间给取得的图片命名
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // The file is named after the current time as 14 digits (yyyyMMddHHmmss) followed by
            // ".jpg".
            String filename = dateFormat.format(new Date()) + ".jpg";
            //这里就将拍的照片存于camera文件夹中
            Uri imageUri = getFileUri(new File(cameraDir, filename));
            // The camera writes to this file, and the crop later uses the same file as both input
            // and output.
            imagePath = cameraDir + filename;
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            //下面这句指定调用相机拍照后的照片存储的路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri);
            startActivityForResult(intent, CODE_CAMERA_REQUEST);
        } else {
            System.out.println("无法保存照片，请检查SD卡是否挂载");
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the screen rows and the picture dialog rows, told apart by view
            // id.
            switch (view.getId()) {
                case R.id.backBtn:
                    finish();
                    break;
                case R.id.birthday_layout://生日
                    showBirthdayPicker();
                    break;
                case R.id.cameraLayout:
                    selectPicDialog.dismiss();
                    openCamera();
                    break;
                case R.id.galleryLayout:
                    selectPicDialog.dismiss();
                    openGallery();
                    break;
                case R.id.logoutBtn:    //登出
                    // Order on logout: cache cleared and event posted, main screen restarted with
                    // the task cleared, then the unbind request is sent with this activity as
                    // context.
                    loginout();
                    Intent intent = new Intent(UserInfoDetailActivity.this, MainFrameActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    UNBandId();//取消消息推送

                    break;
                case R.id.userLogoImageView:    //点击头像进入更改头像流程
                    showSelectPicDialog();
                    break;
                case R.id.userLogoLayout:    //点击头像进入更改头像流程
                    showSelectPicDialog();
                    break;
                case R.id.nicknameLayout:
                    Intent nintent = new Intent(UserInfoDetailActivity.this, UserInfoEditActivity.class);
                    User object = SPUtils.getObject(UserInfoDetailActivity.this, "user", User.class);
                    if (object!=null){
                        // The editor receives the cached user, when there is one, together with a
                        // tag naming the field to edit.
                        nintent.putExtra("user",object);

                    }
                    nintent.putExtra("tag","nickname");
                    // No result branch exists for 1007; changed values come back through
                    // UserInfoEditSuccessEvent instead.
                    startActivityForResult(nintent,1007);
                    break;

                case R.id.sex_layout://修改性别
                    // A new dialog is built on each tap. The field keeps the latest one so setSex
                    // can dismiss it.
                    sexDialog = new MyDialog(UserInfoDetailActivity.this, R.style.customDialog, R.layout.my_dialog);
                    sexDialog.show();
                    TextView manTV = (TextView) sexDialog.findViewById(R.id.man);
                    TextView femaleTV = (TextView) sexDialog.findViewById(R.id.female);
                    manTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSex(1);
                        }
                    });
                    femaleTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSex(2);

                        }
                    });
                    break;
                case R.id.signLayout:
                    Intent signIntent = new Intent(UserInfoDetailActivity.this, UserInfoEditActivity.class);
                    User userObj = SPUtils.getObject(UserInfoDetailActivity.this, "user", User.class);
                    if (userObj!=null){
                        signIntent.putExtra("user",userObj);
                    }
                    signIntent.putExtra("tag","sign");
                    startActivityForResult(signIntent,1007);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Refreshes only nickname and signature from the cache. Empty values leave the current text
     * unchanged, and avatar, sex and birthday are not touched.
     */
    public void loadUserInfo() {
        User user = SPUtils.getObject(this, "user", User.class);
        if (user != null) {
            String name = user.getNickName();
            String sign = user.getSign();
            String avter = user.getAvter();
            if (!TextUtils.isEmpty(name)) {
                nicknameTextView.setText(name);
            }
            if (!TextUtils.isEmpty(sign)) {
                signTextView.setText(sign);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照
        if (requestCode == CODE_CAMERA_REQUEST) {
            // The crop runs only if the camera reported success and a target path was set.
            if (resultCode == RESULT_OK && StringUtil.isNotEmpty(imagePath)) {
                startActivityForResult(invokeSystemCrop(getFileUri(new File(imagePath))), CODE_RESULT_REQUEST);
            }
        }
        // 从相册选择
        if (requestCode == CODE_GALLERY_REQUEST) {
            if (resultCode != RESULT_CANCELED && data != null) {

                Uri selectedImage = data.getData();
                try {
                    //直接根据uri获取路径
                    String paths = FileUtils.getRealFilePath(this, selectedImage);
                    String filename = System.currentTimeMillis() + ".jpg";
                    imagePath = cameraDir + filename;//需要上传的图片
                    startActivityForResult(invokeSystemCrop(getFileUri(new File(paths))), CODE_RESULT_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.login_userinfo_edit_logo_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // 取得裁剪后的图片
        if (requestCode == CODE_RESULT_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The cropped file is shown at once from disk, then uploaded; the server URL
                // replaces it when the upload succeeds.
                Bitmap bitmap = getBitmap(imagePath);
                logoImageView.setImageBitmap(bitmap);
                uploadImage(imagePath);
            }
        }
    }

    /**
     * 存储到sd卡
     */
    public static boolean saveImage(Bitmap mBitmap, String savePath) {
        // Writes the bitmap as JPEG at quality 100, replacing any existing file. The result
        // becomes true once flush and close finish without an exception.
        boolean result = false;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(savePath, false));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return result;
    }

    public static Bitmap getBitmap(String filePath) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            File file = new File(filePath);
            // A missing file is created empty before being read. BitmapFactory returns null for
            // data it cannot decode, so this case yields a null bitmap.
            if (!file.exists()) {
                boolean result = false;
                try {
                    result = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("---创建文件结果----" + result);
            }
            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void updateUserCache(String imageURL) {
        // Reads the cached user, replaces only the avatar URL and writes the whole object back.
        User user = SPUtils.getObject(this, "user", null);
        user.setAvter(imageURL);
        SPUtils.setObject(this, "user", user);
    }

    /**
     * 用户修改资料成功消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoEditSuccess(UserInfoEditSuccessEvent event) {
        loadUserInfo();
    }

    @Override
    protected int getTintColor() {
        return Color.parseColor("#ffffff");
    }


    /**
     * 通过文件获取其 Uri，因需处理兼容性问题
     */
    private Uri getFileUri(File file) {
        // A null file fails here with an explicit exception instead of inside the URI calls.
        if (file == null) {
            throw new NullPointerException();
        }
        //Android 7.0 及以上需通过 FileProvider 获取 Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(getApplicationContext(), "com.zhihu.matisse.sample.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }




    /**
     * 封装裁剪图片
     */
    public Intent invokeSystemCrop(Uri uri) {
        Intent src = new Intent("com.android.camera.action.CROP");
        // Read and write grants let the crop app open the source Uri and write its result.
        src.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        //设置裁剪时输入的数据
        src.setDataAndType(uri, "image/*");
        //发送裁剪信号
        src.putExtra("crop", "true");
        //允许缩放
        src.putExtra("scale", true);
        // 设置裁剪框的宽高比例
        src.putExtra("aspectX", 1);
        // A 1:1 aspect ratio together with outputX/outputY gives a 300×300 square avatar.
        src.putExtra("aspectY", 1);
        //设置裁剪的图片输出宽高
        src.putExtra("outputX", 300);
        src.putExtra("outputY", 300);
        //设置是否需要bitmap数据
        src.putExtra("return-data", false);
        //关闭人脸识别
        src.putExtra("noFaceDetection", true);
        //裁剪后的图片输出路径
        File file = new File(imagePath);
        // The crop output goes to imagePath, so its parent folder is created if absent; imagePath
        // must already be set when this is called.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The output target is always a file Uri built from imagePath, whatever the Android
        // version.
        src.putExtra("output", Uri.fromFile(file));
        src.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());



        return src;
    }

}
