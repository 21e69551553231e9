/*
 * Drives LoginActivity from the app's start. open() launches home, registers this test on the
 * default EventBus and checks that home's login gate refuses; the login screen is then built from
 * the intent the gate started. Tests log in by phone and SMS code, with the code taken from
 * LoginRoutes, or through the tv_wx sign-in with JShareInterface's answer set first.
 * assertLoggedIn checks the app state, the saved nickname, a single LoginEvent and that the gate
 * now passes. unregister() removes the subscriber after each test.
 */
package com.selrivel.mwbox.ui.lun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jiguang.share.android.api.JShareInterface;
import event.LoginEvent;
import standin.LoginRoutes;
import utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800138000";

    /**
     * Filled by onLogin; a login that works must post exactly one event, and a refused one none.
     */
    private final List<LoginEvent> events = new ArrayList<>();
    /**
     * Kept from open() so that assertLoggedIn and the later text check ask the same home.
     */
    private BaseActivity<?> home;

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** From the app's start, the login gate opens the login screen for a user not logged in. */
    private LoginActivity open() throws Exception {
        home = (BaseActivity<?>) Start.launch();
        // Registered after the launch and before any login, so only this test's logins are
        // counted.
        EventBus.getDefault().register(this);
        // checkLogin returns false for a user not logged in and starts LoginActivity, which the
        // next started intent must name.
        assertFalse(home.checkLogin());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
    }

    private static void waitForToast(String text) throws InterruptedException {
        Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone and asks for a code; the code panel opens. */
    private static void askCode(LoginActivity login) throws InterruptedException {
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.tv_check);
        Screen.waitFor(() -> login.smsLayout.getVisibility() == View.VISIBLE);
    }

    private void assertLoggedIn(LoginActivity login, String userId) {
        assertTrue(login.isFinishing());
        assertEquals(userId, App.getInstance().userId);
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals(userId, SpUtils.getString("user_key_nickname"));
        // Exactly one LoginEvent, of type 1, must have been posted for the login.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).type);
        assertTrue(home.checkLogin());
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        LoginActivity login = open();
        askCode(login);
        assertEquals(View.GONE, login.checkLayout.getVisibility());
        assertEquals(login.getString(R.string.login_sms_suc), ShadowToast.getTextOfLatestToast());
        assertFalse(login.countDownView.isEnabled());
        // LoginRoutes.smsOf gives the code the server issued for this phone.
        type(login, R.id.et_sms, LoginRoutes.smsOf(PHONE));
        click(login, R.id.tv_login);
        Screen.waitFor(login::isFinishing);
        assertLoggedIn(login, "10001");
        // The home's game tab heard the login and shows the user.
        Screen.waitFor(() -> Screen.texts(home).contains("10001"));
    }

    @Test
    public void wechatSignInLogsInThroughTheServer() throws Exception {
        LoginActivity login = open();
        // The next authorisation is set to answer granted, with a token and an openid, before the
        // tap asks for it.
        JShareInterface.answerGranted("token", "openid");
        click(login, R.id.tv_wx);
        Screen.waitFor(login::isFinishing);
        assertLoggedIn(login, "10001");
        // The loading dialog shown during the sign-in must be closed once it is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void invalidPhoneOrCodeIsRefusedBeforeTheServer() throws Exception {
        LoginActivity login = open();
        String wrongPhone = login.getString(R.string.login_correct_phone);
        // The app refuses this number as a phone, so tv_check and ctv_down both answer with a
        // toast and the count down stays enabled.
        type(login, R.id.et_phone, "2380013800");
        click(login, R.id.tv_check);
        assertEquals(wrongPhone, ShadowToast.getTextOfLatestToast());
        // Reset so that the next check can't pass on the toast already shown.
        ShadowToast.reset();
        click(login, R.id.ctv_down);
        assertEquals(wrongPhone, ShadowToast.getTextOfLatestToast());
        assertTrue(login.countDownView.isEnabled());
        ShadowToast.reset();
        // The code is checked first, then the phone again.
        type(login, R.id.et_sms, "12");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.login_correct_sms), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_sms, "123456");
        click(login, R.id.tv_login);
        // With a six-digit code the phone is checked again and refused, and the phone panel stays
        // up.
        assertEquals(wrongPhone, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.checkLayout.getVisibility());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        LoginActivity login = open();
        askCode(login);
        String code = LoginRoutes.smsOf(PHONE);
        // Picks any code but the real one: 000000, or 111111 when 000000 happens to be the real
        // code.
        type(login, R.id.et_sms, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        // The server's own message is shown, and nothing is logged in or posted.
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
        assertTrue(events.isEmpty());
        // A phone changed after the code was sent has no code of its own.
        type(login, R.id.et_phone, "13900139000");
        type(login, R.id.et_sms, code);
        click(login, R.id.tv_login);
        waitForToast("请先获取验证码");
        assertFalse(App.getInstance().isLoggedIn());
    }

    @Test
    public void codePanelResendsCountsDownAndGoesBack() throws Exception {
        LoginActivity login = open();
        askCode(login);
        // Sixty seconds of looper time end the count down, which turns the button into resend.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(login.countDownView.isEnabled());
        assertEquals(login.getString(R.string.login_resend), login.countDownView.getText().toString());
        ShadowToast.reset();
        click(login, R.id.ctv_down);
        // The resend disables the button again while the new count runs.
        assertFalse(login.countDownView.isEnabled());
        waitForToast(login.getString(R.string.login_sms_suc));
        // Back on the code panel returns to the phone panel; back there leaves the screen.
        click(login, R.id.iv_back);
        assertEquals(View.VISIBLE, login.checkLayout.getVisibility());
        assertEquals(View.GONE, login.smsLayout.getVisibility());
        assertFalse(login.isFinishing());
        click(login, R.id.iv_back);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatCancelOrErrorHidesLoadingAndSaysWhy() throws Exception {
        LoginActivity login = open();
        // After answerCancelled, the first tap ends with the cancel toast and the second with the
        // failure toast.
        JShareInterface.answerCancelled();
        click(login, R.id.tv_wx);
        ShadowLooper.idleMainLooper();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is checked closed after both taps, and the screen stays open.
        assertFalse(loading.isShowing());
        click(login, R.id.tv_wx);
        ShadowLooper.idleMainLooper();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertFalse(login.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
    }
}
