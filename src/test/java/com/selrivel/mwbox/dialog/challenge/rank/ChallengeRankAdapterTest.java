package com.selrivel.mwbox.dialog.challenge.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChallengeRankAdapterTest {

    private static ChallengeRankAdapter.ViewHolder[] bind(String rankType, int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ChallengeRankAdapter adapter = new ChallengeRankAdapter(rankType);
        list.setAdapter(adapter);
        List<ChallengeRankBean> rank = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            ChallengeRankBean bean = new ChallengeRankBean();
            bean.nickName = "player" + i;
            bean.dareScore = String.valueOf(100 - i);
            bean.rankReward = String.valueOf(50 - i);
            rank.add(bean);
        }
        adapter.setList(rank);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        ChallengeRankAdapter.ViewHolder[] holders = new ChallengeRankAdapter.ViewHolder[rows];
        for (int i = 0; i < rows; i++) {
            holders[i] = (ChallengeRankAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
        }
        return holders;
    }

    @Test
    public void theTopThreeRowsShowTheirMedalsAndTheRestTheirPlace() {
        ChallengeRankAdapter.ViewHolder[] rows = bind("1", 5);
        int[] medals = {R.mipmap.rank1, R.mipmap.rank2, R.mipmap.rank3};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, rows[i].ivRank.getVisibility());
            assertEquals(View.INVISIBLE, rows[i].tvRank.getVisibility());
            assertEquals(medals[i], shadowOf(rows[i].ivRank.getDrawable()).getCreatedFromResId());
        }
        for (int i = 3; i < 5; i++) {
            assertEquals(View.INVISIBLE, rows[i].ivRank.getVisibility());
            assertEquals(View.VISIBLE, rows[i].tvRank.getVisibility());
            assertEquals(String.valueOf(i + 1), rows[i].tvRank.getText().toString());
        }
        assertEquals("player0", rows[0].tvName.getText().toString());
        assertEquals("99", rows[1].tvNum.getText().toString());
        // Striped from the first row; "1" is the expected reward of the running rank.
        assertEquals(0x4D082345, ((ColorDrawable) rows[0].clRoot.getBackground()).getColor());
        assertNull(rows[1].clRoot.getBackground());
        assertEquals("预计奖励", rows[0].tvTip.getText().toString());
        assertEquals("排名奖励", bind("2", 1)[0].tvTip.getText().toString());
    }
}
