/*
 * Declares the callbacks the login screen implements for LoginPresenter.
 */
package com.selrivel.mwbox.ui.lun;

import com.selrivel.mwbox.bean.me.LoginUserBean;

import mvp.BaseView;

/**
 * The login screen and its presenter.
 */
public class LoginContract {

    public interface View extends BaseView {

        /** A code was sent to the phone: count down and ask for the code. */
        void onSmsSent();

        /** The code was sent (a toast while the code panel shows). */
        void onSmsSuccess();

        /**
         * Called after the user's id, name, picture and real flag have been stored.
         */
        void onLoginSuccess(LoginUserBean bean);
    }
}
