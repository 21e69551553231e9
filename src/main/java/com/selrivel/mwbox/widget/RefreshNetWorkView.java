/*
 * Polls the active network on the main thread and shows one of two string resources. The view is
 * itself the Runnable and reposts itself every 3000 ms. Attaching starts the polling, while
 * detaching and pause stop it. resume checks at once and starts polling again.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrivel.mwbox.R;

/**
 * Shows whether the network is up, looked at again every few seconds while the screen runs.
 */
public class RefreshNetWorkView extends AppCompatTextView implements Runnable {

    private boolean paused;

    public RefreshNetWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void run() {
        NetworkInfo info = getContext().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        setText(info != null && info.isConnected() ? R.string.network_on : R.string.network_off);
        // Removing before posting keeps a single pending check, so an extra run from attach or
        // resume does not start a second polling chain.
        removeCallbacks(this);
        // When paused it still updates the text once but schedules no next check.
        if (!paused) postDelayed(this, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        run();
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void pause() {
        paused = true;
        removeCallbacks(this);
    }

    public void resume() {
        paused = false;
        run();
    }

    public void release() {
        pause();
    }
}
