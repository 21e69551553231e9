/*
 * Launches the app the way the launcher would. It starts StandInServer, clears what the previous
 * test left through end, resolves the launcher activity from the package manager and drives it
 * through setup. The controller is kept in home so that end can tear the screen down; TestApp
 * calls end after every test, and launch calls it first as well. The start test waits for the game
 * list to fill and prints the visible texts.
 */
package com.selrivel.mwbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.team.user.TeamUserFragment;
import com.selrivel.mwbox.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import standin.StandInServer;
import userdialog.TeenagerDialog;

/**
 * Starts the app from its launcher against the stand-in server and prints what the screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Holds one launched home at a time; launch replaces it only after end has destroyed the old
     * one.
     */
    private static ActivityController<? extends Activity> home;

    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        StandInServer.start();
        end();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry, so the test follows whichever
        // activity the manifest names.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible.
        home = Robolectric.buildActivity(type, launcher).setup();
        ShadowLooper.idleMainLooper();
        // A logged-in user's start ends with the teenager notice, after the server's limitation and
        // teenager answers: it is waited for, so that it does not come over what the test opens next.
        if (App.getInstance().isLoggedIn()) Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TeenagerDialog);
        return home.get();
    }

    /**
     * Ends what the last test left, as a new process would: the home it launched is destroyed
     * (its tabs let go of the presenters, the event bus and the game socket, and late answers
     * find them detached), the tabs' singletons are forgotten, and so is the last tap of the
     * click guards, whose clock restarts with each test. Runs after each test (TestApp).
     */
    static void end() throws Exception {
        // Skipped when the screen is already destroyed, so a test that ends the home itself does
        // not have it ended twice.
        if (home != null && !home.get().isDestroyed()) home.pause().stop().destroy();
        home = null;
        GameMainFragment.instance = null;
        TeamUserFragment.instance = null;
        // lastClickTime is a private static field, so it is reached by reflection, and setLong
        // takes null as the object.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        // The game list has children only once the first answers have been drawn.
        Screen.waitFor(() -> GameMainFragment.getInstance().getBinding().gameList.getChildCount() > 0);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(activity)) System.out.println(text);
    }
}
