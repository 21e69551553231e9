/*
 * Base class for a view-backed unit that lives inside a BaseActivity. The constructor registers it
 * as a lifecycle observer, inflates its layout, and then runs initView, initListener and initData
 * in that order. Subclasses supply those four abstract methods. The BaseView calls for progress
 * and messages are forwarded to the activity and skipped when it is null. On the activity's
 * destroy event the module unregisters itself and detaches the presenter. The ready flag is only
 * stored and read here, and the show/hide and resume/pause hooks are empty for subclasses to
 * override.
 */
package com.selrivel.mwbox.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import mvp.BasePresenter;
import mvp.BaseView;

public abstract class BaseModule<P extends BasePresenter> implements LifecycleObserver, BaseView {

    /**
     * Not assigned here; subclasses set it, and onDestroy detaches it only when it is non-null.
     */
    public P presenter;
    public BaseActivity activity;
    public View view;
    private boolean ready;

    public BaseModule(BaseActivity activity) {
        this.activity = activity;
        this.activity.getLifecycle().addObserver(this);
        // With a null root, the layout's own layout_ attributes are not turned into LayoutParams.
        this.view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // These run inside the super constructor, before the subclass's field initializers have
        // assigned their values.
        initView();
        initListener();
        initData();
    }

    public String getString(int id) {
        // A null activity or an id of 0 yields an empty string instead of a resource lookup.
        if (activity == null || id == 0) {
            return "";
        }
        return activity.getString(id);
    }

    public Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(activity, drawableRes);
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void showProgress(int msgRes) {
        if (activity != null) {
            activity.showProgress(msgRes);
        }
    }

    @Override
    public void dismissProgress() {
        if (activity != null) {
            activity.dismissProgress();
        }
    }

    @Override
    public void showMessage(String msg) {
        if (activity != null) {
            activity.showMessage(msg);
        }
    }

    @Override
    public void hideLoading() {
        if (activity != null) activity.hideLoading();
    }

    public void setViewVisibility(int visibility) {
        // Returns early when the view is null or already has the requested visibility.
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    public int getDimensionPixelSize(int dimens) {
        return activity.getResources().getDimensionPixelSize(dimens);
    }

    public final <T extends View> T findView(@IdRes int id) {
        // Searches only the view inflated in the constructor and returns null when the id is not
        // found in it.
        return view.findViewById(id);
    }

    public boolean isAlive() {
        // False once the activity is finishing; otherwise the answer comes from
        // BaseActivity.isAlive.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.isAlive();
    }

    public Handler createHandler(Looper looper) {
        // A null looper falls back to the no-argument Handler, which binds to the calling thread's
        // looper.
        if (looper == null) return new Handler();
        return new Handler(looper);
    }

    public void startActivitySafely(Intent intent) {
        // Skips the launch when there is no activity or it is already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(intent);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    public void onPageShow() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    public void onPageHide() {

    }
}
