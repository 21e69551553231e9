/*
 * Serves both joining and creating a team. The mode comes from the link's type query parameter
 * when a link opened the screen, else from the type extra. Only 1 means create: the create panel
 * shows, and the team list is hidden and never requested. All team traffic goes over the game
 * socket, and answers arrive through onMessage, which fills the list, reports create results and
 * closes the screen on success. The listener is removed in onDestroy.
 */
package com.selrivel.mwbox.ui.team.main;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.Arrays;

import dialogs.InviteDialog;
import socket.GameManager;
import socket.MessageFactory;
import tools.DataRequest;

/**
 * The team screen (the extra or link's type). Join (0): the teams the game server holds, of the
 * game given (extra gameType), and a tap joins one, with its code where it is not public. Create
 * (1): a team of the user's, public or with the code typed. It closes once the user is in the team;
 * a refused create shows its message here, a refused join is shown by the team tab, which hears
 * the same answers.
 */
public class TeamActivity extends BaseActivity<Object> implements GameManager.OnMessageListener {

    private final BaseQuickAdapter<TeamBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<TeamBean, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, TeamBean item) {
                    String text = getString(R.string.team_item, item.nickName, item.teamNo, item.memberNum);
                    ((TextView) holder.itemView).setText(item.teamPublic == 1 ? text : text + getString(R.string.team_need_pwd));
                }
            };
    /** True once the user asked this screen to join a team. */
    private boolean joining;

    @Override
    public int getLayoutId() {
        return R.layout.activity_team;
    }

    @Override
    public void initView() {
        Uri link = getIntent().getData();
        // A link's type takes the place of the extra; without either, the mode is 0, join.
        boolean create = (link == null ? getIntent().getIntExtra("type", 0)
                : DataRequest.parseInt(link.getQueryParameter("type"), 0)) == 1;
        int gameType = getIntent().getIntExtra("gameType", 0);
        RecyclerView list = findViewById(R.id.rv_team);
        list.setVisibility(create ? View.GONE : View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> join(adapter.getItem(position)));
        findViewById(R.id.ll_create).setVisibility(create ? View.VISIBLE : View.GONE);
        EditText code = findViewById(R.id.et_code);
        findViewById(R.id.tv_create).setOnClickListener(v ->
                GameManager.getInstance().send(MessageFactory.createTeam(code.getText().toString().trim(), gameType)));
        // The listener is added before the team list is requested, so its answer cannot arrive
        // unheard.
        GameManager.getInstance().addListener(this);
        if (!create) GameManager.getInstance().send(MessageFactory.getTeams(gameType));
    }

    private void join(TeamBean team) {
        if (team == null) return;
        // Set before either send path, so the success answer to this join closes the screen even
        // when the join goes through the code dialog.
        joining = true;
        if (team.teamPublic == 1) {
            // A public team is joined with an empty code.
            GameManager.getInstance().send(MessageFactory.joinTeam(team.teamNo, ""));
        } else {
            new InviteDialog(this, (dialog, type, pwdStr) -> {
                GameManager.getInstance().send(MessageFactory.joinTeam(team.teamNo, pwdStr));
                dialog.dismiss();
            }).showDialog(6);
        }
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if ("teamList".equals(cmd)) {
            adapter.setList(Arrays.asList(DataRequest.GSON.fromJson(message.get("teams"), TeamBean[].class)));
        } else if ("createTeam".equals(cmd) && message.get("ret").getAsInt() != 1) {
            showToast(message.get("msg").getAsString());
        } else if ("createTeam".equals(cmd)) {
            showToast(getString(R.string.team_created, message.get("teamNo").getAsString()));
            finish();
        } else if ("joinTeam".equals(cmd) && joining && message.get("ret").getAsInt() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Without removal, the socket manager would keep delivering to this finished screen.
        GameManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
