/*
 * Declares the view calls GiftAllPresenter makes: rendering the loaded panels, showing the pay
 * channels and refreshing one claimed sign day.
 */
package com.selrivel.mwbox.dialog.gift.all;

import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameWelfareBean;
import com.selrivel.mwbox.bean.game.NewUserBirthdayBase;
import com.selrivel.mwbox.bean.pay.PayChannelBean;

import java.util.List;

import mvp.BaseView;

/**
 * What the gift packs dialog shows for its presenter.
 */
public interface GiftAllContract {

    interface GiftAllContractView extends BaseView {

        /**
         * The panels' data; all null when it could not be loaded.
         */
        void renderGiftData(boolean isTips, int selectTab, NewUserBirthdayBase newUserBirthdayBase,
                            GameWelfareBean gameWelfareBean, List<? extends GameDepositBean> cards);

        /**
         * Receives the list parsed from the pay/channels answer.
         */
        void showPayChannels(List<PayChannelBean> payChannels);

        /**
         * The sign day at the position of the list (0 regular, 1 advanced) was claimed.
         */
        void notifyAdapterItemChanged(int position, int adapterType);
    }

}
