package com.selrivel.mwbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.team.user.TeamUserFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Starts the app from its launcher against the stand-in server and prints what the screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        StandInServer.start();
        // The tabs' fragments are the app's singletons: each launch is a fresh app.
        if (GameMainFragment.instance != null) EventBus.getDefault().unregister(GameMainFragment.instance);
        GameMainFragment.instance = null;
        if (TeamUserFragment.instance != null) {
            EventBus.getDefault().unregister(TeamUserFragment.instance);
            if (TeamUserFragment.instance.presenter != null) TeamUserFragment.instance.presenter.detachView();
        }
        TeamUserFragment.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(activity)) System.out.println(text);
    }
}
