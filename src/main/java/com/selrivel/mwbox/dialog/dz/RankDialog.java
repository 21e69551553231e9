/*
 * Fetches a machine's challenge rank from game/rank and shows it in a RecyclerView with a
 * ChallengeRankAdapter. Nothing is laid out or shown until the server answers. The content is
 * built inside onSuccess, so each showRank call rebuilds the whole list.
 */
package com.selrivel.mwbox.dialog.dz;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.dialog.challenge.rank.ChallengeRankAdapter;

import java.util.Arrays;

import callback.SimpleCallback;
import socket.GameManager;
import tools.DataRequest;

/**
 * The machine's challenge rank, from the app server ("game/rank"), of all its games or of one
 * (rankType), in the challenge rank's rows.
 */
public class RankDialog extends Dialog {

    /**
     * Stays 0 when the two-argument constructor is used, and is sent to the server as it is.
     */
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
        // Only onSuccess lays out and shows the dialog, so a request that doesn't succeed leaves
        // the dialog unshown.
        new DataRequest("game/rank").put("deviceId", machineId).put("rankType", rankType).execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                setContentView(R.layout.dialog_rank);
                ((TextView) findViewById(R.id.tv_title)).setText(R.string.rank_title);
                RecyclerView list = findViewById(R.id.rv);
                list.setLayoutManager(new LinearLayoutManager(getContext()));
                // The adapter gets rankType as text; for example, 0 becomes "0".
                ChallengeRankAdapter adapter = new ChallengeRankAdapter(String.valueOf(rankType));
                list.setAdapter(adapter);
                // The answer must be a JSON array of ChallengeRankBean; Arrays.asList wraps it in
                // a fixed-size list.
                adapter.setList(Arrays.asList(DataRequest.GSON.fromJson(data, ChallengeRankBean[].class)));
                show();
            }
        });
    }
}
