/*
 * Binds team invites to rows of item_team_user. Each row shows the inviter and the team, with
 * accept and refuse buttons while the invite is pending and a status text once it is answered.
 * updateInviteStatus changes the status in place and redraws the affected rows. The ViewHolder
 * registers the buttons as child clicks for the list's owner to handle.
 */
package com.selrivel.mwbox.ui.team.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.TeamInviteUserBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

/**
 * The invites the user got: who invites to which team, with accept and refuse while pending, else
 * the answer given.
 */
public class TeamUserAdapter extends BaseQuickAdapter<TeamInviteUserBean, TeamUserAdapter.ViewHolder> {

    /**
     * @param type the list's kind; 0 for the team tab's invites
     */
    public TeamUserAdapter(int type) {
        super(R.layout.item_team_user);
    }

    @Override
    protected void convert(@NonNull ViewHolder holder, TeamInviteUserBean item) {
        holder.tvName.setText(mContext.getString(R.string.team_invite_text, item.nickName, item.teamNo));
        // Status 0 is pending. After an answer, 1 reads as accepted and any other value, for
        // example 2, reads as refused.
        boolean pending = item.inviteStatus == 0;
        holder.tvAccept.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.tvRefuse.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.tvStatus.setVisibility(pending ? View.GONE : View.VISIBLE);
        holder.tvStatus.setText(item.inviteStatus == 1 ? R.string.team_accepted : R.string.team_refused);
    }

    /**
     * Shows the new state of the invites from that user.
     */
    public void updateInviteStatus(String inviteUserId, int inviteStatus) {
        for (int i = 0; i < mData.size(); i++) {
            // Every row from that inviter is updated, not just the first. Each row's inviteUserId
            // is compared with equals, so it must not be null.
            if (mData.get(i).inviteUserId.equals(inviteUserId)) {
                mData.get(i).inviteStatus = inviteStatus;
                updateItem(i);
            }
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvStatus;
        View tvAccept;
        View tvRefuse;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvStatus = view.findViewById(R.id.tv_status);
            tvAccept = view.findViewById(R.id.tv_accept);
            tvRefuse = view.findViewById(R.id.tv_refuse);
            // Both buttons report through the adapter's child click listener with the row
            // position.
            addOnClickListener(R.id.tv_accept, R.id.tv_refuse);
        }
    }
}
