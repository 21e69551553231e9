/*
 * Turns the activity_game_sfdbz layout into one object holding a typed final field per view.
 * Either inflate() overload builds the layout and passes its root to bind(). bind() looks each id
 * up in a fixed order and reaches the private constructor only when all are present; otherwise it
 * throws a NullPointerException naming the first id it could not find. getRoot() returns that same
 * root for the caller to attach or show. The class has the same shape as ActivityGameBljxBinding,
 * but several shared ids map to different view types here.
 */
package com.selrivel.mwbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GamePlayerMsgView;
import com.selrivel.mwbox.widget.LoadingTipVView;
import com.selrivel.mwbox.widget.MarqueeTextView;
import com.selrivel.mwbox.widget.NetImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.gmhead.ExpandableAvatarGroup;

/**
 * Holds the typed views of R.layout.activity_game_sfdbz, the Sfdbz room. Instances come only from
 * bind(), so every field refers to a view that was found under the root.
 */
public final class ActivityGameSfdbzBinding implements ViewBinding {
  /**
   * Set from bind()'s argument after its cast to ConstraintLayout; other code reaches it only
   * through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the first id bind() checks, so a layout missing several views reports live_view
   * whenever live_view is among them.
   */
  @NonNull
  public final NetImageView liveView;

  /**
   * Looked up at R.id.other_timer_view as an ExitGameLayout, the type ActivityGameBljxBinding
   * reads from R.id.countdown_view.
   */
  @NonNull
  public final ExitGameLayout otherTimerView;

  /**
   * R.id.countdown_view is read here as an ExpandableAvatarGroup but as an ExitGameLayout in
   * ActivityGameBljxBinding, so a field of this name has a different type in each room.
   */
  @NonNull
  public final ExpandableAvatarGroup countdownView;

  @NonNull
  public final NetImageView effectView;

  /**
   * Looked up at R.id.video_container; the Bljx layout names its FrameLayout video_layout.
   */
  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Looked up at R.id.player_view as a GamePlayerMsgView; ActivityGameBljxBinding reads
   * player_view as a NetImageView and keeps its GamePlayerMsgView in playUserView.
   */
  @NonNull
  public final GamePlayerMsgView playerView;

  @NonNull
  public final AppCompatTextView tvOtherPlaying;

  @NonNull
  public final AppCompatTextView btnJoin;

  @NonNull
  public final RefreshView btnSeat;

  @NonNull
  public final AppCompatImageView ivCard;

  @NonNull
  public final AppCompatImageView ivBanker;

  @NonNull
  public final LinearLayout layoutPlaying;

  @NonNull
  public final AppCompatImageView countdownTip;

  @NonNull
  public final RefreshView tvCoin;

  @NonNull
  public final RefreshView tvTotalScore;

  @NonNull
  public final MarqueeTextView noticeView;

  /**
   * Looked up at R.id.rv_btn; the RecyclerView in ActivityGameBljxBinding comes from
   * R.id.rv_game_btn instead.
   */
  @NonNull
  public final RecyclerView rvBtn;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivCollapse;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivAdmin;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final LoadingTipVView tipView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivChangeScore;

  @NonNull
  public final AppCompatImageView ivSwitchRight;

  @NonNull
  public final AppCompatImageView ivSwitchLeft;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final AppCompatImageView ivMode;

  @NonNull
  public final AppCompatImageView ivGameInfo;

  @NonNull
  public final AppCompatImageView ivSettle;

  @NonNull
  public final AppCompatImageView ivRank;

  @NonNull
  public final LinearLayout seatLayout;

  /**
   * tvScoreRate and tvScoreRate2 come from two separate ids, tv_score_rate and tv_score_rate2, and
   * each is checked on its own in bind().
   */
  @NonNull
  public final RefreshView tvScoreRate;

  @NonNull
  public final RefreshView tvScoreRate2;

  @NonNull
  public final RefreshView tvRoomTitle;

  @NonNull
  public final LinearLayout layoutWaiting;

  @NonNull
  public final LinearLayout layoutHeads;

  /**
   * Only three avatar slots and three Wear partners exist here, against four of each in
   * ActivityGameBljxBinding, so code indexing slots must not assume a fourth. Each slot and its
   * partner are linked only by the number in their ids.
   */
  @NonNull
  public final CircleImageView ghHead1;

  @NonNull
  public final CircleImageView ghHead2;

  @NonNull
  public final CircleImageView ghHead3;

  @NonNull
  public final CircleImageView ghHead1Wear;

  @NonNull
  public final CircleImageView ghHead2Wear;

  @NonNull
  public final CircleImageView ghHead3Wear;

  /**
   * Private, so the only caller is bind(), which passes only views it found. The arguments are
   * positional and long runs share a type, such as the AppCompatImageView group from ivExpand to
   * ivRank, so reordering them here or in bind()'s call still compiles while binding views to the
   * wrong fields.
   */
  private ActivityGameSfdbzBinding(@NonNull ConstraintLayout rootView,
      @NonNull NetImageView liveView, @NonNull ExitGameLayout otherTimerView,
      @NonNull ExpandableAvatarGroup countdownView, @NonNull NetImageView effectView,
      @NonNull FrameLayout videoContainer, @NonNull GamePlayerMsgView playerView,
      @NonNull AppCompatTextView tvOtherPlaying, @NonNull AppCompatTextView btnJoin,
      @NonNull RefreshView btnSeat, @NonNull AppCompatImageView ivCard,
      @NonNull AppCompatImageView ivBanker, @NonNull LinearLayout layoutPlaying,
      @NonNull AppCompatImageView countdownTip, @NonNull RefreshView tvCoin,
      @NonNull RefreshView tvTotalScore, @NonNull MarqueeTextView noticeView,
      @NonNull RecyclerView rvBtn, @NonNull AppCompatImageView ivExpand,
      @NonNull AppCompatImageView ivCollapse, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatImageView ivAdmin, @NonNull AppCompatImageView ivMenu,
      @NonNull LoadingTipVView tipView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivChangeScore, @NonNull AppCompatImageView ivSwitchRight,
      @NonNull AppCompatImageView ivSwitchLeft, @NonNull AppCompatImageView ivAction,
      @NonNull AppCompatImageView ivMode, @NonNull AppCompatImageView ivGameInfo,
      @NonNull AppCompatImageView ivSettle, @NonNull AppCompatImageView ivRank,
      @NonNull LinearLayout seatLayout, @NonNull RefreshView tvScoreRate,
      @NonNull RefreshView tvScoreRate2, @NonNull RefreshView tvRoomTitle,
      @NonNull LinearLayout layoutWaiting, @NonNull LinearLayout layoutHeads,
      @NonNull CircleImageView ghHead1, @NonNull CircleImageView ghHead2,
      @NonNull CircleImageView ghHead3, @NonNull CircleImageView ghHead1Wear,
      @NonNull CircleImageView ghHead2Wear, @NonNull CircleImageView ghHead3Wear) {
    this.rootView = rootView;
    this.liveView = liveView;
    this.otherTimerView = otherTimerView;
    this.countdownView = countdownView;
    this.effectView = effectView;
    this.videoContainer = videoContainer;
    this.playerView = playerView;
    this.tvOtherPlaying = tvOtherPlaying;
    this.btnJoin = btnJoin;
    this.btnSeat = btnSeat;
    this.ivCard = ivCard;
    this.ivBanker = ivBanker;
    this.layoutPlaying = layoutPlaying;
    this.countdownTip = countdownTip;
    this.tvCoin = tvCoin;
    this.tvTotalScore = tvTotalScore;
    this.noticeView = noticeView;
    this.rvBtn = rvBtn;
    this.ivExpand = ivExpand;
    this.ivCollapse = ivCollapse;
    this.ivBg = ivBg;
    this.ivAdmin = ivAdmin;
    this.ivMenu = ivMenu;
    this.tipView = tipView;
    this.ivBack = ivBack;
    this.ivChangeScore = ivChangeScore;
    this.ivSwitchRight = ivSwitchRight;
    this.ivSwitchLeft = ivSwitchLeft;
    this.ivAction = ivAction;
    this.ivMode = ivMode;
    this.ivGameInfo = ivGameInfo;
    this.ivSettle = ivSettle;
    this.ivRank = ivRank;
    this.seatLayout = seatLayout;
    this.tvScoreRate = tvScoreRate;
    this.tvScoreRate2 = tvScoreRate2;
    this.tvRoomTitle = tvRoomTitle;
    this.layoutWaiting = layoutWaiting;
    this.layoutHeads = layoutHeads;
    this.ghHead1 = ghHead1;
    this.ghHead2 = ghHead2;
    this.ghHead3 = ghHead3;
    this.ghHead1Wear = ghHead1Wear;
    this.ghHead2Wear = ghHead2Wear;
    this.ghHead3Wear = ghHead3Wear;
  }

  /**
   * Gives back exactly the view passed to bind(), which is the inflated layout's root even when
   * inflate() attached it to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, leaving the root detached until the caller adds getRoot()
   * to a window or container.
   */
  @NonNull
  public static ActivityGameSfdbzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameSfdbzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so LayoutInflater returns the layout's own root for bind(); with
    // true it would return parent. When parent is not null it still supplies layout params for
    // that root.
    View root = inflater.inflate(R.layout.activity_game_sfdbz, parent, false);
    // attachToParent true requires a non-null parent, because parent.addView is called directly
    // and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent at this point, so if bind() then throws for a missing id, the
    // view stays attached without a binding.
    return bind(root);
  }

  /**
   * Finds every view by its id under rootView; the first one missing throws, naming its id.
   */
  @NonNull
  public static ActivityGameSfdbzBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so the throw below can read the id whose lookup broke out of
    // it.
    int id;
    // Each lookup first stores its id and then breaks on null, so leaving the block early always
    // carries the failing id. For example, if tv_coin is absent but earlier ids exist, id ends at
    // R.id.tv_coin and later ids such as rv_btn are never checked.
    missingId: {
      id = R.id.live_view;
      // findChildViewById walks the children of rootView and their descendants, so views can sit
      // at any depth. Because it is generic, a view under this id of another type throws
      // ClassCastException at the assignment instead of taking the missing-id path.
      NetImageView liveView = ViewBindings.findChildViewById(rootView, id);
      // On null, break jumps past all remaining lookups and the constructor call with id left at
      // R.id.live_view; every check below follows the same pattern.
      if (liveView == null) break missingId;

      id = R.id.other_timer_view;
      ExitGameLayout otherTimerView = ViewBindings.findChildViewById(rootView, id);
      if (otherTimerView == null) break missingId;

      id = R.id.countdown_view;
      ExpandableAvatarGroup countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) break missingId;

      id = R.id.effect_view;
      NetImageView effectView = ViewBindings.findChildViewById(rootView, id);
      if (effectView == null) break missingId;

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) break missingId;

      id = R.id.player_view;
      GamePlayerMsgView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) break missingId;

      id = R.id.tv_other_playing;
      AppCompatTextView tvOtherPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherPlaying == null) break missingId;

      id = R.id.btn_join;
      AppCompatTextView btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) break missingId;

      id = R.id.btn_seat;
      RefreshView btnSeat = ViewBindings.findChildViewById(rootView, id);
      if (btnSeat == null) break missingId;

      id = R.id.iv_card;
      AppCompatImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) break missingId;

      id = R.id.iv_banker;
      AppCompatImageView ivBanker = ViewBindings.findChildViewById(rootView, id);
      if (ivBanker == null) break missingId;

      id = R.id.layout_playing;
      LinearLayout layoutPlaying = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaying == null) break missingId;

      id = R.id.countdown_tip;
      AppCompatImageView countdownTip = ViewBindings.findChildViewById(rootView, id);
      if (countdownTip == null) break missingId;

      id = R.id.tv_coin;
      RefreshView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) break missingId;

      id = R.id.tv_total_score;
      RefreshView tvTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalScore == null) break missingId;

      id = R.id.notice_view;
      MarqueeTextView noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) break missingId;

      id = R.id.rv_btn;
      RecyclerView rvBtn = ViewBindings.findChildViewById(rootView, id);
      if (rvBtn == null) break missingId;

      id = R.id.iv_expand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) break missingId;

      id = R.id.iv_collapse;
      AppCompatImageView ivCollapse = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapse == null) break missingId;

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) break missingId;

      id = R.id.iv_admin;
      AppCompatImageView ivAdmin = ViewBindings.findChildViewById(rootView, id);
      if (ivAdmin == null) break missingId;

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) break missingId;

      id = R.id.tip_view;
      LoadingTipVView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) break missingId;

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;

      id = R.id.iv_change_score;
      AppCompatImageView ivChangeScore = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeScore == null) break missingId;

      id = R.id.iv_switch_right;
      AppCompatImageView ivSwitchRight = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchRight == null) break missingId;

      id = R.id.iv_switch_left;
      AppCompatImageView ivSwitchLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchLeft == null) break missingId;

      id = R.id.iv_action;
      AppCompatImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) break missingId;

      id = R.id.iv_mode;
      AppCompatImageView ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) break missingId;

      id = R.id.iv_game_info;
      AppCompatImageView ivGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivGameInfo == null) break missingId;

      id = R.id.iv_settle;
      AppCompatImageView ivSettle = ViewBindings.findChildViewById(rootView, id);
      if (ivSettle == null) break missingId;

      id = R.id.iv_rank;
      AppCompatImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) break missingId;

      id = R.id.seat_layout;
      LinearLayout seatLayout = ViewBindings.findChildViewById(rootView, id);
      if (seatLayout == null) break missingId;

      id = R.id.tv_score_rate;
      RefreshView tvScoreRate = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreRate == null) break missingId;

      id = R.id.tv_score_rate2;
      RefreshView tvScoreRate2 = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreRate2 == null) break missingId;

      id = R.id.tv_room_title;
      RefreshView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) break missingId;

      id = R.id.layout_waiting;
      LinearLayout layoutWaiting = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaiting == null) break missingId;

      id = R.id.layout_heads;
      LinearLayout layoutHeads = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeads == null) break missingId;

      // Six CircleImageView lookups of one type in a row, three gh_head ids then three
      // gh_head_wear ids; binding a local to the wrong id still compiles, so keep each id beside
      // its matching name.
      id = R.id.gh_head1;
      CircleImageView ghHead1 = ViewBindings.findChildViewById(rootView, id);
      if (ghHead1 == null) break missingId;

      id = R.id.gh_head2;
      CircleImageView ghHead2 = ViewBindings.findChildViewById(rootView, id);
      if (ghHead2 == null) break missingId;

      id = R.id.gh_head3;
      CircleImageView ghHead3 = ViewBindings.findChildViewById(rootView, id);
      if (ghHead3 == null) break missingId;

      id = R.id.gh_head1_wear;
      CircleImageView ghHead1Wear = ViewBindings.findChildViewById(rootView, id);
      if (ghHead1Wear == null) break missingId;

      id = R.id.gh_head2_wear;
      CircleImageView ghHead2Wear = ViewBindings.findChildViewById(rootView, id);
      if (ghHead2Wear == null) break missingId;

      id = R.id.gh_head3_wear;
      CircleImageView ghHead3Wear = ViewBindings.findChildViewById(rootView, id);
      if (ghHead3Wear == null) break missingId;

      // Reached only when all lookups succeeded; the cast then needs the root to be a
      // ConstraintLayout, so a root of another type fails here with ClassCastException rather than
      // the NullPointerException below.
      return new ActivityGameSfdbzBinding((ConstraintLayout) rootView, liveView, otherTimerView,
          countdownView, effectView, videoContainer, playerView, tvOtherPlaying, btnJoin, btnSeat,
          ivCard, ivBanker, layoutPlaying, countdownTip, tvCoin, tvTotalScore, noticeView, rvBtn,
          ivExpand, ivCollapse, ivBg, ivAdmin, ivMenu, tipView, ivBack, ivChangeScore,
          ivSwitchRight, ivSwitchLeft, ivAction, ivMode, ivGameInfo, ivSettle, ivRank, seatLayout,
          tvScoreRate, tvScoreRate2, tvRoomTitle, layoutWaiting, layoutHeads, ghHead1, ghHead2,
          ghHead3, ghHead1Wear, ghHead2Wear, ghHead3Wear);
    }
    // id holds the id that was missing; getResourceName expands it to package:id/entry form, so
    // the message shows a name such as tv_coin instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Because this is an unchecked NullPointerException, callers that need to handle a layout
    // missing one of these views must catch it around bind() or inflate().
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
