/*
 * Drives the my tab and every screen it opens under Robolectric, checking what each shows, where
 * each tap leads, and what ends up in the stored "user" object and in Backend. Each test signs in
 * a user (or none) and often rewrites that stored user with SPUtils to set up its case. It then
 * clicks through activities with follow and waits for later results with waitUntil. The private
 * helpers at the end stand in for what lies outside the app: gallery, camera and crop results,
 * finger taps, and view lookups by type or by click listener. Sign-in steps come from
 * SignInJobsTest's static askCode, type and returnResult.
 */
package com.velvenia.neets.activity.my;

import static com.velvenia.neets.activity.my.SignInJobsTest.askCode;
import static com.velvenia.neets.activity.my.SignInJobsTest.returnResult;
import static com.velvenia.neets.activity.my.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.community.NoticeCenterActivity;
import com.velvenia.neets.activity.community.TopicDetailsActivity;
import com.velvenia.neets.activity.detail.ProblemWebviewActivity;
import com.velvenia.neets.activity.detail.WebSourceMoreActivity;
import com.velvenia.neets.activity.personal.PersonalActivity;
import com.velvenia.neets.model.User;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.testing.Backend;
import com.velvenia.neets.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The my tab, profile, phone, settings, about, feedback, messages, footprints. */
public class MyJobsTest extends AppTest {

    @Test
    public void myTabShowsTheUserAndEachRowOpensItsScreen() {
        // signIn hands back the User, which is edited here and written back under "user" so the my
        // tab opens on this nickname, sign and avatar.
        User user = signIn("10001");
        user.setNickName("追剧小能手");
        user.setSign("好剧不等人");
        user.setAvter("http://app.example/images/avatar-10001.png");
        SPUtils.setObject(context(), "user", user);
        MainFrameActivity main = myTab();
        // The row is expected to join nickname and sign, so a missing sign or nickname fails this
        // contains check.
        assertTrue(texts(main).contains("追剧小能手 | 好剧不等人"));
        android.widget.ImageView avatar = main.findViewById(R.id.userLogoImageView); // the backend's picture, not the placeholder
        // The downloaded picture is told apart from the placeholder only by intrinsic width: the
        // wait ends once the ImageView holds a drawable whose width differs from the mipmap's.
        int placeholder = main.getResources().getDrawable(R.mipmap.mine_info_defaultlogo).getIntrinsicWidth();
        waitUntil("the avatar", () -> avatar.getDrawable().getIntrinsicWidth() != placeholder);

        // rows and screens are parallel arrays, so rows[i] must start screens[i]; for example
        // index 2, historyRecordLayout, must start NewFootPrintActivity. A new row needs its
        // screen at the same index.
        int[] rows = {R.id.userInfoLayout, R.id.searchBtn, R.id.historyRecordLayout, R.id.feedbackLayout, R.id.settingLayout,
                R.id.aboutLayout, R.id.mobileLayout, R.id.responsibly};
        Class<?>[] screens = {PersonalActivity.class, NoticeCenterActivity.class, NewFootPrintActivity.class, TopicDetailsActivity.class,
                SettingActivity.class, AboutActivity.class, BindMobileActivity.class, ProblemWebviewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // the latest click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myTabLoginGatesAndEmptySign() {
        User user = signIn("10001");
        // The user stays stored but is marked signed out, so each row in the loop below must lead
        // to LoginActivity instead of its screen.
        user.setLogin(false);
        user.setNickName("老用户");
        SPUtils.setObject(context(), "user", user);
        MainFrameActivity main = myTab();
        // With no sign set on this user, the row is expected to show the default text in its
        // place.
        assertTrue(texts(main).contains("老用户 | 这个人太懒，什么也没留下~"));
        for (int row : new int[]{R.id.userInfoLayout, R.id.searchBtn, R.id.historyRecordLayout, R.id.settingLayout, R.id.mobileLayout}) {
            main.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // With no stored user at all, footprints still lead to login, while about opens in both
        // cases.
        SPUtils.remove(context(), "user");
        main.findViewById(R.id.historyRecordLayout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.aboutLayout).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileEditsReachTheBackendAndTheMyTab() throws IOException {
        signIn("10001");
        MainFrameActivity main = myTab();
        main.findViewById(R.id.userInfoLayout).performClick();
        // Reaches the profile in two steps, my tab to PersonalActivity to UserInfoDetailActivity,
        // as a user would.
        PersonalActivity personal = follow(main, PersonalActivity.class);
        personal.findViewById(R.id.ed_content).performClick();
        UserInfoDetailActivity detail = follow(personal, UserInfoDetailActivity.class);

        detail.findViewById(R.id.sex_layout).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.female).performClick();
        // Waits for both the dialog closing and the row changing, so neither is checked before the
        // choice has been applied.
        waitUntil("the sex", () -> !sex.isShowing() && texts(detail).contains("性别 | 女"));

        detail.findViewById(R.id.birthday_layout).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(1995, 5, 20) is the twentieth of June
        // and the row is expected to read 1995-06-20.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1995, 5, 20);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the birthday", () -> texts(detail).contains("生日 | 1995-06-20"));

        detail.findViewById(R.id.userLogoLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryLayout).performClick();
        Intent album = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Answers the ACTION_PICK with a real JPEG written by picture, which makes the screen ask
        // for a crop next.
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.jpg"))));
        // The crop answer must come before the upload toast can appear.
        crop(detail);
        waitUntil("the upload", () -> "头像上传成功".equals(lastToast()));

        detail.findViewById(R.id.nicknameLayout).performClick();
        edit(follow(detail, UserInfoEditActivity.class), "新昵称");
        detail.findViewById(R.id.signLayout).performClick();
        edit(follow(detail, UserInfoEditActivity.class), "今天也在追剧");
        // The detail rows must show both text edits together with the earlier sex and birthday
        // changes.
        assertTrue(texts(detail).contains("新昵称 | ID | 10001 | 性别 | 女 | 生日 | 1995-06-20 | 签名 | 今天也在追剧"));
        // The my tab, still open underneath, is expected to pick up the new nickname and sign
        // without being relaunched.
        assertTrue(texts(main).contains("新昵称 | 今天也在追剧"));

        // signing in again brings the profile back from the backend
        ValidateCodeActivity code = askCode(launch(LoginActivity.class), "13800000001");
        // Signing in again replaces the stored user with what the backend returns, so the asserts
        // below prove that each edit reached the backend and not only the local copy.
        type(code, Backend.smsCode("13800000001"));
        waitUntil("the sign-in", code::isFinishing);
        User back = SPUtils.getObject(context(), "user", User.class);
        // The female choice made above is expected back as sex 2.
        assertEquals("新昵称/今天也在追剧/2", back.getNickName() + "/" + back.getSign() + "/" + back.getSex());
        assertTrue(back.getAvter().startsWith("http://app.example/uploads/"));
        // The birthday comes back as a timestamp and is turned into a date string to compare with
        // the picked day.
        assertEquals("1995-06-20", com.velvenia.neets.util.DateUtil.timeStamp2Date(back.getBirthday(), "yyyy-MM-dd"));
    }

    @Test
    public void profileRulesLimitsEmptyValuesCameraAndLogout() throws IOException {
        User user = signIn("10001");
        user.setNickName("追剧小能手");
        user.setSign("好剧不等人");
        SPUtils.setObject(context(), "user", user);
        // Opens the detail screen directly, passing the user as the "user" extra, instead of going
        // through the tabs.
        UserInfoDetailActivity detail = launch(UserInfoDetailActivity.class,
                new Intent(context(), UserInfoDetailActivity.class).putExtra("user", user));
        detail.findViewById(R.id.nicknameLayout).performClick();
        UserInfoEditActivity nick = follow(detail, UserInfoEditActivity.class);
        EditText input = nick.findViewById(R.id.userInfoEditText);
        input.setText("一二三四五六七八九十壹贰叁");
        // Thirteen characters typed and twelve kept: the nickname field is capped at twelve.
        assertEquals("一二三四五六七八九十壹贰", input.getText().toString());
        input.setText("");
        nick.findViewById(R.id.finishBtn).performClick();
        // An empty nickname is refused with a toast, so the finish tap does not close the edit
        // screen.
        assertEquals("昵称不能为空", lastToast());

        detail.findViewById(R.id.signLayout).performClick();
        UserInfoEditActivity sign = follow(detail, UserInfoEditActivity.class);
        input = sign.findViewById(R.id.userInfoEditText);
        input.setText("一二三四五六七八九十一二三四五六七八九十多");
        // Twenty-one characters typed, twenty kept.
        assertEquals(20, input.length());
        // Unlike the nickname, an empty sign is accepted and saved.
        edit(sign, "");
        assertTrue(texts(detail).contains("签名 | 好剧不等人"));
        // The stored sign becomes "" even though the detail row above still shows the old one.
        assertEquals("", SPUtils.getObject(context(), "user", User.class).getSign());

        detail.findViewById(R.id.userLogoImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLayout).performClick();
        // A cancelled camera result must lead to no crop request, which the next line checks.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull("cancelling the camera starts nothing", shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.userLogoImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLayout).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme()); // a file:// one makes Android 7+ refuse to start the camera
        picture(Environment.getExternalStorageDirectory() + photo.getPath().replaceFirst("^/external", "")); // the file the Uri names (file_paths.xml)
        // The camera answers with OK and no data, so the screen must read the file it named in
        // EXTRA_OUTPUT, written just above.
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        crop(detail);
        waitUntil("the upload", () -> "头像上传成功".equals(lastToast()));

        detail.findViewById(R.id.logoutBtn).performClick();
        // Logout clears the stored user and goes back to MainFrameActivity.
        assertNull(SPUtils.getObject(context(), "user", User.class));
        assertEquals(MainFrameActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindsAndUnbindsThePhone() {
        User user = signIn("10003");
        // A user with a unionid set and no phone; the bind screen is expected to say no phone is
        // bound and offer binding.
        user.setUnionid("wx_weekend");
        SPUtils.setObject(context(), "user", user);
        MainFrameActivity main = myTab();
        main.findViewById(R.id.mobileLayout).performClick();
        BindMobileActivity bind = follow(main, BindMobileActivity.class);
        assertTrue(texts(bind).contains("未绑定手机号 | 绑定手机号"));
        bind.findViewById(R.id.bindMobileBtn).performClick();
        LoginActivity login = follow(bind, LoginActivity.class);
        ValidateCodeActivity code = askCode(login, "13800000003");
        // Reached from the bind screen, the code page offers "绑定" (bind) instead of signing in.
        assertTrue(texts(code).contains("绑定"));
        type(code, Backend.smsCode("13800000003"));
        waitUntil("the binding", code::isFinishing);
        assertEquals("绑定成功", lastToast());
        // Robolectric does not pass results up by itself, so they are handed back one step at a
        // time in this order: code to login, then login to bind.
        returnResult(login, code);
        returnResult(bind, login);
        // The bound number is masked in the middle: 13800000003 shows as 138****0003.
        assertTrue(texts(bind).contains("已绑定手机号：138****0003 | 解绑手机号"));

        bind.findViewById(R.id.bindMobileBtn).performClick();
        BindMobileInputMobileActivity unbind = follow(bind, BindMobileInputMobileActivity.class);
        ((EditText) unbind.findViewById(R.id.mobile_EditText)).setText("13800000003");
        unbind.findViewById(R.id.next_StepBtn).performClick();
        waitUntil("the unbinding", unbind::isFinishing);
        assertEquals("解绑成功", lastToast());
        returnResult(bind, unbind);
        assertTrue(texts(bind).contains("未绑定手机号 | 绑定手机号"));
        // After unbinding, the stored phone becomes "".
        assertEquals("", SPUtils.getObject(context(), "user", User.class).getPhone());
    }

    @Test
    public void phoneRulesPhoneOnlyUserWrongCodeAndNumberNotBound() {
        User user = signIn("10001");
        // With a stored phone, the bind screen only shows the masked number and hides its button,
        // so this user can neither bind nor unbind here.
        user.setPhone("13800000001");
        SPUtils.setObject(context(), "user", user);
        MainFrameActivity main = myTab();
        main.findViewById(R.id.mobileLayout).performClick();
        BindMobileActivity phoneOnly = follow(main, BindMobileActivity.class);
        assertTrue(texts(phoneOnly).endsWith("138****0001"));
        assertEquals(View.GONE, phoneOnly.findViewById(R.id.bindMobileBtn).getVisibility());

        user = signIn("10002");
        user.setUnionid("wx_test-code");
        SPUtils.setObject(context(), "user", user);
        // FLG "1" opens login in the same binding mode the bind button uses.
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class).putExtra("FLG", "1"));
        ValidateCodeActivity code = askCode(login, "13800000009");
        String sent = Backend.smsCode("13800000009");
        // Builds a wrong code by changing the sixth digit, 0 if it was 9 and 9 otherwise, so it
        // always differs: 123459 becomes 123450.
        type(code, sent.substring(0, 5) + (sent.charAt(5) == '9' ? '0' : '9'));
        waitUntil("the refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(code.isFinishing());

        BindMobileInputMobileActivity unbind = launch(BindMobileInputMobileActivity.class,
                new Intent(context(), BindMobileInputMobileActivity.class).putExtra("FLG", "0"));
        ((EditText) unbind.findViewById(R.id.mobile_EditText)).setText("13800000001");
        unbind.findViewById(R.id.next_StepBtn).performClick();
        waitUntil("the refusal", () -> "手机号与绑定的号码不一致".equals(lastToast()));
        assertFalse(unbind.isFinishing());
    }

    @Test
    public void settingsSwitchesCacheAndLogout() throws IOException {
        signIn("10001");
        // A 4096-byte cache file makes the shown size come out in KB and gives the clear step
        // something to remove.
        try (FileOutputStream out = new FileOutputStream(new File(context().getCacheDir(), "cached"))) {
            out.write(new byte[4096]);
        }
        MainFrameActivity main = myTab();
        main.findViewById(R.id.settingLayout).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        SwitchButton push = settings.findViewById(R.id.switch_button);
        SwitchButton replies = settings.findViewById(R.id.switch_button2);
        // Waits until the server-backed switches read checked, so the taps below change settings
        // that are already loaded.
        waitUntil("the message settings", () -> replies.isChecked() && ((SwitchButton) settings.findViewById(R.id.switch_button3)).isChecked());
        // The SwitchButton is driven with touch events through tap, not with performClick.
        tap(push);
        waitUntil("push on", () -> "已开启消息推送".equals(lastToast()));
        // The push choice is also stored locally under "SwitchSelect".
        assertTrue(SPUtils.readBoolean(context(), "SwitchSelect"));
        tap(replies);
        // Gives the replies change time to be sent before a new screen reads the settings back.
        settle(1000);

        // A fresh SettingActivity must read back replies off and push on.
        SettingActivity again = launch(SettingActivity.class);
        SwitchButton replies2 = again.findViewById(R.id.switch_button2);
        waitUntil("the settings read back", () -> ((SwitchButton) again.findViewById(R.id.switch_button3)).isChecked());
        assertFalse(replies2.isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_button)).isChecked());
        tap(again.findViewById(R.id.switch_button));
        waitUntil("push off", () -> "已关闭消息推送".equals(lastToast()));
        assertFalse(SPUtils.readBoolean(context(), "SwitchSelect"));

        TextView cache = again.findViewById(R.id.tv_cache_size);
        assertTrue(cache.getText().toString().endsWith("KB"));
        again.findViewById(R.id.relative_layout_clear_chace).performClick();
        // After clearing, the size reads "0K".
        assertEquals("0K", cache.getText().toString());

        again.findViewById(R.id.logoutBtn).performClick();
        assertNull(SPUtils.getObject(context(), "user", User.class));
        assertEquals(MainFrameActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRefusedPushRequestTurnsTheSwitchBackOnce() {
        signIn("99999"); // a user the backend does not know: it refuses
        SettingActivity settings = launch(SettingActivity.class);
        SwitchButton push = settings.findViewById(R.id.switch_button);
        tap(push);
        waitUntil("the switch turned back", () -> !push.isChecked());
        signIn("10001"); // from now on the backend would accept a request
        // Advances the main looper 2.5 s in 500 ms steps with settle between, so any delayed
        // second attempt would run; the switch must stay off.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle(200);
        }
        assertFalse(push.isChecked());
        assertFalse(SPUtils.readBoolean(context(), "SwitchSelect"));
    }

    @Test
    public void aboutOpensTheDisclaimerAndSoDoesTheMyTab() {
        MainFrameActivity main = myTab();
        main.findViewById(R.id.aboutLayout).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        about.findViewById(R.id.responsibility).performClick();
        assertTrue(texts(follow(about, ResponsibilityActivity.class)).contains("免责声明"));
        main.findViewById(R.id.responsibly).performClick();
        ProblemWebviewActivity page = follow(main, ProblemWebviewActivity.class);
        assertTrue(texts(page).contains("免责声明"));
        // The disclaimer page is a WebView loading the fixed disclaimer address.
        assertEquals("https://app.example/disclaimer", shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentFromTheDisclaimer() {
        signIn("10001");
        MainFrameActivity main = myTab();
        main.findViewById(R.id.aboutLayout).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        about.findViewById(R.id.responsibility).performClick();
        ResponsibilityActivity disclaimer = follow(about, ResponsibilityActivity.class);
        disclaimer.findViewById(R.id.tv_feedback).performClick();
        FeedbackActivity feedback = follow(disclaimer, FeedbackActivity.class);
        feedback.findViewById(R.id.feedbackSubmitBtn).performClick();
        // Submitting with no content is refused with a toast and the screen stays.
        assertEquals("请填写反馈内容", lastToast());
        ((EditText) feedback.findViewById(R.id.contactEditText)).setText("qq 12345");
        ((EditText) feedback.findViewById(R.id.contentEditText)).setText("播放页偶尔会卡住");
        feedback.findViewById(R.id.feedbackSubmitBtn).performClick();
        waitUntil("the feedback sent", feedback::isFinishing);
        assertEquals("反馈成功", lastToast());
    }

    @Test
    public void messagesOpenFromTheNoticeCentre() {
        signIn("10001");
        MainFrameActivity main = myTab();
        main.findViewById(R.id.searchBtn).performClick();
        NoticeCenterActivity notices = follow(main, NoticeCenterActivity.class);
        notices.findViewById(R.id.rl_update).performClick();
        Message2Activity updates = follow(notices, Message2Activity.class);
        // The update list is expected to show date, show and episode for each entry, the newer one
        // first.
        waitUntil("the updates", () -> texts(updates).contains("2024-05-13 | 云中书 | 第18集 | 2024-05-12 | 剑影少年 | 第10集"));
        notices.findViewById(R.id.rl_system).performClick();
        assertTrue(texts(follow(notices, MessageActivity.class)).contains("消息 | 暂无消息"));
    }

    @Test
    public void footprintsListDeleteAndClear() {
        signIn("10001");
        // Opening an episode from this site page records the footprint that the list below must
        // show first.
        WebSourceMoreActivity site = launch(WebSourceMoreActivity.class, new Intent(context(), WebSourceMoreActivity.class)
                .putExtra("Key", "剑影少年").putExtra("SourceName", "tv.site-a.example").putExtra("VideoId", "5"));
        waitUntil("the themes", () -> texts(site).contains("第2集(更新至10集)"));
        // clickable climbs from the text to the ancestor holding the click listener, since the
        // text view itself has none.
        clickable(withText(site, "第2集(更新至10集)")).performClick();

        MainFrameActivity main = myTab();
        main.findViewById(R.id.historyRecordLayout).performClick();
        NewFootPrintActivity footprints = follow(main, NewFootPrintActivity.class);
        waitUntil("the new footprint", () -> texts(footprints).contains("在剑影少年观看了 | 剑影少年 | 第2话"));
        RecyclerView list = footprints.findViewById(R.id.foot_recycler);
        // Scrolls to the last position so the older day's group gets bound and its texts can be
        // found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the older one", () -> texts(footprints).contains("2024 | 05月06日 | 在甲站观看了 | 云中书 | 第3集"));
        View day = withText(footprints, "05月06日");
        while (day.getParent() != list) day = (View) day.getParent();
        day.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting a day removes only that day's entries; the newer footprint must remain.
        waitUntil("the day deleted", () -> !texts(footprints).contains("云中书"));
        assertTrue(texts(footprints).contains("剑影少年 | 第2话"));
        footprints.findViewById(R.id.tv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("all cleared", () -> texts(footprints).contains("还没有足迹") && !texts(footprints).contains("剑影少年"));
    }

    /**
     * Launches the main screen, taps the my tab button, then idles the main looper so work posted
     * by the tab runs before the test reads any view.
     */
    private static MainFrameActivity myTab() {
        MainFrameActivity main = launch(MainFrameActivity.class);
        main.findViewById(R.id.activity_main_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Types the value into the edit screen, taps "完成" and waits for it to close. */
    private static void edit(UserInfoEditActivity edit, String value) {
        ((EditText) edit.findViewById(R.id.userInfoEditText)).setText(value);
        edit.findViewById(R.id.finishBtn).performClick();
        // The edit screen finishes only after the save, so waiting on isFinishing means the value
        // has been passed back.
        waitUntil("the edit saved", edit::isFinishing);
    }

    /** Plays the system crop the profile screen asked for: writes the cropped picture where it asked. */
    private static void crop(UserInfoDetailActivity detail) throws IOException {
        Intent crop = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's "output" Uri carries an absolute path, so picture writes the cropped file
        // exactly where the screen will read it.
        picture(((Uri) crop.getParcelableExtra("output")).getPath());
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static File picture(String path) throws IOException {
        // An absolute path is used as given; a relative one such as "album.jpg" goes under the
        // app's external files directory.
        File file = path.startsWith("/") ? new File(path) : new File(context().getExternalFilesDir(null), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank 300 by 300 bitmap as a JPEG at quality 90, enough for the screens to
            // decode and upload.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A finger tap: down and up on the view's middle. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events use the same timestamp and the view's centre, with meta state 0 and no move
        // between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
