/*
 * Launches the app through Start.launch and checks that the launcher lands on MainActivity with
 * both tab labels shown, the game tab selected and App's currentTab at 0.
 */
package com.selrivel.mwbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsHomeOnGameTab() throws Exception {
        Activity activity = Start.launch();
        assertTrue(activity instanceof MainActivity);
        assertTrue(Screen.texts(activity).containsAll(java.util.List.of("游戏", "组队")));
        assertTrue(activity.findViewById(R.id.tv_tab_game).isSelected());
        assertEquals(0, App.getInstance().currentTab);
    }
}
