/*
 * Holds direct references to the views of the fragment_team_user layout, so callers can reach them
 * without repeated lookups. A binding comes either from inflate, which inflates the layout and
 * passes its root to bind, or from bind on a view tree that is already inflated. bind looks up
 * each child view by id in a fixed order and stops at the first id that is absent, so every field
 * of a constructed instance is non-null. The root must be a FixRefreshLayout, and it is stored
 * both as rootView and as refreshLayout.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.RefreshView;

/**
 * Implements ViewBinding so that getRoot returns the layout root typed as FixRefreshLayout rather
 * than as a plain View.
 */
public final class FragmentTeamUserBinding implements ViewBinding {
    /**
     * The layout root, kept private and exposed through getRoot; it is the same object as
     * refreshLayout.
     */
    @NonNull
    private final FixRefreshLayout rootView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final CircleImageView civHead;

    @NonNull
    public final ConstraintLayout clTitleRoot;

    @NonNull
    public final RefreshView competitionLevel;

    @NonNull
    public final RefreshView competitionRankNum;

    @NonNull
    public final AppCompatImageView hqBg;

    @NonNull
    public final AppCompatImageView hqRealmIv;

    @NonNull
    public final RefreshView hqRealmTv;

    @NonNull
    public final ConstraintLayout hqRoot;

    @NonNull
    public final AppCompatImageView ivCoin;

    @NonNull
    public final AppCompatImageView ivCoinAdd;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Unlike the other fields, this one is not found by id: bind casts the root itself into it, so
     * it is identical to getRoot().
     */
    @NonNull
    public final FixRefreshLayout refreshLayout;

    @NonNull
    public final ConstraintLayout tabLeftCl;

    @NonNull
    public final AppCompatImageView tabLeftIv;

    @NonNull
    public final ConstraintLayout tabRightCl;

    @NonNull
    public final AppCompatImageView tabRightIv;

    @NonNull
    public final LinearLayout teamCreateLl;

    @NonNull
    public final LinearLayout teamJoinLl;

    @NonNull
    public final RefreshView teamRankNum;

    @NonNull
    public final RefreshView teamRealm;

    @NonNull
    public final ConstraintLayout teamRealmRootTip;

    @NonNull
    public final RefreshView teamRealmTip;

    @NonNull
    public final RefreshView tvCoin;

    @NonNull
    public final RefreshView tvName;

    @NonNull
    public final RefreshView tvScore;

    @NonNull
    public final RefreshView tvTeamAward;

    @NonNull
    public final RefreshView tvTeamCard;

    @NonNull
    public final RefreshView tvTeamNo;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor just stores them.
     */
    private FragmentTeamUserBinding(@NonNull FixRefreshLayout rootView, @NonNull LinearLayout bottomLayout, @NonNull CircleImageView civHead,
            @NonNull ConstraintLayout clTitleRoot, @NonNull RefreshView competitionLevel,
            @NonNull RefreshView competitionRankNum, @NonNull AppCompatImageView hqBg,
            @NonNull AppCompatImageView hqRealmIv, @NonNull RefreshView hqRealmTv,
            @NonNull ConstraintLayout hqRoot, @NonNull AppCompatImageView ivCoin,
            @NonNull AppCompatImageView ivCoinAdd, @NonNull RecyclerView recyclerView,
            @NonNull FixRefreshLayout refreshLayout, @NonNull ConstraintLayout tabLeftCl,
            @NonNull AppCompatImageView tabLeftIv, @NonNull ConstraintLayout tabRightCl,
            @NonNull AppCompatImageView tabRightIv, @NonNull LinearLayout teamCreateLl,
            @NonNull LinearLayout teamJoinLl, @NonNull RefreshView teamRankNum,
            @NonNull RefreshView teamRealm, @NonNull ConstraintLayout teamRealmRootTip,
            @NonNull RefreshView teamRealmTip, @NonNull RefreshView tvCoin, @NonNull RefreshView tvName,
            @NonNull RefreshView tvScore, @NonNull RefreshView tvTeamAward, @NonNull RefreshView tvTeamCard,
            @NonNull RefreshView tvTeamNo) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.civHead = civHead;
        this.clTitleRoot = clTitleRoot;
        this.competitionLevel = competitionLevel;
        this.competitionRankNum = competitionRankNum;
        this.hqBg = hqBg;
        this.hqRealmIv = hqRealmIv;
        this.hqRealmTv = hqRealmTv;
        this.hqRoot = hqRoot;
        this.ivCoin = ivCoin;
        this.ivCoinAdd = ivCoinAdd;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tabLeftCl = tabLeftCl;
        this.tabLeftIv = tabLeftIv;
        this.tabRightCl = tabRightCl;
        this.tabRightIv = tabRightIv;
        this.teamCreateLl = teamCreateLl;
        this.teamJoinLl = teamJoinLl;
        this.teamRankNum = teamRankNum;
        this.teamRealm = teamRealm;
        this.teamRealmRootTip = teamRealmRootTip;
        this.teamRealmTip = teamRealmTip;
        this.tvCoin = tvCoin;
        this.tvName = tvName;
        this.tvScore = tvScore;
        this.tvTeamAward = tvTeamAward;
        this.tvTeamCard = tvTeamCard;
        this.tvTeamNo = tvTeamNo;
    }

    @Override
    @NonNull
    public FixRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTeamUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTeamUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passes false even when attachToParent is true. Passing parent still lets the root's
        // layout params be generated for it, while the view is added in a separate step. With
        // attachToRoot true, the inflater would return the parent instead of the inflated root,
        // and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.fragment_team_user, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException, so
        // callers must supply a parent whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so the views are already in the parent when the lookups
        // run.
        return bind(root);
    }

    @NonNull
    public static FragmentTeamUserBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up, so that after a break it names exactly the view
        // that was missing.
        int id;
        // Labeled block: any failed lookup breaks out to the error path below, and reaching the
        // return inside means every lookup succeeded.
        missingId: {
            id = R.id.bottom_layout;
            // findChildViewById searches the root's children and their descendants but does not
            // match the root itself. Its generic result is cast to the variable's type, so a view
            // with this id but another class fails with ClassCastException rather than returning
            // null.
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // Lookups run in field order, so if several ids are missing, only the earliest one in
            // this sequence is reported.
            id = R.id.civ_head;
            CircleImageView civHead = ViewBindings.findChildViewById(rootView, id);
            if (civHead == null) {
                break missingId;
            }

            id = R.id.cl_title_root;
            ConstraintLayout clTitleRoot = ViewBindings.findChildViewById(rootView, id);
            if (clTitleRoot == null) {
                break missingId;
            }

            id = R.id.competition_level;
            RefreshView competitionLevel = ViewBindings.findChildViewById(rootView, id);
            if (competitionLevel == null) {
                break missingId;
            }

            id = R.id.competition_rank_num;
            RefreshView competitionRankNum = ViewBindings.findChildViewById(rootView, id);
            if (competitionRankNum == null) {
                break missingId;
            }

            id = R.id.hq_bg;
            AppCompatImageView hqBg = ViewBindings.findChildViewById(rootView, id);
            if (hqBg == null) {
                break missingId;
            }

            id = R.id.hq_realm_iv;
            AppCompatImageView hqRealmIv = ViewBindings.findChildViewById(rootView, id);
            if (hqRealmIv == null) {
                break missingId;
            }

            id = R.id.hq_realm_tv;
            RefreshView hqRealmTv = ViewBindings.findChildViewById(rootView, id);
            if (hqRealmTv == null) {
                break missingId;
            }

            id = R.id.hq_root;
            ConstraintLayout hqRoot = ViewBindings.findChildViewById(rootView, id);
            if (hqRoot == null) {
                break missingId;
            }

            id = R.id.iv_coin;
            AppCompatImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
            if (ivCoin == null) {
                break missingId;
            }

            id = R.id.iv_coin_add;
            AppCompatImageView ivCoinAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivCoinAdd == null) {
                break missingId;
            }

            // Looked up by the id rv even though the field is named recyclerView, so renaming the
            // layout id means changing this line.
            id = R.id.rv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // No lookup and no id recorded: the root is reused through a cast, which throws
            // ClassCastException if the layout root is any other type.
            FixRefreshLayout refreshLayout = (FixRefreshLayout) rootView;

            id = R.id.tab_left_cl;
            ConstraintLayout tabLeftCl = ViewBindings.findChildViewById(rootView, id);
            if (tabLeftCl == null) {
                break missingId;
            }

            id = R.id.tab_left_iv;
            AppCompatImageView tabLeftIv = ViewBindings.findChildViewById(rootView, id);
            if (tabLeftIv == null) {
                break missingId;
            }

            id = R.id.tab_right_cl;
            ConstraintLayout tabRightCl = ViewBindings.findChildViewById(rootView, id);
            if (tabRightCl == null) {
                break missingId;
            }

            id = R.id.tab_right_iv;
            AppCompatImageView tabRightIv = ViewBindings.findChildViewById(rootView, id);
            if (tabRightIv == null) {
                break missingId;
            }

            id = R.id.team_create_ll;
            LinearLayout teamCreateLl = ViewBindings.findChildViewById(rootView, id);
            if (teamCreateLl == null) {
                break missingId;
            }

            id = R.id.team_join_ll;
            LinearLayout teamJoinLl = ViewBindings.findChildViewById(rootView, id);
            if (teamJoinLl == null) {
                break missingId;
            }

            id = R.id.team_rank_num;
            RefreshView teamRankNum = ViewBindings.findChildViewById(rootView, id);
            if (teamRankNum == null) {
                break missingId;
            }

            id = R.id.team_realm;
            RefreshView teamRealm = ViewBindings.findChildViewById(rootView, id);
            if (teamRealm == null) {
                break missingId;
            }

            id = R.id.team_realm_root_tip;
            ConstraintLayout teamRealmRootTip = ViewBindings.findChildViewById(rootView, id);
            if (teamRealmRootTip == null) {
                break missingId;
            }

            id = R.id.team_realm_tip;
            RefreshView teamRealmTip = ViewBindings.findChildViewById(rootView, id);
            if (teamRealmTip == null) {
                break missingId;
            }

            id = R.id.tv_coin;
            RefreshView tvCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvCoin == null) {
                break missingId;
            }

            id = R.id.tv_name;
            RefreshView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_score;
            RefreshView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tv_team_award;
            RefreshView tvTeamAward = ViewBindings.findChildViewById(rootView, id);
            if (tvTeamAward == null) {
                break missingId;
            }

            id = R.id.tv_team_card;
            RefreshView tvTeamCard = ViewBindings.findChildViewById(rootView, id);
            if (tvTeamCard == null) {
                break missingId;
            }

            // Last lookup. Passing this check means all the views the constructor needs are
            // present.
            id = R.id.tv_team_no;
            RefreshView tvTeamNo = ViewBindings.findChildViewById(rootView, id);
            if (tvTeamNo == null) {
                break missingId;
            }

            // rootView is cast again for the first argument, so rootView and refreshLayout end up
            // as the same object.
            return new FragmentTeamUserBinding((FixRefreshLayout) rootView, bottomLayout, civHead, clTitleRoot, competitionLevel,
                    competitionRankNum, hqBg, hqRealmIv, hqRealmTv, hqRoot, ivCoin, ivCoinAdd, recyclerView,
                    refreshLayout, tabLeftCl, tabLeftIv, tabRightCl, tabRightIv, teamCreateLl, teamJoinLl,
                    teamRankNum, teamRealm, teamRealmRootTip, teamRealmTip, tvCoin, tvName, tvScore, tvTeamAward,
                    tvTeamCard, tvTeamNo);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry form, so a missing tab_left_iv is reported by that name rather than
        // by a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
