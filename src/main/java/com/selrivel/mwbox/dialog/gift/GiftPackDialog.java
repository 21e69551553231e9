/*
 * A GiftDialog with unchanged behaviour: buying opens the deposit screen.
 */
package com.selrivel.mwbox.dialog.gift;

import android.app.Activity;

/**
 * The banner's gift pack of the first charge.
 */
public class GiftPackDialog extends GiftDialog {

    public GiftPackDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }
}
