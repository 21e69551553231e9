/*
 * Binds GameDepositBean cards to item_gift_card rows, showing the picture, the displayed amount
 * and the score. The pay type isn't used in binding; it is only kept so callers can read it.
 */
package com.selrivel.mwbox.dialog.gift.all;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import imageloader.ImageLoader;

/**
 * The first-charge cards; each is paid with the adapter's pay type.
 */
public class GiftAllCardAdapter extends BaseQuickAdapter<GameDepositBean, BaseViewHolder> {

    private final int payType;

    public GiftAllCardAdapter(int payType) {
        super(R.layout.item_gift_card);
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GameDepositBean card) {
        View row = holder.itemView;
        // A card at its limit shows its hide picture.
        boolean hidden = !card.limitFlag && !TextUtils.isEmpty(card.imageHideUrl);
        // imageHideUrl is used only when limitFlag is false and that URL is not empty; in every
        // other case the card shows imageUrl.
        ImageLoader.load(row.findViewById(R.id.iv_card), hidden ? card.imageHideUrl : card.imageUrl,
                R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        ((TextView) row.findViewById(R.id.tv_amount)).setText(card.amountShow);
        ((TextView) row.findViewById(R.id.tv_score)).setText(mContext.getString(R.string.gift_card_score, card.amountScore));
    }
}
