/*
 * Gathers the gift panels. Each panel is null when absent, and the sign info's two day lists drive
 * the lookups for claimable days.
 */
package com.selrivel.mwbox.bean.game;

import android.text.TextUtils;

import com.selrivel.mwbox.bean.task.GiftSignBaseBean;
import com.selrivel.mwbox.bean.task.GiftSignBean;

import java.util.List;

/**
 * The gift panels that belong to the user: sign, new-user gift, birthday and live.
 */
public class NewUserBirthdayBase {

    public GiftSignBaseBean newUserSignInfo;
    public GiftNewUserBean mTimeNew;
    public GiftBirthdayBean birthday;
    public String liveOperate;
    public String liveUrl;

    /**
     * True when any of its panels has something to show.
     */
    public boolean isShowTab() {
        // The live panel counts only when both its operation and its url are non-empty.
        return newUserSignInfo != null || mTimeNew != null || birthday != null
                || (!TextUtils.isEmpty(liveOperate) && !TextUtils.isEmpty(liveUrl));
    }

    /**
     * The regular day that can be claimed now, or -1.
     */
    public int getRegularIndex() {
        return newUserSignInfo == null ? -1 : claimable(newUserSignInfo.userReceiveMaps);
    }

    /**
     * The advanced day that can be claimed now, or -1.
     */
    public int getAdvancedIndex() {
        // Same search, run over the second list.
        return newUserSignInfo == null ? -1 : claimable(newUserSignInfo.userReceiveMaps2);
    }

    private static int claimable(List<GiftSignBean> days) {
        for (int i = 0; days != null && i < days.size(); i++) {
            // Returns the first day flagged 1. Example: flags 2, 1, 1 give index 1, and an empty
            // or null list gives -1.
            if (days.get(i).receiveFlag == 1) return i;
        }
        return -1;
    }
}
