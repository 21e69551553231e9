/*
 * Lists the Tbj tasks and adds one footer claim button, which is built when the activity is set.
 * setTasks replaces the list, shows the claim button only if some task has reached its goal and is
 * not yet claimed, and makes the list visible. Both setActivity and setRecyclerView must therefore
 * have run before it. Each row shows either the done text with its award, or the progress capped
 * at the goal, selected when that task can be claimed.
 */
package com.selrivel.mwbox.ui.game.tbj;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.TBJTaskBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.List;

/**
 * The Tbj machine's tasks: each one's coins bet of its goal, and its award; below them the claim
 * button of the first task reached and not yet claimed.
 */
public class TbTaskAdapter extends BaseQuickAdapter<TBJTaskBean, BaseViewHolder> {

    /**
     * The screen that owns this adapter, set by setActivity, which also builds the claim footer.
     */
    public TbjPlayerOnlineBaseActivity<?> activity;
    public View claimView;
    private RecyclerView recyclerView;

    public TbTaskAdapter() {
        super(R.layout.item_tbj_task);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setActivity(TbjPlayerOnlineBaseActivity<?> activity) {
        this.activity = activity;
        // The claim button starts hidden, and setTasks decides its visibility. Each call to
        // setActivity adds another footer.
        RefreshView claim = new RefreshView(activity);
        claim.setText(R.string.tbj_claim);
        claim.setBackgroundResource(R.color.color_FCCF44);
        claim.setVisibility(View.GONE);
        claimView = claim;
        addFooterView(claim);
    }

    /** Shows the tasks in the list. */
    public void setTasks(List<TBJTaskBean> tasks) {
        setList(tasks);
        // claimView and recyclerView come from setActivity and setRecyclerView, so calling this
        // before them throws.
        claimView.setVisibility(getClaimType() > 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /** The type of the first task that may be claimed, 0 for none. */
    public int getClaimType() {
        // Worked: a task with coin 120, coinTask 100 and taskFlag false is claimable, and its
        // taskType is returned. When several tasks qualify, list order decides.
        for (TBJTaskBean task : getData()) if (!task.taskFlag && task.coin >= task.coinTask) return task.taskType;
        return 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TBJTaskBean item) {
        TextView text = helper.itemView.findViewById(R.id.tv_name);
        // A claimed task shows only its award. Any other task shows its progress, its goal and its
        // award.
        text.setText(item.taskFlag ? mContext.getString(R.string.tbj_task_done, item.award)
                : mContext.getString(R.string.tbj_task, Math.min(item.coin, item.coinTask), item.coinTask, item.award));
        // Selection marks exactly the rows that getClaimType would accept.
        text.setSelected(!item.taskFlag && item.coin >= item.coinTask);
    }
}
