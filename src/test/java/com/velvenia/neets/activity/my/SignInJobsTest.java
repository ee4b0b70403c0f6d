/*
 * Drives sign-in from the my tab and the login screen: phone number and SMS code with the code
 * page's countdown, and WeChat authorisation. The WeChat reply is simulated by handing
 * WXEntryActivity the intent WeChat would send back. Tests follow each started activity, type
 * codes read from Backend, and check the toast, the stored "user" and the my tab row. askCode,
 * type and returnResult are static so MyJobsTest can reuse them. startTimer and wechatAnswers play
 * the parts Robolectric does not run here, the started TimerService and the WeChat app.
 */
package com.velvenia.neets.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.model.User;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.testing.Backend;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.TimerService;
import com.velvenia.neets.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in by SMS code and with WeChat, from the my tab. */
public class SignInJobsTest extends AppTest {

    @Test
    public void signsInBySmsCodeFromTheMyTab() {
        MainFrameActivity main = myTab();
        assertTrue(texts(main).contains("点击登录"));
        main.findViewById(R.id.userInfoLayout).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        ValidateCodeActivity code = askCode(login, "13800000001");
        // The code page shows the number and a countdown starting at 60 s.
        assertTrue(texts(code).contains("13800000001 | (60s)"));
        // The countdown runs only once the started TimerService is built by hand; the next wait
        // checks that it ticked to 59 s.
        ServiceController<TimerService> timer = startTimer(code);
        waitUntil("the countdown", () -> texts(code).contains("(59s)"));

        type(code, Backend.smsCode("13800000001"));
        waitUntil("the sign-in", code::isFinishing);
        // Destroys the service built for the test once the sign-in is done.
        timer.destroy();
        assertEquals("登录成功", lastToast());
        // The login screen finishes only after it gets the code page's result.
        returnResult(login, code);
        assertTrue(login.isFinishing());
        User user = SPUtils.getObject(context(), "user", User.class);
        assertEquals("10001", user.getId());
        assertTrue(user.isLogin());
        // The signed-in user's id is also stored as "alias" in the "jpush" preferences.
        assertEquals("10001", context().getSharedPreferences("jpush", 0).getString("alias", null));
        assertTrue(texts(main).contains("追剧小能手 | 好剧不等人"));
    }

    @Test
    public void smsRulesBadNumberWrongCodeAndResend() {
        LoginActivity login = launch(LoginActivity.class);
        EditText mobile = login.findViewById(R.id.mobileEditText);
        // Ten digits leave "next" disabled.
        mobile.setText("1380000000");
        assertFalse(login.findViewById(R.id.nextStepBtn).isEnabled());
        // Eleven digits enable "next", but this number is refused with a toast and nothing is
        // started.
        mobile.setText("12345678901");
        login.findViewById(R.id.nextStepBtn).performClick();
        assertEquals("手机号格式不正确", lastToast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        settle(1100); // "next" takes one tap a second
        ValidateCodeActivity code = askCode(login, "13800000002");
        code.findViewById(R.id.loginBtn).performClick();
        assertEquals("请填写验证码", lastToast());
        String sent = Backend.smsCode("13800000002");
        // Same one-digit change as elsewhere, so the code is always wrong.
        type(code, sent.substring(0, 5) + (sent.charAt(5) == '9' ? '0' : '9'));
        waitUntil("the refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(code.isFinishing());
        // five digits fill five boxes and send nothing; the sixth sends again, and a seventh is not taken
        ShadowToast.reset();
        type(code, "12345");
        assertTrue(texts(code.findViewById(R.id.edit_security_code)).startsWith("1 | 2 | 3 | 4 | 5"));
        settle(1000);
        assertNull(lastToast());
        type(code, "1234567");
        assertEquals("123456", ((EditText) code.findViewById(R.id.edit_security_code).findFocus()).getText().toString());
        waitUntil("the new code's check", () -> "验证码错误".equals(lastToast()));

        // the countdown ends (a code valid for 1 s), "resend" shows and asks for a new code
        code.getIntent().putExtra("timeLeft", 1000L);
        ValidateCodeActivity again = launch(ValidateCodeActivity.class, code.getIntent());
        startTimer(again);
        waitUntil("the resend offer", () -> again.findViewById(R.id.resendValidateCodeTextView).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.resendValidateCodeTextView).performClick();
        // The new code must differ from the first one, and the countdown restarts at 60 s.
        waitUntil("a new code", () -> !sent.equals(Backend.smsCode("13800000002")) && texts(again).contains("(60s)"));
        type(again, Backend.smsCode("13800000002"));
        waitUntil("the sign-in", again::isFinishing);
        assertEquals("10002", SPUtils.getObject(context(), "user", User.class).getId());
    }

    @Test
    public void signsInWithWechatFromTheMyTab() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // An installed package with WeChat's package name and a signature, so the login screen
        // treats WeChat as present.
        wechat.signatures = new Signature[]{new Signature("0badc0de")};
        shadowOf(context().getPackageManager()).installPackage(wechat);
        MainFrameActivity main = myTab();
        main.findViewById(R.id.userInfoLayout).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        login.findViewById(R.id.wechatBtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您将使用微信授权登陆"));
        ask.findViewById(R.id.sureBtn).performClick();

        // Sends the reply WeChat would send for auth code "test-code", which signs in user 10002.
        launch(WXEntryActivity.class, wechatAnswers(login, "test-code"));
        waitUntil("the sign-in", login::isFinishing);
        assertEquals("登陆成功", lastToast());
        assertEquals("10002", SPUtils.getObject(context(), "user", User.class).getId());
        // The my tab row shows the profile of the user who signed in through WeChat.
        assertTrue(texts(main).contains("影评人阿青 | 只看高分剧"));
    }

    @Test
    public void wechatRulesNotInstalledAndBindMode() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.wechatBtn).performClick();
        assertEquals("您尚未安装微信", lastToast());
        LoginActivity bind = launch(LoginActivity.class, new Intent(context(), LoginActivity.class).putExtra("FLG", "1"));
        // In binding mode (FLG "1") the WeChat sign-in option is hidden.
        assertEquals(View.GONE, bind.findViewById(R.id.wechat_login).getVisibility());
    }

    private static MainFrameActivity myTab() {
        MainFrameActivity main = launch(MainFrameActivity.class);
        main.findViewById(R.id.activity_main_my).performClick();
        // Idles the main looper so the tab's posted work is done before the test reads views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Types the number, taps "next" and follows to the code page. */
    static ValidateCodeActivity askCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.mobileEditText)).setText(phone);
        login.findViewById(R.id.nextStepBtn).performClick();
        waitUntil("the code page", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, ValidateCodeActivity.class);
    }

    /** Types a code into the code boxes, as the keyboard does: the old one deleted first. */
    static void type(ValidateCodeActivity code, String digits) {
        // Uses whichever code box has focus; clearing it first keeps earlier digits from being
        // kept, so only the new ones count.
        EditText input = (EditText) code.findViewById(R.id.edit_security_code).findFocus();
        input.setText("");
        input.setText(digits);
    }

    /** Runs the countdown service the code page started. */
    private static ServiceController<TimerService> startTimer(ValidateCodeActivity code) {
        // Drains started services until it finds TimerService; any others in front of it are
        // dropped.
        for (Intent i; (i = shadowOf(code).getNextStartedService()) != null; ) {
            if (TimerService.class.getName().equals(i.getComponent().getClassName())) {
                // Runs create and then one start command with flags 0 and start id 1.
                return Robolectric.buildService(TimerService.class, i).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("the timer was not started");
    }

    /** Delivers the result the finished screen set to the screen that started it. */
    static void returnResult(Activity caller, Activity finished) {
        // The finished activity's own intent stands for the request, paired with the result code
        // and data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The intent WeChat opens our WXEntryActivity with when the user allowed the sign-in. */
    private static Intent wechatAnswers(Activity from, String authCode) {
        // The authorisation reply carries only the code and is packed into a bundle the way the
        // SDK reads it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = authCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addresses the message to this app's WXEntryActivity, where a real WeChat reply would
        // arrive.
        args.targetPkgName = context().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        while (shadowOf(from).getNextStartedActivity() != null) ; // what the request to WeChat started
        // MMessageActV2.send starts an activity from the caller, and the next line takes that
        // intent back instead of letting it run.
        MMessageActV2.send(from, args);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The token extra marks the intent as a WeChat message so WXEntryActivity handles it.
        return intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }
}
