/*
 * Wraps SwipeRefreshLayout so its refresh goes to this project's listeners and adds load-more on
 * the first RecyclerView inside. A pull is judged by canChildScrollUp, which searches the whole
 * tree, not just the direct child. After each touch event or nested scroll end it checks whether
 * refreshing has just begun and then calls the stored refresh action itself. Load-more hangs a
 * scroll listener on the list found when setRefreshLoadListener is called; the loading flag blocks
 * repeats until finishLoading, and enableLoadMore switches the feature.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listener.RefreshCallback;
import refresh.RefreshLayout;
import refreshlistener.RefreshLoadListener;

/**
 * Pull to refresh around one content child: a downward drag while no view inside can scroll up
 * refreshes. Load-more runs when the first list inside is scrolled to its end while enabled; the
 * listener's finish call allows the next one.
 */
public class FixRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    /**
     * Wraps the listener in use; null until a listener is set, so no refresh is reported before
     * then.
     */
    private Runnable onRefresh;
    private Runnable onLoadMore;
    /**
     * Read by the scroll listener on every scroll, so switching it takes effect at once.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Set before load-more runs and cleared only by finishLoading, so one load-more is in flight
     * at a time.
     */
    private boolean loading;
    /**
     * Found once; later calls keep the same list and only replace the action.
     */
    private RecyclerView list;

    public FixRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public FixRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshCallback listener) {
        // A second setter, taking this project's callback type; the superclass's own listener is
        // left unset.
        onRefresh = () -> listener.onRefresh(this);
    }

    public void setRefreshLoadListener(RefreshLoadListener listener) {
        onRefresh = () -> listener.onRefresh(this);
        // Also wires load-more, which needs the list already among the descendants when this is
        // called.
        setLoadMore(() -> listener.onLoadMore(this));
    }

    public void finishRefresh() {
        // Switching refreshing off can't trigger notifyIfStarted, which only reacts to a change to
        // on.
        setRefreshing(false);
    }

    public void finishLoading() {
        loading = false;
    }

    public void enableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    private void setLoadMore(Runnable action) {
        onLoadMore = action;
        if (list == null) {
            // If no RecyclerView is inside yet, list stays null and no scroll listener is added
            // until a later call finds one.
            list = findList(this);
            if (list != null) list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    // Only downward scrolls count, so scrolling back up near the end doesn't load
                    // again.
                    if (dy > 0 && loadMoreEnabled && !loading && atEnd(view)) {
                        loading = true;
                        // Reads the field, so the newest action set by setLoadMore runs.
                        onLoadMore.run();
                    }
                }
            });
        }
    }

    /**
     * A drag (a touch, or a list's nested scroll) that ends far enough down starts the refresh;
     * its listener is told at once, not after the spinner's animation.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(event);
        // Checked after the superclass has handled the event, where the release that starts the
        // refresh happens.
        notifyIfStarted(wasRefreshing);
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        boolean wasRefreshing = isRefreshing();
        // Covers a pull driven by a nested-scrolling child such as a RecyclerView, which never
        // reaches onTouchEvent.
        super.onStopNestedScroll(target);
        notifyIfStarted(wasRefreshing);
    }

    private void notifyIfStarted(boolean wasRefreshing) {
        // Only a change from off to on counts, so a refresh already running isn't reported twice,
        // and setRefreshing(true) from code is never reported.
        if (!wasRefreshing && isRefreshing() && onRefresh != null) onRefresh.run();
    }

    @Override
    public boolean canChildScrollUp() {
        // Any descendant that can still scroll up blocks the pull, so a list nested deep inside
        // behaves like a direct child.
        return canScrollUp(this);
    }

    private boolean canScrollUp(View view) {
        // The layout itself is skipped; only its descendants decide.
        if (view != this && view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * The list's last row is laid out and its bottom shows; rows of unlike heights (a header, an
     * empty footer) put the scroll range's estimate off, so it is not asked.
     */
    private static boolean atEnd(RecyclerView view) {
        // With no rows, index -1 gives null and the check is false.
        View last = view.getChildAt(view.getChildCount() - 1);
        // Example: 20 items, last row at position 19, bottom 1800, height 1900 less padding 40
        // gives 1860, so it counts as the end.
        return last != null && view.getChildAdapterPosition(last) == view.getAdapter().getItemCount() - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    private static RecyclerView findList(View view) {
        // Depth first in child order, so the first RecyclerView met wins.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
