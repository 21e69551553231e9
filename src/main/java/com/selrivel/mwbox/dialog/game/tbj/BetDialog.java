/*
 * Offers auto betting. On confirm it closes the dialog and calls BetListener.onBet with 1 and the
 * given max.
 */
package com.selrivel.mwbox.dialog.game.tbj;

import android.app.Activity;
import android.app.Dialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Offers the auto bet: a coin a second, up to the most the player's coins allow; confirming hands
 * the range of bets (from 1 to that most) to the listener.
 */
public class BetDialog extends Dialog {

    public interface BetListener {
        void onBet(int min, int max);
    }

    private final BetListener listener;

    public BetDialog(Activity activity, BetListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Example: max 20 puts 20 in the text, and confirming calls onBet(1, 20); cancel just closes
     * the dialog.
     */
    public void showBet(int max) {
        TipLayout.show(this, getContext().getString(R.string.gq_shot1), getContext().getString(R.string.tbj_auto, max), d -> {
            dismiss();
            listener.onBet(1, max);
        }, Dialog::dismiss);
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
