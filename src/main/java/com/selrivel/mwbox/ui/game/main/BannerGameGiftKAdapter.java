/*
 * Fills each banner page with one gift pack's text, built from the gift_banner string with the
 * pack's charge description and amount.
 */
package com.selrivel.mwbox.ui.game.main;

import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GiftNewUserBean;
import com.selrivel.mwbox.widget.bannerview.BannerViewPager;

/**
 * A game screen's gift banner: a page a gift pack, its terms and price.
 */
public class BannerGameGiftKAdapter extends BannerViewPager.BannerAdapter<GiftNewUserBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_game_gift_banner;
    }

    /**
     * Casting the page assumes the root of item_game_gift_banner is a TextView.
     */
    @Override
    public void bindData(View page, GiftNewUserBean data, int position) {
        ((TextView) page).setText(page.getContext().getString(R.string.gift_banner, data.chargeDesc, data.amount));
    }
}
