/*
 * Shows a gift's description as the title and its price as the text in a TipLayout. Confirm calls
 * onBuy, and cancel closes the dialog.
 */
package com.selrivel.mwbox.dialog.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.selrivel.mwbox.bean.game.GiftNewUserBean;
import com.selrivel.mwbox.dialog.TipLayout;
import com.selrivel.mwbox.ui.deposit.DepositActivity;

/**
 * A gift pack offered on a game screen's banner: its terms and price; buying goes on to the deposit
 * screen.
 */
public class GiftDialog extends Dialog {

    public GiftDialog(Activity activity, boolean cancelable) {
        super(activity);
        setCancelable(cancelable);
    }

    public void showGift(GiftNewUserBean gift) {
        TipLayout.show(this, gift.chargeDesc, "¥" + gift.amount, this::onBuy, Dialog::dismiss);
    }

    /**
     * Package-private so that subclasses here can replace the buy step. This version opens
     * DepositActivity with no extras and then closes the dialog.
     */
    void onBuy(Dialog dialog) {
        getContext().startActivity(new Intent(getContext(), DepositActivity.class));
        dismiss();
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
