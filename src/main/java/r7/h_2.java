package r7;

import androidx.annotation.NonNull;

import o7.f;

/**
 * Pull-to-refresh (m1) and load-more (G2) listener of FixRefreshLayout, as the team tab names it.
 */
public interface h_2 {

    void m1(@NonNull f refreshLayout);

    void G2(@NonNull f refreshLayout);
}
