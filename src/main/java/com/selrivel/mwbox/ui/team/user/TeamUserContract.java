/*
 * Declares what the team tab's view must handle for TeamUserPresenter.
 */
package com.selrivel.mwbox.ui.team.user;

import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamHallBean;

import mvp.BaseView;

/**
 * The team tab.
 */
public class TeamUserContract {

    public interface View extends BaseView {

        /**
         * Receives the team hall that the game socket sends, only while the presenter is attached.
         */
        void showTeamHall(TeamHallBean bean);

        /**
         * A team to join: needPwd asks for its code first; without vipSign the user must pass the
         * real-name check first.
         */
        void onTeamClick(TeamBean bean, String privateCode, boolean needPwd, boolean vipSign);
    }
}
