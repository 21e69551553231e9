/*
 * A confirm/cancel tip for the seat card: createBuyCardTip stores the buy action, and the confirm
 * in showDialog runs it.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import android.app.Activity;
import android.app.Dialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Offers the seat card; confirming runs the screen's way to buy it.
 */
public class BuyCardDialog extends Dialog {

    private Runnable onBuy;

    public BuyCardDialog(Activity activity) {
        super(activity);
    }

    /**
     * Must be called before showDialog; confirming runs whatever action this last stored.
     */
    public void createBuyCardTip(Runnable onBuy) {
        this.onBuy = onBuy;
    }

    public void showDialog() {
        TipLayout.show(this, getContext().getString(R.string.dialog_tip), getContext().getString(R.string.deposit_card), d -> {
            // The tip closes first, then the stored buy action runs.
            dismiss();
            onBuy.run();
        }, Dialog::dismiss);
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
