/*
 * Lists the team's awards from the app server and lets the user claim one. The list request and
 * each claim both go through load(), and both answers are read as the full award array that
 * replaces the adapter's list. A claim therefore redraws every award with its new status. Server
 * refusals show a toast.
 */
package com.selrivel.mwbox.ui.team.award;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.TeamAwardBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.Arrays;

import callback.SimpleCallback;
import tools.DataRequest;

/**
 * The team award screen: the awards of the user's team play from the app server; one reached
 * is claimed once for its coins.
 */
public class TeamAwardActivity extends BaseActivity<Object> {

    private final BaseQuickAdapter<TeamAwardBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<TeamAwardBean, BaseViewHolder>(R.layout.item_team_award) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, TeamAwardBean item) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_name))
                            .setText(getString(R.string.team_award_item, item.teamScore, item.score, item.coin));
                    // Status 1 shows the claim button and hides the status text. Status 2 shows
                    // the claimed text, and any other value shows the locked text; for example,
                    // status 0 reads as locked with no claim button.
                    TextView status = holder.itemView.findViewById(R.id.tv_status);
                    status.setText(item.status == 2 ? R.string.team_award_claimed : R.string.team_award_locked);
                    status.setVisibility(item.status == 1 ? View.GONE : View.VISIBLE);
                    holder.itemView.findViewById(R.id.tv_claim).setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);
                    // Registers the claim button as a child click, so the listener set in initView
                    // receives it with the row's position.
                    holder.addOnClickListener(R.id.tv_claim);
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_award;
    }

    @Override
    public void initView() {
        RecyclerView list = findViewById(R.id.rv_award);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            TeamAwardBean award = adapter.getItem(position);
            // A position without an item sends nothing.
            if (award != null) load(new DataRequest("team/awardClaim").put("awardId", award.awardId));
        });
        load(new DataRequest("team/awards"));
    }

    /** Sends the request, which the server answers with the awards. */
    private void load(DataRequest request) {
        addRequest(request, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // setList replaces the list rather than appending to it.
                adapter.setList(Arrays.asList(DataRequest.GSON.fromJson(data, TeamAwardBean[].class)));
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }
}
