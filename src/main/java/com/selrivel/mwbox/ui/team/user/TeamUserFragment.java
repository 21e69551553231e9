/*
 * Drives the team home tab: it lays out the two tab cards and the hall header, and shows the list
 * of incoming team invites. Requests go out as messages on the shared GameManager socket, and the
 * replies come back as MessageTeamBean events on EventBus, sorted by their what code. Presenter
 * callbacks such as showTeamHall and onTeamClick fill in the rest. The page field is shared
 * between the load-more request and the reply handler, and it moves forward only when a full batch
 * arrives. Each time the fragment is shown, it plays the entry animations and connects the socket
 * if needed, then asks for fresh hall and team data.
 */
package com.selrivel.mwbox.ui.team.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseMainFragment;
import com.selrivel.mwbox.bean.game.MessageTeamBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamHallBean;
import com.selrivel.mwbox.bean.game.TeamInviteBean;
import com.selrivel.mwbox.bean.game.TeamInviteInfoBean;
import com.selrivel.mwbox.bean.game.TeamInviteUserBean;
import com.selrivel.mwbox.bean.game.TeamOtherBean;
import com.selrivel.mwbox.databinding.FragmentTeamUserBinding;
import com.selrivel.mwbox.dialog.game.rz.AuthDialog;
import com.selrivel.mwbox.dialog.team.tip.TeamTipDialog;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.ui.team.award.TeamAwardActivity;
import com.selrivel.mwbox.ui.team.main.TeamActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import socket.GameManager;
import socket.MessageFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialogs.InviteDialog;

import event.HeadNameEvent;

import refresh.RefreshLayout;
import refreshlistener.RefreshLoadListener;

import imageloader.ImageLoader;
import utils.JumpUtils;
import utils.SpUtils;
import util.StatusBarUtils;

public class TeamUserFragment extends BaseMainFragment<TeamUserPresenter> implements TeamUserContract.View,
        View.OnClickListener, RefreshLoadListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * One shared instance, created lazily under a class lock by getInstance.
     */
    public static TeamUserFragment instance;

    private Animation bottomAnim, leftAnim, rightAnim;
    public FragmentTeamUserBinding binding;
    public TeamUserAdapter adapter;
    public AppCompatImageView checkBox;
    public View footerView;
    /**
     * Next invite-list page to ask for; reset to 1 when the full invite info arrives and raised by
     * showInviteUsers.
     */
    public int page = 1;

    public static TeamUserFragment getInstance() {
        if (instance == null) {
            synchronized (TeamUserFragment.class) {
                if (instance == null) {
                    instance = new TeamUserFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPresenter() {
        presenter = new TeamUserPresenter();
        presenter.attachView(this);
    }

    @Override
    public View createView() {
        binding = FragmentTeamUserBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initViews() {
        // EventBus throws if a subscriber registers twice, so any earlier registration is dropped
        // before registering again in case initViews runs more than once.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setPaddingTop(activity, binding.clTitleRoot);
        // Each card is half the screen width less 32dp, plus 10dp, and the height follows from
        // that width. Example: a 1080px screen at 3x density gives (1080 - 96) / 2 + 30 = 522px
        // wide and (int)(522 * 0.43715847) = 228px high.
        int tabWidth = (AppUtils.getScreenWidth(activity) - getDimenValue(R.dimen.dimen_32dp)) / 2
                + getDimenValue(R.dimen.dimen_10dp);
        int tabHeight = (int) (tabWidth * 0.43715847);
        ViewGroup.LayoutParams leftParams = binding.tabLeftCl.getLayoutParams();
        leftParams.width = tabWidth;
        leftParams.height = tabHeight;
        binding.tabLeftCl.setLayoutParams(leftParams);
        ViewGroup.LayoutParams rightParams = binding.tabRightCl.getLayoutParams();
        rightParams.width = tabWidth;
        rightParams.height = tabHeight;
        binding.tabRightCl.setLayoutParams(rightParams);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TeamUserAdapter(0);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View headerView = inflater.inflate(R.layout.item_team_user_header, null);
        checkBox = headerView.findViewById(R.id.header_cb_iv);
        checkBox.setOnClickListener(this);

        footerView = inflater.inflate(R.layout.item_team_user_footer, null);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        // updateInviteSwitch only loads an image when the selection flips, so clearing it first
        // makes the call below select the box and load its on image.
        checkBox.setSelected(false);
        updateInviteSwitch(0);

        binding.teamJoinLl.setOnClickListener(this);
        binding.teamCreateLl.setOnClickListener(this);
        binding.refreshLayout.setRefreshLoadListener(this);

        binding.tvCoin.setOnClickListener(this);
        binding.ivCoin.setOnClickListener(this);
        binding.ivCoinAdd.setOnClickListener(this);
        binding.teamRealmRootTip.setOnClickListener(this);
        binding.hqRealmTv.setOnClickListener(this);
        binding.tvTeamAward.setOnClickListener(this);

        ImageLoader.load(binding.hqBg, R.mipmap.team_hq_bg);
        ImageLoader.load(binding.tabLeftIv, R.mipmap.team_tab_left);
        ImageLoader.load(binding.tabRightIv, R.mipmap.team_tab_right);
//        date_bottom_team
        bottomAnim = AnimationUtils.loadAnimation(activity, R.anim.date_bottom_team);
        bottomAnim.setInterpolator(new OvershootInterpolator());
//        date_left_team
        leftAnim = AnimationUtils.loadAnimation(activity, R.anim.date_left_team);
        leftAnim.setInterpolator(new OvershootInterpolator());
//        date_right_team
        rightAnim = AnimationUtils.loadAnimation(activity, R.anim.date_right_team);
        rightAnim.setInterpolator(new OvershootInterpolator());
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click is dropped while AppUtils.isFastClick reports a repeat, before any branch
        // runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        if (id == R.id.tv_team_award) {
            if (isLogin()) {
                startActivity(new Intent(activity, TeamAwardActivity.class));
            }
        } else if (id == R.id.header_cb_iv) {
            if (isOpen()) {
                // A selected box stands for switch value 0, so this sends the opposite value as a
                // toggle request. The box itself changes only when the server's reply is handled
                // in onMessageTeamEvent.
                GameManager.getInstance().send(MessageFactory.setInviteSwitch(checkBox.isSelected() ? 1 : 0));
            }
        } else if (id == R.id.team_join_ll) {
            JumpUtils.jumpUrl(activity, "ddBox://mall/mall/teamMain?login=true&type=0");
        } else if (id == R.id.team_create_ll) {
            JumpUtils.jumpUrl(activity, "ddBox://mall/mall/teamMain?login=true&type=1");
        } else if (id == R.id.tv_coin || id == R.id.iv_coin || id == R.id.iv_coin_add) {
            if (isLogin()) {
                startActivity(new Intent(activity, DepositActivity.class));
            }
        } else if (id == R.id.team_realm_root_tip || id == R.id.hq_realm_tv) {
            new TeamTipDialog(activity).showTip();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The spinner is stopped right away; the data arrives later through events and presenter
        // callbacks.
        loadTeamInfo();
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the current page; page is raised only in showInviteUsers when the reply holds a
        // full batch.
        GameManager.getInstance().send(MessageFactory.getInviteUsers(page));
        binding.refreshLayout.finishLoading();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        binding.bottomLayout.startAnimation(bottomAnim);
        binding.tabLeftCl.startAnimation(leftAnim);
        binding.tabRightCl.startAnimation(rightAnim);
        // When the socket is down, connect() is started and the hall and team requests wait 1.5
        // seconds on a Handler. When it is up, only the hall is requested here, because
        // loadTeamInfo sends the team-info request.
        if (!GameManager.getInstance().isConnected()) {
            GameManager.getInstance().connect();
            new Handler().postDelayed(TeamUserFragment::refreshTeamData, 1500);
        } else {
            GameManager.getInstance().send(MessageFactory.getTeamHall());
        }
        loadTeamInfo();
    }

    /**
     * Static, so the delayed Runnable keeps no reference to the fragment; it talks only to the
     * GameManager singleton.
     */
    private static void refreshTeamData() {
        GameManager.getInstance().send(MessageFactory.getTeamHall());
        GameManager.getInstance().send(MessageFactory.getTeamInfo());
    }

    /**
     * Team info goes out only on a live socket, but the presenter's invite refresh runs either
     * way.
     */
    private void loadTeamInfo() {
        if (GameManager.getInstance().isConnected()) {
            GameManager.getInstance().send(MessageFactory.getTeamInfo());
        }
        presenter.refreshInviteInfo();
    }

    @Override
    public void showTeamHall(TeamHallBean bean) {
        binding.tvCoin.setText(bean.gameCoin);
        binding.tvScore.setText(bean.gameScore);

        binding.competitionLevel.setText(bean.grade);
        binding.competitionRankNum.setText(bean.rankIndex);
        binding.teamRealm.setText(bean.rankName);

        binding.hqRealmTv.setText(bean.rankName);
        binding.teamRankNum.setText(bean.coinRankIndex);
        binding.tvTeamCard.setStyledText(getColorValue(R.color.color_FFBD11), getDimenValue(R.dimen.dimen_14sp),
                getString(R.string.team_card_num2), bean.teamCardNum);
        ImageLoader.load(binding.hqRealmIv, bean.rankImageBig, R.mipmap.empty, R.mipmap.empty);
        // A team number that is null shows as empty text instead of the team_mine string.
        binding.tvTeamNo.setText(bean.teamNo == null ? "" : getString(R.string.team_mine, bean.teamNo));
    }

    @Override
    public void onTeamClick(TeamBean bean, String privateCode, boolean needPwd, boolean vipSign) {
        // The password dialog's callback joins with the password typed, opens the team screen and
        // dismisses the dialog. Without vipSign, only the auth dialog is shown and nothing is
        // joined or opened.
        if (needPwd) {
            new InviteDialog(activity, (dialog, type, password) -> {
                if (isOpen()) {
                    GameManager.getInstance().send(MessageFactory.joinTeam(bean.teamNo, password));
                }
                openTeamActivity(dialog, bean);
            }).showDialog(6);
        } else {
            if (!vipSign) {
                new AuthDialog(activity, true, true).showDialog();
            } else {
                if (isOpen()) {
                    GameManager.getInstance().send(MessageFactory.joinTeam(bean.teamNo, privateCode));
                }
                openTeamActivity(null, bean);
            }
        }
    }

    /**
     * Opens the team screen with type 0 and the team's gameType; the dialog is dismissed only if
     * one was passed, and the open-without-password path passes null.
     */
    private void openTeamActivity(Dialog dialog, TeamBean bean) {
        Intent intent = new Intent(activity, TeamActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("gameType", bean.gameType);
        startActivity(intent);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The network is checked before the socket, so with no network only the network error toast is
     * shown.
     */
    public boolean isOpen() {
        if (!AppUtils.isNetworkConnected()) {
            showToast(getString(R.string.network_error));
            return false;
        }
        if (!GameManager.getInstance().isConnected()) {
            showToast(getString(R.string.game_open));
            return false;
        }
        return true;
    }

    /**
     * Avatar and nickname come from values stored under the user_key_userpic and user_key_nickname
     * keys, and the host activity is told to refresh its own user info when attached.
     */
    public void refreshUserInfo() {
        ImageLoader.load(binding.civHead, SpUtils.getString("user_key_userpic"), R.mipmap.user_head, R.mipmap.user_head);
        binding.tvName.setText(SpUtils.getString("user_key_nickname"));
        if (activity != null) {
            activity.updateUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTeamEvent(MessageTeamBean messageTeamBean) {
        // Events are ignored while the fragment is hidden or its activity is destroyed.
        if (isHidden() || activity.isActivityDestroyed()) {
            return;
        }
        // what 1001 replaces the whole state: the switch is set and page goes back to 1 before the
        // list is shown, so it starts a new list.
        if (messageTeamBean.what == 1001) {
            TeamInviteBean inviteBean = (TeamInviteBean) messageTeamBean.obj;
            updateInviteSwitch(inviteBean.inviteSwitch);
            page = 1;
            showInviteUsers(inviteBean.inviteUserInfo);
        } else if (messageTeamBean.what == 1002) {
            TeamOtherBean teamBean = (TeamOtherBean) messageTeamBean.obj;
            // In both 1002 and 1004 replies, ret 2 only shows the server message; any other ret
            // applies the change.
            if (teamBean.ret == 2) {
                showToast(teamBean.msg);
            } else {
                updateInviteSwitch(teamBean.inviteSwitch);
            }
        } else if (messageTeamBean.what == 1003) {
            // what 1003 is handled with the current page value, which is above 1 after a full
            // batch, so these results are not treated as a first page.
            TeamInviteBean bean = (TeamInviteBean) messageTeamBean.obj;
            showInviteUsers(bean.resultList);
        } else if (messageTeamBean.what == 1004) {
            TeamOtherBean otherBean = (TeamOtherBean) messageTeamBean.obj;
            if (otherBean.ret == 2) {
                showToast(otherBean.msg);
            } else {
                adapter.updateInviteStatus(otherBean.changeUserId, otherBean.changeInviteStatus);
            }
        } else if (messageTeamBean.what == 1008) {
            TeamInviteInfoBean bean = (TeamInviteInfoBean) messageTeamBean.obj;
            // A team-info request goes out only when the payload has no inviteUser but does have
            // userInviteInfo.
            if (bean.inviteUser == null && bean.userInviteInfo != null) {
                if (!isHidden()) {
                    GameManager.getInstance().send(MessageFactory.getTeamInfo());
                }
            }
        }
    }

    /**
     * The footer shows only for an empty or null list. Ten or more entries enable load-more and
     * raise page. Example: page 1 with 10 users passes true, enables load-more and sets page 2; a
     * next reply of 4 users passes false, disables load-more and leaves page at 2.
     */
    private void showInviteUsers(List<TeamInviteUserBean> userBeans) {
        footerView.setVisibility((userBeans == null || userBeans.size() == 0) ? View.VISIBLE : View.GONE);
        boolean hasMore = (userBeans != null && userBeans.size() >= 10);
        adapter.notifyDataChanged(page <= 1, userBeans);
        binding.refreshLayout.enableLoadMore(hasMore);
        if (hasMore) {
            page += 1;
        }
    }

    /**
     * Value 0 selects the box with the on image, and any other value clears it with the off image.
     * Nothing is redrawn when the state already matches.
     */
    private void updateInviteSwitch(int inviteSwitch) {
        if (inviteSwitch == 0) {
            if (!checkBox.isSelected()) {
                checkBox.setSelected(true);
                ImageLoader.load(checkBox, R.mipmap.cb1_on);
            }
        } else {
            if (checkBox.isSelected()) {
                checkBox.setSelected(false);
                ImageLoader.load(checkBox, R.mipmap.cb1_off);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadNameEvent(HeadNameEvent event) {
        // Only event types 1 and 2 reload the avatar and name.
        if (event.type == 1 || event.type == 2) {
            refreshUserInfo();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the fragment's own adapter by position; a null item or a fast
        // repeat click is ignored.
        TeamInviteUserBean bean = this.adapter.getItem(position);
        if (AppUtils.isFastClick() || bean == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_refuse) {
            if (isOpen()) {
                // Refusal is sent over the socket with status 2 only when isOpen passes.
                // Acceptance goes through the presenter with status 1, an empty password and the
                // team's public flag and number.
                GameManager.getInstance().send(MessageFactory.handleInvite(bean.inviteUserId, 2));
            }
        } else if (id == R.id.tv_accept) {
            presenter.acceptInvite(bean.inviteUserId, 1, "", bean.isTeamPublic(), bean.teamNo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animations are null if initViews never ran, so the cancels are wrapped to let the
        // EventBus unregister below still happen.
        try {
            bottomAnim.cancel();
            leftAnim.cancel();
            rightAnim.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }
}
