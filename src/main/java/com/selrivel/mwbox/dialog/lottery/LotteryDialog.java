package com.selrivel.mwbox.dialog.lottery;

import android.app.Activity;
import android.app.Dialog;

/**
 * The game screen's lottery; what it draws is the screen's own (its showLotteryDialog hook).
 */
public class LotteryDialog extends Dialog {

    public LotteryDialog(Activity activity) {
        super(activity);
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
