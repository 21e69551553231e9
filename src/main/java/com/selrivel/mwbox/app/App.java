/*
 * Holds the process-wide state that the screens read through getInstance: the login restored at
 * start, the user's flags and opened feature ids, the home tab, and the game screen's sound and
 * video switches. Most is and can methods are aliases over a few sources: isAdmin for the manager,
 * test, push and forced-video modes, testAccount, normalMode for info visibility, and openFeatures
 * for the feature checks.
 */
package com.selrivel.mwbox.app;

import android.app.Application;

import utils.SpUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The application: the logged-in user, the home's current tab, and the switches the screens read.
 */
public class App extends Application {

    /**
     * Set in onCreate, and null before the Application is created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /** The WeChat app id that the pay answers are registered under. */
    public static final String WX_APP_ID = "wx_mwbox";

    /** The logged-in user; null while no user is logged in. */
    public String userId;
    public boolean isAdmin;
    public int vipLevel;
    public String badgeName;
    public String badgeIcon;
    public String loginNotice;
    /** The build's test mode; a test account is the user's own flag. */
    public boolean testMode;
    public boolean testAccount;
    public boolean specialGameEnabled;
    /** False hides the players' names and scores from others (the review mode). */
    public boolean normalMode = true;
    /** The feature ids the server opened for this user. */
    public final Set<Integer> openFeatures = new HashSet<>();
    public boolean staffMode;

    /** The home tab that is showing. */
    public int currentTab;

    // Game screen settings.
    public boolean soundOn = true;
    public boolean musicOn = true;
    public boolean vibrateOn = true;
    public boolean micOn = true;
    public boolean isPlayAudio = true;
    public boolean isPlayEffect = true;
    public boolean isSfuAudio = true;
    public boolean effectOn = true;
    public boolean videoOn = true;
    public boolean effectEnabled = true;
    public boolean vibrationEnabled = true;
    public boolean musicEnabled = true;
    public boolean clickSound = true;
    public boolean winSound = true;
    public boolean liveSound = true;
    public boolean voiceOn = true;
    public boolean isVideo = true;
    public boolean canDrop = true;
    public boolean mute;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else runs, so getInstance is set for the rest of the process.
        instance = this;
        // The last logged-in user is restored at start.
        String savedUser = SpUtils.getString("user_key_userid");
        // An empty saved id leaves userId null, so isLoggedIn stays false until a login sets it.
        if (!savedUser.isEmpty()) userId = savedUser;
    }

    public String getWxAppId() {
        return WX_APP_ID;
    }

    public boolean isLoggedIn() {
        // Only a null id counts as logged out; an empty string set here would count as logged in.
        return userId != null;
    }

    public boolean isCurrentTab(int tab) {
        return currentTab == tab;
    }

    public boolean isTestAccount() {
        return testAccount;
    }

    /** A manager plays in host mode (the rooms' live video always on, the seat reported as state 2). */
    public boolean isTestMode() {
        // Follows isAdmin, not the testMode field.
        return isManager();
    }

    public boolean isTester() {
        return isTestAccount();
    }

    public boolean isManager() {
        return isAdmin;
    }

    public boolean isNormalMode() {
        return normalMode;
    }

    public boolean isInfoVisible() {
        return isNormalMode();
    }

    public boolean canShowInfo() {
        return isNormalMode();
    }

    public boolean isFeatureOpen(int feature) {
        // Boxes the id and checks the set; an id added twice is kept once.
        return openFeatures.contains(feature);
    }

    public boolean isModuleOpen(int feature) {
        return isFeatureOpen(feature);
    }

    public boolean isFunctionOpen(int feature) {
        return isFeatureOpen(feature);
    }

    public boolean isTaskEnabled(int feature) {
        return isFeatureOpen(feature);
    }

    public boolean isPushMode() {
        return isManager();
    }

    public boolean isVideoForced() {
        return isManager();
    }

    /** The rooms' admin entry shows for admins. */
    public boolean getShowAdminEntry() {
        // Same value as isManager.
        return isAdmin;
    }
}
