/*
 * Hosts the home tabs. Tab views 0 and 1 map to GameMainFragment and TeamUserFragment. switchTab
 * selects the tab view and records the tab in App.currentTab, then in one transaction hides every
 * fragment the manager holds before showing or adding the chosen one. Tab 0 is shown at start.
 */
package com.selrivel.mwbox.ui.main;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.team.user.TeamUserFragment;

/**
 * The home: one tab shows at a time; switching hides the other tabs' fragments.
 */
public class MainActivity extends BaseActivity<Object> {

    private View[] tabViews;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        tabViews = new View[]{findViewById(R.id.tv_tab_game), findViewById(R.id.tv_tab_team)};
        for (int i = 0; i < tabViews.length; i++) {
            // The loop index is copied because the lambda needs an effectively final value.
            int tab = i;
            tabViews[i].setOnClickListener(v -> switchTab(tab));
        }
        switchTab(0);
    }

    /**
     * The fragment of each tab; null where the tab has none.
     */
    private Fragment tabFragment(int tab) {
        if (tab == 0) return GameMainFragment.getInstance();
        if (tab == 1) return TeamUserFragment.getInstance();
        return null;
    }

    /**
     * Redraws what the home shows of the user.
     */
    public void refreshHome() {
        updateUserInfo();
    }

    /**
     * Redraws the user's avatar and name on the game tab.
     */
    public void updateUserInfo() {
        GameMainFragment game = GameMainFragment.getInstance();
        // The fragment's view may not exist yet (the tab was never shown) or may be gone, so the
        // refresh runs only while it exists.
        if (game.getView() != null) game.refreshUserInfo();
    }

    public boolean isActivityDestroyed() {
        return !isAlive();
    }

    public void switchTab(int tab) {
        App.getInstance().currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment is hidden, not only the tab ones. For example, the first switchTab(1)
        // hides GameMainFragment and adds TeamUserFragment into fl_content, and later calls only
        // show it. A tab without a fragment leaves nothing shown.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.hide(fragment);
        }
        Fragment shown = tabFragment(tab);
        if (shown != null) {
            if (shown.isAdded()) transaction.show(shown);
            else transaction.add(R.id.fl_content, shown);
        }
        transaction.commitAllowingStateLoss();
    }
}
