/*
 * Replaces buying with recording a result of 1 and closing, so the owner can check needRecharge
 * after the dialog is dismissed.
 */
package com.selrivel.mwbox.dialog.gift;

import android.app.Activity;
import android.app.Dialog;

/**
 * The banner's reward gift: buying it is done through the screen's recharge, once the dialog
 * closes with that result.
 */
public class GiftRewardDialog extends GiftDialog {

    /** 1: the user chose to recharge. */
    private int result;

    public GiftRewardDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    @Override
    void onBuy(Dialog dialog) {
        // result keeps its value until setResult or setCloseType changes it, so a reused dialog
        // keeps reporting 1.
        result = 1;
        dismiss();
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setCloseType(int result) {
        setResult(result);
    }

    public boolean needRecharge() {
        return result == 1;
    }

    public boolean isRecharge() {
        return needRecharge();
    }
}
