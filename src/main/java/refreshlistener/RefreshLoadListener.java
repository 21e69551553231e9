package refreshlistener;

import androidx.annotation.NonNull;

import refreshapi.RefreshHandle;

/**
 * Pull-to-refresh and load-more listener of FixRefreshLayout.
 */
public interface RefreshLoadListener {

    void onRefresh(@NonNull RefreshHandle layout);

    void onLoadMore(@NonNull RefreshHandle layout);
}
