package com.selrivel.mwbox.dialog.dz;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

import callback.SimpleCallback;
import socket.GameManager;
import tools.DataRequest;

/**
 * The machine's score ranking, from the app server ("game/rank"), of all its games or of one
 * (rankType).
 */
public class RankDialog extends Dialog {

    private int rankType;

    public RankDialog(Activity activity, boolean cancelable) {
        super(activity);
        setCancelable(cancelable);
    }

    public RankDialog(Activity activity, boolean cancelable, int rankType) {
        this(activity, cancelable);
        this.rankType = rankType;
    }

    /** The ranking of the bound machine. */
    public void showRank() {
        showRank(GameManager.getInstance().getMac());
    }

    public void showRank(String machineId) {
        new DataRequest("game/rank").put("deviceId", machineId).put("rankType", rankType).execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                StringBuilder rank = new StringBuilder();
                for (JsonElement row : JsonParser.parseString(data).getAsJsonArray()) {
                    JsonObject user = row.getAsJsonObject();
                    rank.append(rank.length() == 0 ? "" : "\n").append(user.get("userNick").getAsString())
                            .append("  ").append(user.get("score").getAsString());
                }
                TipLayout.show(RankDialog.this, getContext().getString(R.string.rank_title), rank, Dialog::dismiss, null);
            }
        });
    }
}
