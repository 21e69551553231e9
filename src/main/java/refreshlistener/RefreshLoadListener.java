package refreshlistener;

import androidx.annotation.NonNull;

import refresh.RefreshLayout;

/**
 * Pull-to-refresh and load-more listener of FixRefreshLayout.
 */
public interface RefreshLoadListener {

    void onRefresh(@NonNull RefreshLayout layout);

    void onLoadMore(@NonNull RefreshLayout layout);
}
