/*
 * Seeds five rounds on one machine in StandInServer, opens DzPlayerActivity for that machine, taps
 * the rank button and inspects the rows of the rank dialog's list. It checks that places 1 to 3
 * show medal images and places 4 and 5 show their number, that rows follow score order, and how
 * rows are striped and labelled.
 */
package com.selrivel.mwbox.dialog.challenge.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.ui.game.dz.DzPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.GameRoutes;
import standin.StandInServer;

/**
 * The challenge rank of a game room's rank button, from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRankAdapterTest {

    @Test
    public void theTopThreeRowsShowTheirMedalsAndTheRestTheirPlace() throws Exception {
        StandInServer server = StandInServer.start();
        // The user id is set before the room opens.
        App.getInstance().userId = "u1";
        // Scores run 100, 99, 98, 97 and 96 for player0 to player4, so descending order puts
        // player0 first and player1's 99 in row 1.
        for (int i = 0; i < 5; i++) server.game.rounds.add(new GameRoutes.Round("mac-1", "player" + i, 100 - i, System.currentTimeMillis()));
        DeviceLitBean device = new DeviceLitBean();
        device.gameMac = "mac-1";
        device.gameType = 1;
        // The device extra names mac-1, the machine whose rounds were seeded.
        ActivityController<DzPlayerActivity> controller = Robolectric.buildActivity(DzPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DzPlayerActivity.class).putExtra("device", device)).setup();
        // The room has joined the machine's socket once the server counts a viewer; the rank
        // button is tapped only after that.
        Screen.waitFor(() -> server.socket.machine("mac-1").viewers() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.get().binding.ivRank.performClick();
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv);
        // The dialog's list is measured and laid out by hand so the five rows get view holders,
        // because findViewHolderForAdapterPosition returns null for rows that are not laid out.
        // 600 by 2000 leaves room for all five.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        ChallengeRankAdapter.ViewHolder[] rows = new ChallengeRankAdapter.ViewHolder[5];
        for (int i = 0; i < 5; i++) rows[i] = (ChallengeRankAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);

        int[] medals = {R.mipmap.rank1, R.mipmap.rank2, R.mipmap.rank3};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, rows[i].ivRank.getVisibility());
            // In medal rows the place number is INVISIBLE rather than GONE, and rows 4 and 5 have
            // the reverse.
            assertEquals(View.INVISIBLE, rows[i].tvRank.getVisibility());
            assertEquals(medals[i], shadowOf(rows[i].ivRank.getDrawable()).getCreatedFromResId());
        }
        for (int i = 3; i < 5; i++) {
            assertEquals(View.INVISIBLE, rows[i].ivRank.getVisibility());
            assertEquals(View.VISIBLE, rows[i].tvRank.getVisibility());
            // Position 3 shows "4" and position 4 shows "5": the place is the position plus one.
            assertEquals(String.valueOf(i + 1), rows[i].tvRank.getText().toString());
        }
        assertEquals("player0", rows[0].tvName.getText().toString());
        assertEquals("99", rows[1].tvNum.getText().toString());
        // Striped from the first row; a room's rank shows the rank reward.
        assertEquals(0x4D082345, ((ColorDrawable) rows[0].clRoot.getBackground()).getColor());
        assertNull(rows[1].clRoot.getBackground());
        assertEquals("排名奖励", rows[0].tvTip.getText().toString());
        // The room is destroyed here because Start.end only ends the home that launch started.
        controller.destroy();
    }
}
