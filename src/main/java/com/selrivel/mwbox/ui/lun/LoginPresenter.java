/*
 * Sends login requests to the app server and reports the outcome to LoginContract.View. The phone
 * flow is checkPhone, which calls sendSms on success, and then login with the code; the WeChat
 * flow is a single request. Both logins share LoginCallback, which stores the user, posts a
 * HeadNameEvent and only then notifies the view. Refusals show the server's message.
 */
package com.selrivel.mwbox.ui.lun;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.me.LoginUserBean;

import org.greenrobot.eventbus.EventBus;

import callback.SimpleCallback;
import event.HeadNameEvent;
import mvp.BasePresenter;
import tools.DataRequest;
import utils.SpUtils;

/**
 * Logs in through the app server, by phone and SMS code or by a WeChat sign-in. The logged-in
 * user is kept (App.userId and the user_key_ settings) before the view hears of it.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> {

    /** The server checks the phone; a phone it accepts is sent a code. */
    public void checkPhone(String phone) {
        new DataRequest("user/checkPhone").put("phone", phone).execute(new Callback() {
            @Override
            public void onSuccess(String data) {
                sendSms(phone);
            }
        });
    }

    public void sendSms(String phone) {
        new DataRequest("user/sendSms").put("phone", phone).execute(new Callback() {
            @Override
            public void onSuccess(String data) {
                // onSmsSent runs before onSmsSuccess, so the countdown starts before the toast.
                view.onSmsSent();
                view.onSmsSuccess();
            }
        });
    }

    public void login(String phone, String sms) {
        new DataRequest("user/login").put("phone", phone).put("code", sms).execute(new LoginCallback());
    }

    /** Logs in with the token and openid of a WeChat sign-in. */
    public void getUnionID(String token, String openId) {
        new DataRequest("user/wxLogin").put("token", token).put("openId", openId).execute(new LoginCallback());
    }

    /** The server's refusal shows its message. */
    private abstract class Callback extends SimpleCallback {
        /**
         * onError only shows the message, and onFailure only hides the loading indicator;
         * subclasses supply onSuccess.
         */
        @Override
        public void onError(String msg) {
            view.showMessage(msg);
        }

        @Override
        public void onFailure() {
            view.hideLoading();
        }
    }

    private class LoginCallback extends Callback {
        @Override
        public void onSuccess(String data) {
            LoginUserBean user = DataRequest.GSON.fromJson(data, LoginUserBean.class);
            // The user is stored in App and the settings before the event is posted and the view
            // is told, so whoever reacts can read the new values.
            App.getInstance().userId = user.userId;
            App.getInstance().loginNotice = user.loginNotice;
            SpUtils.putString("user_key_userid", user.userId);
            SpUtils.putString("user_key_nickname", user.nickName);
            SpUtils.putString("user_key_userpic", user.userPic);
            SpUtils.putBoolean("user_key_real", user.real);
            EventBus.getDefault().post(new HeadNameEvent(1));
            view.hideLoading();
            view.onLoginSuccess(user);
        }
    }
}
