/*
 * Wraps a ViewPager2 that fills the frame. Its inner RecyclerView adapter reads the shared data
 * list and the BannerAdapter: the item count stays 0 until a BannerAdapter is set, and pages are
 * inflated from its layout id and filled by bindData. setAdapter, setData and create all end in a
 * full notifyDataSetChanged, so the pager rebuilds from whatever the list holds at that moment.
 * Looping is a Runnable that reposts itself on this view's message queue. startLoop first removes
 * any pending post, and detaching from the window stops the loop. The style, duration and
 * indicator setters accept values and leave the pager unchanged.
 */
package com.selrivel.mwbox.widget.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per data item, made by its BannerAdapter; while looping it turns to the next
 * page every few seconds, wrapping round. It draws no indicator and has one page style.
 */
public class BannerViewPager<T> extends FrameLayout {

    /**
     * Delay in milliseconds between automatic turns; used for the first post in startLoop and for
     * every repost.
     */
    private static final long LOOP_INTERVAL = 3000;

    /** Makes a banner page: its layout, and how an item fills it. */
    public abstract static class BannerAdapter<T> {
        public abstract int getLayoutId();

        public abstract void bindData(View page, T data, int position);
    }

    public interface OnItemClickListener {
        void onBannerItemClick(View view, int realPosition);
    }

    private final ViewPager2 pager;
    private final List<T> data = new ArrayList<>();
    private BannerAdapter<T> adapter;
    private OnItemClickListener clickListener;
    private boolean autoPlay = true;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps to 0 after the last one, scrolling smoothly: with 3
            // items at position 2, (2 + 1) % 3 gives 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
            // Reposting itself keeps the loop going until stopLoop removes the callback.
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // No pages are reported while no BannerAdapter is set, so onCreateViewHolder and
                // onBindViewHolder, which call it, never run before setAdapter.
                return adapter == null ? 0 : data.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page = LayoutInflater.from(parent.getContext()).inflate(adapter.getLayoutId(), parent, false);
                // Forces the page to fill the pager whatever its layout root declares, because
                // ViewPager2 requires pages that match its own size.
                page.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(page) {
                };
                page.setOnClickListener(v -> {
                    // The position is read from the holder at click time, not captured at
                    // creation, so a recycled page reports the item it shows now. It is the data
                    // index itself, since the list is not repeated for looping.
                    if (clickListener != null) clickListener.onBannerItemClick(v, holder.getAdapterPosition());
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Binds the item at the same index in data. That list is also returned by getData,
                // so changes made through it appear only after notifyDataChanged.
                adapter.bindData(holder.itemView, data.get(position), position);
            }
        });
    }

    public void setAdapter(BannerAdapter<T> adapter) {
        this.adapter = adapter;
        notifyDataChanged();
    }

    public void setData(List<T> list) {
        // Copies into the owned list, so later changes to the caller's list don't reach the
        // banner; a null list leaves the banner empty.
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataChanged();
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<T> getData() {
        return data;
    }

    @SuppressWarnings("NotifyDataSetChanged")
    public void notifyDataChanged() {
        pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Has the same effect as notifyDataChanged; it does not start the loop, which needs startLoop.
     */
    public void create() {
        notifyDataChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnPageClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /**
     * Only startLoop reads this, so turning it off does not stop a loop that is already running.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void startLoop() {
        // Removing first keeps at most one post pending, so repeated calls don't make pages turn
        // faster.
        stopLoop();
        // Nothing is posted for a single page or when autoPlay is off.
        if (autoPlay && data.size() > 1) postDelayed(next, LOOP_INTERVAL);
    }

    public void stopLoop() {
        removeCallbacks(next);
    }

    /** Pages turn at the pager's own speed. */
    public void setScrollDuration(int duration) {
    }

    /** One page style only. */
    public void setPageStyle(int style) {
    }

    public void setPageMode(int mode) {
        // Forwards to setPageStyle, which changes nothing.
        setPageStyle(mode);
    }

    /** No indicator is drawn. */
    public void setIndicatorVisibility(int visibility) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending post so pages stop turning. Attaching again does not restart the
        // loop; startLoop must be called again.
        stopLoop();
        super.onDetachedFromWindow();
    }
}
