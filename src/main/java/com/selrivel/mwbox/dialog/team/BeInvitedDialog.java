/*
 * Fetches the team invites for the room's bound machine and shows how many there are in a tip
 * whose only button, confirm, closes it.
 */
package com.selrivel.mwbox.dialog.team;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonParser;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

import callback.SimpleCallback;
import socket.GameManager;
import tools.DataRequest;

/**
 * The team invites the user has at the machine the room is bound to.
 */
public class BeInvitedDialog extends Dialog {

    public BeInvitedDialog(Activity activity) {
        super(activity);
    }

    public void showInvite() {
        DataRequest.getTeamInvites(GameManager.getInstance().getDeviceId(), 1)
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The answer must be a JSON array, and only its length is used; for
                        // example, three invites fill the content string with 3.
                        int count = JsonParser.parseString(data).getAsJsonArray().size();
                        // The cancel action is null, and only success is handled, so a failed
                        // request shows nothing.
                        TipLayout.show(BeInvitedDialog.this, getContext().getString(R.string.invite_title),
                                getContext().getString(R.string.invite_content, count), Dialog::dismiss, null);
                    }
                });
    }
}
