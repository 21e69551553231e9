/*
 * Callback for a TipLayout button; it receives the dialog that owns the button.
 */
package com.selrivel.mwbox.dialog;

import android.app.Dialog;

/**
 * A button of a game dialog, given the dialog.
 */
public interface OnDialogClickListener {
    void onClick(Dialog dialog);
}
