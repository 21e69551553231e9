/*
 * Base for a home-tab fragment that lives inside MainActivity. onAttach keeps the activity,
 * onCreateView makes the presenter and then the view, onViewCreated fills the view, and
 * onDestroyView detaches the presenter. Progress and loading are forwarded to the activity, so
 * they need the fragment to be attached. onFragmentShow covers both ways a tab becomes visible,
 * because a hidden fragment gets onHiddenChanged, not onResume, when it is shown again.
 */
package com.selrivel.mwbox.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selrivel.mwbox.ui.main.MainActivity;

import mvp.BasePresenter;
import mvp.BaseView;

/**
 * The base of a home tab's fragment: the presenter is made first, then the view, then its
 * contents; onFragmentShow runs each time the tab comes into sight (shown, or resumed while shown).
 */
public abstract class BaseMainFragment<P extends BasePresenter<?>> extends Fragment implements BaseView {

    public P presenter;
    public MainActivity activity;

    public abstract void initPresenter();

    public abstract View createView();

    public abstract void initViews();

    public void onFragmentShow() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException in any other host activity.
        activity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The field is null from here on, and only showToast checks for that.
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The presenter exists before createView, so the view code may use it.
        initPresenter();
        return createView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab that is hidden when the screen resumes does not count as shown.
        if (!isHidden()) onFragmentShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden tab does not resume it, so this is the other path into onFragmentShow.
        if (!hidden) onFragmentShow();
    }

    @Override
    public void onDestroyView() {
        // Detached before super, while the view still exists; a presenter made by the next
        // onCreateView replaces this one.
        presenter.detachView();
        super.onDestroyView();
    }

    public int getDimenValue(@DimenRes int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    public int getColorValue(@ColorRes int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    /**
     * True when a user is logged in; else the login screen opens.
     */
    public boolean isLogin() {
        return activity.checkLogin();
    }

    public void showToast(String msg) {
        if (activity != null) activity.showToast(msg);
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
        showToast(msg);
    }

    @Override
    public void hideLoading() {
        activity.hideLoading();
    }
}
