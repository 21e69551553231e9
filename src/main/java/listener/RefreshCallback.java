/*
 * Callback a refresh layout calls when the user pulls to refresh.
 */
package listener;

import androidx.annotation.NonNull;

import refresh.RefreshLayout;

/**
 * Pull-to-refresh listener of FixRefreshLayout (no load-more).
 */
public interface RefreshCallback {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
