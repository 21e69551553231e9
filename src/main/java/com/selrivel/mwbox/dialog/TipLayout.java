/*
 * Fills any Dialog with the dialog_game_tip layout: a title, a text, and a confirm and a cancel
 * button whose taps go to OnDialogClickListener callbacks that receive the dialog. Laying out and
 * showing are split, so a caller can build the content without showing it.
 */
package com.selrivel.mwbox.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;

/**
 * The game dialogs' small layout: a title, a text and up to two buttons; a button without a
 * listener is hidden.
 */
public class TipLayout {

    public static void show(Dialog dialog, CharSequence title, CharSequence content,
                            OnDialogClickListener confirm, OnDialogClickListener cancel) {
        set(dialog, title, content, confirm, cancel);
        dialog.show();
    }

    /** Lays the dialog out without showing it. */
    public static void set(Dialog dialog, CharSequence title, CharSequence content,
                           OnDialogClickListener confirm, OnDialogClickListener cancel) {
        // setContentView replaces whatever the dialog held, so calling set again on the same
        // dialog rebuilds it from scratch.
        dialog.setContentView(R.layout.dialog_game_tip);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
        button(dialog, R.id.tv_confirm, confirm);
        button(dialog, R.id.tv_cancel, cancel);
    }

    private static void button(Dialog dialog, int id, OnDialogClickListener listener) {
        View button = dialog.findViewById(id);
        // A null listener makes the button GONE, so it takes no space and gets no taps; passing
        // null as cancel leaves only the confirm button.
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> listener.onClick(dialog));
    }
}
