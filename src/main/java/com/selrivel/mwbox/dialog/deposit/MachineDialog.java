/*
 * Offers a recharge in a TipLayout. Confirm opens DepositActivity with the label as the "label"
 * extra, and cancel closes the dialog. The coin and card variants differ only in their text.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.app.Dialog;
import android.content.Intent;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.dialog.TipLayout;
import com.selrivel.mwbox.ui.deposit.DepositActivity;

import base.BaseDialog;

/**
 * A game screen's recharge: coins for play, or a seat card; either goes on to the deposit screen.
 */
public class MachineDialog extends BaseDialog<Object> {

    /** What the deposit is for (the game and machine, e.g. "游戏_弹珠机_7"), and the machine. */
    public final String label;
    /**
     * code is kept for callers; the dialog itself never sends it to the deposit screen.
     */
    public final String code;

    public MachineDialog(BaseActivity<?> activity, boolean cancelable, String label, String code) {
        super(activity, 0);
        // When cancelable is false, back does not close the dialog, so its two buttons are the
        // only way out.
        setCancelable(cancelable);
        this.label = label;
        this.code = code;
    }

    @Override
    public void createPresenter() {
    }

    public void showCoin() {
        show(R.string.deposit_coin);
    }

    public void showCard() {
        show(R.string.deposit_card);
    }

    private void show(int content) {
        TipLayout.show(this, getContext().getString(R.string.deposit_title), getContext().getString(content), dialog -> {
            getContext().startActivity(new Intent(getContext(), DepositActivity.class).putExtra("label", label));
            dialog.dismiss();
        }, Dialog::dismiss);
    }
}
