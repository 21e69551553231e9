/*
 * Builds a fixed list of three buttons and rebuilds it whenever the game type or the device
 * changes. The buttons are setting (3), feedback (18) and rule (19), and the rule button carries a
 * page URL with gameType and deviceId as query parameters. selected is a single flag applied to
 * every row.
 */
package com.selrivel.mwbox.ui.game.tbj.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameBtnBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.Arrays;

import config.Urls;
import socket.GameManager;

/**
 * A game room's buttons: settings, feedback and the rule page of the room's game (and machine).
 * Selected (the room's auto mode), the buttons show as selected.
 */
public class GameBtnAdapter extends BaseQuickAdapter<GameBtnBean, BaseViewHolder> {

    private final Context context;
    /**
     * Defaults to 0 until setGameType or updateState runs.
     */
    private int gameType;
    private String deviceId = "";
    private boolean selected;

    /** style: 1 a row, 2 a column, as the screen lays the list out. */
    public GameBtnAdapter(int style, Context context) {
        super(R.layout.item_game_btn);
        this.context = context;
        // Until setGameType runs, the rule link carries gameType 0 and the initial deviceId.
        refresh();
    }

    /** The room's game, at the machine the game socket is bound to. */
    public void setGameType(int gameType) {
        this.gameType = gameType;
        // Setting the game also takes the device from GameManager, which overwrites any value set
        // earlier through setDeviceId.
        deviceId = GameManager.getInstance().getDeviceId();
        refresh();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        refresh();
    }

    public void updateState(int gameType, boolean selected) {
        // selected is set before the refresh inside setGameType, so the rebuilt rows pick up the
        // new state.
        this.selected = selected;
        setGameType(gameType);
    }

    private void refresh() {
        // appendQueryParameter encodes both values; for gameType 7 the link ends in
        // web/rule?gameType=7&deviceId= followed by the device id.
        String rule = Uri.parse(Urls.BASE_URL + "web/rule").buildUpon().appendQueryParameter("gameType", String.valueOf(gameType))
                .appendQueryParameter("deviceId", deviceId).build().toString();
        setList(Arrays.asList(new GameBtnBean(3, context.getString(R.string.btn_setting), null),
                new GameBtnBean(18, context.getString(R.string.btn_feedback), null),
                new GameBtnBean(19, context.getString(R.string.btn_rule), rule)));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameBtnBean item) {
        TextView name = helper.itemView.findViewById(R.id.tv_name);
        name.setText(item.name);
        // Every row uses the same flag.
        name.setSelected(selected);
    }
}
