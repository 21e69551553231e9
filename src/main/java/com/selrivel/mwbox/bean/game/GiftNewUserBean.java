/*
 * The same type serves both an offer and, in gifts, its contents; getGift reads that list by index
 * and gives null when out of range. updateCountdown rewrites the four countdown strings, which
 * start at zero.
 */
package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * A gift offer (a charge): its price and contents; a new-user pack holds its gifts and the time
 * its offer ends, counted down in mDay/mHH/mMM/mSS.
 */
public class GiftNewUserBean {

    /** 0 gift, 1 pack, 2 reward. */
    public int chargeFlag;
    public String chargeId;
    public String chargeDesc;
    public String tabTypeDesc;
    public String amount;
    public String amountScore;
    public String discounts;
    public String teamCard;
    public String dareNum;
    /** True while the gift can still be bought. */
    public boolean limitFlag;
    public String imageUrl;
    public List<GiftNewUserBean> gifts;
    /** When the offer ends, in epoch milliseconds. */
    public long endTime;
    public String mDay = "0";
    public String mHH = "00";
    public String mMM = "00";
    public String mSS = "00";

    /** Gift index of the pack, null when missing. */
    public GiftNewUserBean getGift(int index) {
        return gifts != null && index >= 0 && index < gifts.size() ? gifts.get(index) : null;
    }

    /**
     * Counts the time left from now (epoch milliseconds) to the end into mDay/mHH/mMM/mSS.
     */
    public void updateCountdown(long now) {
        // Clamped at 0 so that a passed end shows 0 days and 00:00:00, then cut to whole seconds.
        long left = Math.max(0, endTime - now) / 1000;
        // Example: 90061 s left gives day 1, then 01 hours, 01 minutes and 01 second; days are not
        // padded.
        mDay = String.valueOf(left / 86400);
        mHH = String.format("%02d", left / 3600 % 24);
        mMM = String.format("%02d", left / 60 % 60);
        mSS = String.format("%02d", left % 60);
    }
}
