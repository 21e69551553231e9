/*
 * Base screen that ties together content setup, the presenter, one shared progress dialog and
 * server requests. onCreate picks the content, then calls initPresenter, initViews and initView in
 * that order. Requests sent through addRequest deliver their answers only while isAlive holds, and
 * onDestroy ends that by setting destroyed. Game screens override the hooks for play state, side
 * data and team invites, whose default bodies do nothing, and dialogs and fragments route their
 * progress and messages here, so a screen shows at most one progress dialog.
 */
package com.selrivel.mwbox.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.dialog.team.BeInvitedDialog;
import com.selrivel.mwbox.ui.lun.LoginActivity;

import callback.SimpleCallback;
import mvp.BaseView;
import tools.DataRequest;

/**
 * The base of the app's screens. A screen gives its content by one of the content hooks (a view,
 * else a layout id), then its presenter and views are set up in that order.
 */
public abstract class BaseActivity<P> extends AppCompatActivity implements BaseView {

    public P presenter;
    /** The team invites at a game screen's machine, where the screen offers them. */
    public BeInvitedDialog beInvitedDialog;
    /**
     * Made on the first showLoading and reused after that; null until then.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only in onDestroy, because isFinishing alone stays false when the system destroys the
     * screen without finishing it.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = createView();
        // The first hook to return a view wins: createView, then createContentView, then
        // getContentView.
        if (content == null) content = createContentView();
        if (content == null) content = getContentView();
        if (content != null) {
            setContentView(content);
        } else if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // The presenter comes before the views, so view setup can already call it.
        initPresenter();
        initViews();
        initView();
    }

    public int getLayoutId() {
        return 0;
    }

    public View createView() {
        return null;
    }

    public View createContentView() {
        return null;
    }

    public View getContentView() {
        return null;
    }

    public void initPresenter() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    /** Loads a game screen's side data (what: the screen's own kind). */
    public void onLoadData(int what) {
    }

    /** A game screen's player state: 1 while the user plays, 0 otherwise. */
    public void setPlayState(int state) {
    }

    public void setPlayerState(int state) {
        setPlayState(state);
    }

    public void setPlayerMode(int state) {
        setPlayState(state);
    }

    /** A game screen's team invites at its machine are to be asked again (what: the screen's own kind). */
    public void refreshTeamMessage(int what) {
    }

    /** Asks for the team invites at the machine (its number), the first page. */
    public void requestTeamMessage(int deviceId, SimpleCallback callback) {
        // The machine number is sent as text, and only page 1 is asked for.
        addRequest(DataRequest.getTeamInvites(String.valueOf(deviceId), 1), callback);
    }

    @Override
    protected void onDestroy() {
        // Flagged before the dialog closes, so any answer arriving from now on is dropped by
        // isAlive.
        destroyed = true;
        dismissProgress();
        super.onDestroy();
    }

    public boolean isAlive() {
        return !destroyed && !isFinishing();
    }

    /**
     * True when a user is logged in; else opens the login screen.
     */
    public boolean checkLogin() {
        if (App.getInstance().isLoggedIn()) return true;
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    /**
     * Sends the request; its answer is dropped once this screen is gone.
     */
    public void addRequest(DataRequest request, SimpleCallback callback) {
        // Each hook checks isAlive when the answer arrives, not when it was sent. onFail is not
        // forwarded; a refused request reaches the caller's onError, which by default continues
        // the caller's own chain.
        request.execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (isAlive()) callback.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                if (isAlive()) callback.onError(msg);
            }

            @Override
            public void onFailure() {
                if (isAlive()) callback.onFailure();
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int msgRes) {
        showToast(getString(msgRes));
    }

    public void showToastRes(@StringRes int msgRes) {
        showToast(msgRes);
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so back does not close it; only dismissProgress does, and onDestroy
            // calls that.
            progressDialog.setCancelable(false);
        }
        // Calling it while the dialog is already showing does nothing.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showProgress(int msgRes) {
        // showLoading runs first so the dialog exists before its message is set.
        showLoading();
        progressDialog.setMessage(getString(msgRes));
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        showToast(msg);
    }

    public int getColorCompat(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public int getResColor(@ColorRes int colorRes) {
        return getColorCompat(colorRes);
    }

    public int getColorInt(@ColorRes int colorRes) {
        return getColorCompat(colorRes);
    }

    public int dimenPx(@DimenRes int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }
}
