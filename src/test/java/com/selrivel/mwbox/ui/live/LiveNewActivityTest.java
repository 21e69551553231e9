/*
 * Opens the live room from the home's live entry. The test checks that the video renderer gets
 * frames, that the sound box clears App.liveSound, and that drawing stops once the room is gone.
 * framed() clears the renderer's invalidated flag and idles the main looper for 300 ms, so true
 * means a frame was drawn within that window.
 */
package com.selrivel.mwbox.ui.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.databinding.FragmentGameMainBinding;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.live.detail.LiveNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.SurfaceViewRenderer;

@RunWith(RobolectricTestRunner.class)
public class LiveNewActivityTest {

    /** The renderer is drawn anew: a frame of the stream reached it. */
    private static boolean framed(SurfaceViewRenderer renderer) {
        shadowOf(renderer).clearWasInvalidated();
        // Wall-clock time bounds the loop, so work posted from other threads during those 300 ms
        // is run on the main looper.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; ) ShadowLooper.idleMainLooper();
        return shadowOf(renderer).wasInvalidated();
    }

    @Test
    public void theHomesLiveEntryOpensTheRoomWithItsVideo() throws Exception {
        Activity home = Start.launch();
        FragmentGameMainBinding binding = GameMainFragment.getInstance().getBinding();
        Screen.waitFor(() -> binding.liveLayout.getChildCount() > 1);
        // Child 1 of liveLayout is tapped once there is more than one child; the room it opens
        // must show 直播间 2 among its texts.
        binding.liveLayout.getChildAt(1).performClick();
        ActivityController<LiveNewActivity> controller = Robolectric.buildActivity(LiveNewActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        LiveNewActivity live = controller.get();
        assertTrue(Screen.texts(live).contains("直播间 2"));
        ViewGroup video = live.findViewById(R.id.video_layout);
        Screen.waitFor(() -> video.getChildCount() == 1);
        SurfaceViewRenderer renderer = (SurfaceViewRenderer) video.getChildAt(0);
        Screen.waitFor(() -> framed(renderer));
        CheckBox sound = live.findViewById(R.id.cb_sound);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(App.getInstance().liveSound);
        live.findViewById(R.id.iv_back).performClick();
        assertTrue(live.isFinishing());
        controller.pause().stop().destroy();// the screen gone, the stream is left
        // Paused, stopped and destroyed, the room must not redraw the renderer in a fresh 300 ms
        // window.
        assertFalse(framed(renderer));
    }
}
