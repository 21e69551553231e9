/*
 * Shows an admin the bound machine's mac, device id, game type and current player, read from
 * GameManager, in a TipLayout with one button that closes it.
 */
package com.selrivel.mwbox.dialog.admin;

import android.app.Activity;
import android.app.Dialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

import socket.GameManager;

/**
 * For an admin: the machine the room is bound to, and who plays it.
 */
public class AdminDialog extends Dialog {

    public AdminDialog(Activity activity) {
        super(activity);
    }

    public void showDialog() {
        GameManager game = GameManager.getInstance();
        // The values are read on each call, so reopening shows the current binding; a null
        // playerId shows as "-".
        TipLayout.show(this, getContext().getString(R.string.admin_title),
                getContext().getString(R.string.admin_content, game.getMac(), game.getDeviceId(),
                        game.getGameType(), game.playerId == null ? "-" : game.playerId),
                Dialog::dismiss, null);
    }
}
