/*
 * A horizontal RecyclerView that moves forward by itself. start posts the next Runnable, which
 * scrolls one item past the first visible one, wrapping to 0 after the last. next reposts itself
 * every interval until stop removes it.
 */
package com.selrivel.mwbox.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of banners that flings to the next one every interval while started.
 */
public class BannerFlingView extends RecyclerView {

    private int interval;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            if (adapter != null && adapter.getItemCount() > 1) {
                // Example: with 4 items and item 3 first visible, (3 + 1) % 4 = 0, back to the
                // start. With one item or none, nothing scrolls but the timer keeps running.
                smoothScrollToPosition((manager.findFirstVisibleItemPosition() + 1) % adapter.getItemCount());
            }
            postDelayed(this, interval);
        }
    };

    public BannerFlingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    /**
     * Flings first after delay, then every interval (milliseconds).
     */
    public void start(int delay, int interval) {
        // Clearing first means a second start replaces the old schedule instead of running two.
        stop();
        this.interval = interval;
        // An interval of 0 or less starts nothing, so next is never reposted with no delay.
        if (interval > 0) postDelayed(next, delay);
    }

    public void stop() {
        removeCallbacks(next);
    }
}
