/*
 * Gives the app's dialogs the same view calls as their screen: progress, loading and messages go
 * to the owning BaseActivity, so the screen's single progress dialog is the one shown, while
 * toasts, strings and colors come from the dialog's own context. The presenter is made in the
 * constructor after the activity is stored, so createPresenter may already use it.
 */
package base;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.base.BaseActivity;

import mvp.BasePresenter;
import mvp.BaseView;

/**
 * The base of the app's own dialogs over a screen: the dialog makes its presenter when it is made,
 * and onDestroy (which the subclass calls when it is done) detaches it.
 */
public abstract class BaseDialog<P> extends Dialog implements BaseView {

    public BaseActivity<?> activity;
    public P presenter;

    public BaseDialog(BaseActivity<?> activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // This runs inside the base constructor, so a subclass's own field initializers have not
        // run yet when createPresenter is called.
        createPresenter();
    }

    public abstract void createPresenter();

    public void onDestroy() {
        // Only a BasePresenter is detached; a presenter of any other type is left alone.
        if (presenter instanceof BasePresenter) ((BasePresenter<?>) presenter).detachView();
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void showProgress(int msgRes) {
        activity.showProgress(msgRes);
    }

    @Override
    public void dismissProgress() {
        activity.dismissProgress();
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void hideLoading() {
        activity.hideLoading();
    }
}
