/*
 * A two-step phone login screen: the phone step (checkLayout) validates the number and asks the
 * presenter to check it or send an SMS code, and the SMS step (smsLayout) sends phone plus code to
 * the presenter's login. switchTab moves between the two steps, and the back button walks back
 * through them. WeChat sign-in goes through JShare authorization, then passes the token and openid
 * to the presenter. The presenter reports back through the LoginContract.View callbacks at the
 * bottom, and a successful login is posted on EventBus before the screen closes.
 */
package com.selrivel.mwbox.ui.lun;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatEditText;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.wechat.Wechat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.CountDownTextView;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;

import org.greenrobot.eventbus.EventBus;

import events.LoginSuccessEvent;

import util.StatusBarUtils;
import util.ValidateUtils;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener {

    /**
     * The root container is padded below the status bar and is the view animated whenever the step
     * changes.
     */
    public View rootLayout;
    public View checkLayout;
    public MyEditText phoneEdit, smsEdit;
    public View smsLayout;
    public RefreshView phoneText;
    public CountDownTextView countDownView;

    /**
     * Used by showMessageOnUiThread so auth callbacks can end the loading state and show their
     * message in one call.
     */
    private void hideLoadingAndToast(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    /**
     * The field takes focus; needShowKeyboard shows the keyboard, and false hides it. If the field
     * has text, the cursor is moved to its end.
     */
    private void focusEditText(AppCompatEditText editText, boolean needShowKeyboard) {
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        AppUtils.setKeyboardVisible(editText, needShowKeyboard);
        if (editText.getText() != null && editText.length() > 0)
            editText.setSelection(editText.getText().length());
    }

    @Override
    public void initViews() {
        // The status bar is made transparent first, so rootLayout needs the matching top padding
        // to keep content below it.
        StatusBarUtils.setTransparent(this);
        rootLayout = findViewById(R.id.ll_root);
        StatusBarUtils.setPaddingTop(this, rootLayout);
        checkLayout = findViewById(R.id.ll_check);
        phoneEdit = findViewById(R.id.et_phone);
        smsLayout = findViewById(R.id.ll_sms);
        phoneText = findViewById(R.id.tv_phone);
        smsEdit = findViewById(R.id.et_sms);
        countDownView = findViewById(R.id.ctv_down);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        countDownView.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_wx).setOnClickListener(this);
        // Starts on the phone step without touching visibility; passing false focuses the phone
        // field but keeps the keyboard hidden.
        switchTab(0, false);
    }

    /**
     * Only the direction that fits each tab changes visibility: tab 0 with toRight true shows the
     * phone step, and tab 1 with toRight false shows the SMS step. Other pairs only move focus;
     * for example, switchTab(1, true) focuses smsEdit with the keyboard but leaves the phone step
     * on screen. toRight is also passed on as the keyboard flag, so arriving at the SMS step with
     * false keeps the keyboard hidden.
     */
    private void switchTab(int tab, boolean toRight) {
        if (tab == 0) {
            if (toRight) {
                checkLayout.setVisibility(View.VISIBLE);
                smsLayout.setVisibility(View.GONE);
                animateSwitch(true);
            }
            focusEditText(phoneEdit, toRight);
        } else if (tab == 1) {
            if (!toRight) {
                checkLayout.setVisibility(View.GONE);
                smsLayout.setVisibility(View.VISIBLE);
                animateSwitch(false);
            }
            focusEditText(smsEdit, toRight);
        }
    }

    /**
     * true plays register_left_in and false plays register_right_in, both with a linear
     * interpolator on the whole root layout.
     */
    public void animateSwitch(boolean rightIn) {
        if (rightIn) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.register_left_in);
            animation.setInterpolator(new LinearInterpolator());
            rootLayout.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.register_right_in);
            animation.setInterpolator(new LinearInterpolator());
            rootLayout.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the screen only from the phone step; from the SMS step it returns to the
        // phone step instead.
        if (id == R.id.iv_back) {
            if (checkLayout.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                switchTab(0, true);
            }
        } else if (id == R.id.tv_check) {
            // The number is validated locally, so the presenter's checkPhone only receives numbers
            // that pass ValidateUtils.isPhone.
            String phone = phoneEdit.getTextString();
            if (!ValidateUtils.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
            } else {
                presenter.checkPhone(phone);
            }
        } else if (id == R.id.ctv_down) {
            String phone = phoneEdit.getTextString();
            if (!ValidateUtils.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
            } else {
                // The countdown restarts as soon as the request goes out; onSmsSent resets it
                // again once the presenter confirms.
                countDownView.reset();
                presenter.sendSms(phone);
            }
        } else if (id == R.id.tv_login) {
            // The code is validated before the phone, so when both are invalid only the SMS-code
            // toast appears.
            String sms = smsEdit.getTextString();
            if (!ValidateUtils.isSmsCode(sms)) {
                showToast(getString(R.string.login_correct_sms));
            } else {
                String phone = phoneEdit.getTextString();
                if (!ValidateUtils.isPhone(phone)) {
                    showToast(getString(R.string.login_correct_phone));
                } else {
                    presenter.login(phone, sms);
                }
            }
        } else if (id == R.id.tv_wx) {
            // The loading state shown here is cleared by showMessageOnUiThread on error, cancel or a
            // non-1 action. After a token is received, clearing it is left to the getUnionID flow.
            showLoading();
            authorizeWechat();
        }
    }

    /**
     * Only action 1 with an AccessTokenInfo payload passes the token and openid on to the
     * presenter; error, cancel and other actions go through showMessageOnUiThread.
     */
    private void authorizeWechat() {
        JShareInterface.authorize(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int action, BaseResponseInfo data) {
                if (action == 1) {
                    if (data instanceof AccessTokenInfo) {//授权信息
                        AccessTokenInfo info = (AccessTokenInfo) data;
                        String token = info.getToken();
                        String openId = info.getOpenid();
                        presenter.getUnionID(token, openId);
                    }
                } else {
                    showMessageOnUiThread("");
                }
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                showMessageOnUiThread("授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showMessageOnUiThread("取消授权");
            }
        });
    }

    /**
     * The auth callbacks can arrive off the main thread, so the loading and toast calls are moved
     * onto the UI thread.
     */
    private void showMessageOnUiThread(String message) {
        runOnUiThread(() -> hideLoadingAndToast(message));
    }

    @Override
    public void onSmsSent() {
        // Resetting here and then switching with toRight false moves the user to the SMS step with
        // the code field focused and the keyboard hidden.
        countDownView.reset();
        switchTab(1, false);
    }

    @Override
    public void onSmsSuccess() {
        // The success toast appears only while the SMS step is on screen.
        if (smsLayout.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.login_sms_suc));
        }
    }

    @Override
    public void onLoginSuccess(LoginUserBean bean) {
        // The event is posted before finish() so that subscribers get the logged-in user while
        // this screen closes.
        EventBus.getDefault().post(new LoginSuccessEvent(bean));
        finish();
    }
}
