/*
 * Lets the player toggle music, sound and a third option, and hands all three to a
 * ChangeSettingsListener on confirm. The states live in a static array shared by every instance,
 * so the last confirmed choice is what the next dialog opens with, on any game screen.
 */
package com.selrivel.mwbox.dialog.game.setting;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.selrivel.mwbox.R;

/**
 * The game screens' three switches: background music, sound and the third (vibration, or the key
 * sound). It shows the switches as last applied in any game screen; confirming hands them on.
 */
public class GameSettingDialog extends Dialog {

    public interface ChangeSettingsListener {
        void onChange(Dialog dialog, boolean music, boolean sound, boolean third);
    }

    /**
     * All three start on. The array lives only as long as the process, since nothing here saves
     * it.
     */
    private static final boolean[] states = {true, true, true};
    private final boolean full;
    private ChangeSettingsListener listener;

    /** full: the third switch shows too. */
    public GameSettingDialog(Activity activity, boolean full) {
        super(activity);
        this.full = full;
    }

    public GameSettingDialog(Activity activity, boolean full, ChangeSettingsListener listener) {
        this(activity, full);
        this.listener = listener;
    }

    public void allShow(ChangeSettingsListener listener) {
        this.listener = listener;
        showDialog();
    }

    public void showDialog() {
        setContentView(R.layout.dialog_game_setting);
        CheckBox[] boxes = {findViewById(R.id.cb_music), findViewById(R.id.cb_sound), findViewById(R.id.cb_vibrate)};
        for (int i = 0; i < 3; i++) boxes[i].setChecked(states[i]);
        // Hiding the third box keeps its stored value, and that value is still saved and passed on
        // confirm.
        boxes[2].setVisibility(full ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            for (int i = 0; i < 3; i++) states[i] = boxes[i].isChecked();
            // Confirm does not dismiss the dialog; the listener gets the dialog so it can close
            // it.
            listener.onChange(this, states[0], states[1], states[2]);
        });
        show();
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
