/*
 * Binds GiftSignBean days to item_gift_sign rows. receiveFlag decides the state text and whether
 * the state looks tappable, and updateItem marks a day claimed and redraws it.
 */
package com.selrivel.mwbox.dialog.gift.all;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.task.GiftSignBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

/**
 * The days of a sign list (1 regular, 2 advanced): each day's name, reward and claim state.
 */
public class GiftAllSignAdapter extends BaseQuickAdapter<GiftSignBean, BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(@NonNull GiftAllSignAdapter adapter, @NonNull View view, int position);
    }

    private final int listType;

    public GiftAllSignAdapter(int listType) {
        super(R.layout.item_gift_sign);
        this.listType = listType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Wraps the listener so callers get this adapter typed as a GiftAllSignAdapter.
        super.setOnItemClickListener((adapter, view, position) -> listener.onItemClick(this, view, position));
    }

    /**
     * The day at the position was claimed.
     */
    @Override
    public void updateItem(int position) {
        GiftSignBean day = getItem(position);
        if (day != null) {
            // Flag 2 reads as claimed on both lists and disables the state text.
            day.receiveFlag = 2;
            super.updateItem(position);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GiftSignBean day) {
        int state;
        // Advanced list: 0 is locked, 1 is receive, anything else is claimed. Regular list: 1 is
        // can, 2 is claimed, 3 is missed, anything else is wait. So flag 0 shows wait on the
        // regular list but locked on the advanced one.
        if (listType == 2) {
            state = day.receiveFlag == 0 ? R.string.gift_sign_locked
                    : day.receiveFlag == 1 ? R.string.gift_sign_receive : R.string.gift_sign_claimed;
        } else {
            state = day.receiveFlag == 1 ? R.string.gift_sign_can : day.receiveFlag == 2 ? R.string.gift_sign_claimed
                    : day.receiveFlag == 3 ? R.string.gift_sign_missed : R.string.gift_sign_wait;
        }
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_name)).setText(day.name);
        ((TextView) row.findViewById(R.id.tv_reward)).setText(day.reward);
        TextView tvState = row.findViewById(R.id.tv_state);
        tvState.setText(state);
        // Only a day that can be claimed (or bought, on the advanced list) looks like a button.
        tvState.setEnabled(day.receiveFlag == 1 || (listType == 2 && day.receiveFlag == 0));
    }
}
