/*
 * Binds one device at a time in GameListAdapter and reads back the seat texts, icons and
 * background resources it draws. Each seat is built from a few flags and values. The expected
 * background depends on the seat's place in the row, on the game type string and on the seat's
 * state.
 */
package com.selrivel.mwbox.ui.game.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The seat states the home list draws for each game type's layout.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListAdapterTest {

    /**
     * showStatus is always true here, so only the other values vary between cases.
     */
    private static DeviceLitBean.Seat seat(boolean usable, boolean hot, boolean dare, int cardId, int team) {
        DeviceLitBean.Seat seat = new DeviceLitBean.Seat();
        seat.gameUsable = usable;
        seat.showStatus = true;
        seat.gameHot = hot;
        seat.dareStatus = dare;
        seat.cardId = cardId;
        seat.teamStatus = team;
        return seat;
    }

    /** Binds one device in the layout of its game type and gives the row. */
    private static View bind(int layout, String gameType, DeviceLitBean.Seat... seats) {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set on the application context before the row's layout is inflated from it.
        context.setTheme(R.style.AppTheme);
        DeviceLitBean device = new DeviceLitBean();
        device.gameName = "1号机";
        device.seats = new ArrayList<>(List.of(seats));
        GameListAdapter adapter = new GameListAdapter(context, layout, gameType);
        adapter.notifyDataChanged(true, List.of(device));
        // Creates a row under a throwaway FrameLayout parent and binds position 0, the only
        // device.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(View row, int id) {
        // Reads which resource the background drawable was loaded from, so mipmap and drawable
        // backgrounds can be compared by id.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void fourSeatsShowEachSeatsState() {
        // Seat 1 is unusable, seat 2 is in a team, seat 3 is usable and hot, and seat 4 is hot
        // with dareStatus and card 7; each gets its own text, icon and background.
        View row = bind(R.layout.item_game_four, "1", seat(false, false, false, 0, 0), seat(true, true, false, 0, 1),
                seat(true, true, false, 0, 0), seat(true, true, true, 7, 0));
        assertEquals("维护中", text(row, R.id.tv1_state));
        assertEquals(R.mipmap.gm_blgr, background(row, R.id.ll1_state));
        assertEquals("组队中", text(row, R.id.tv2_state));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv2_team).getVisibility());
        assertEquals(R.mipmap.gm_bch, background(row, R.id.ll2_state));
        assertEquals("围观3P", text(row, R.id.tv3_state));
        assertEquals(R.mipmap.gm_bco, background(row, R.id.ll3_state));
        assertEquals("4P", text(row, R.id.tv4_state));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv4_state).getVisibility());
        assertEquals(R.mipmap.gm_brh, background(row, R.id.ll4_state));
        assertEquals("不限等级", text(row, R.id.tv_vip));
    }

    @Test
    public void threeSeatsEndWithTheRightPiece() {
        View row = bind(R.layout.item_game_three, "5", seat(true, false, false, 0, 0), seat(true, false, false, 0, 0),
                seat(false, false, false, 0, 0));
        assertEquals("进入1P", text(row, R.id.tv1_state));
        assertEquals(R.mipmap.gm_blg, background(row, R.id.ll1_state));
        assertEquals(R.mipmap.gm_bcg, background(row, R.id.ll2_state));
        // The unusable last seat takes gm_brgr, the same background the unusable lone seat takes
        // for type 2.
        assertEquals(R.mipmap.gm_brgr, background(row, R.id.ll3_state));
    }

    @Test
    public void anUnusableSingleSeatIsGreyInEitherLayout() {
        View typeTwo = bind(R.layout.item_game_single, "2", seat(false, false, false, 0, 0));
        assertEquals("维护中", text(typeTwo, R.id.tv1_state));
        assertEquals(R.mipmap.gm_brgr, background(typeTwo, R.id.ll1_state));
        View other = bind(R.layout.item_game_single, "3", seat(false, false, false, 0, 0));
        // Same layout and same seat, but type 3 draws the plain r2_808080 drawable instead, so the
        // choice follows the type string.
        assertEquals(R.drawable.r2_808080, background(other, R.id.ll1_state));
        View playing = bind(R.layout.item_game_single, "2", seat(true, true, false, 0, 0));
        assertEquals("热玩中", text(playing, R.id.tv1_state));
        assertEquals(R.mipmap.gm_bro, background(playing, R.id.ll1_state));
    }
}
