/*
 * Gives typed, non-null access to the views of the activity_game_twxxl layout, so callers need no
 * findViewById calls or casts. Either inflate overload creates the layout's root and passes it to
 * bind. bind looks up every required id under that root and only then passes the found views to
 * the private constructor. The binding keeps nothing but these final references, and getRoot
 * returns the same root that bind received.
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
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GamePlayerMsgView;
import com.selrivel.mwbox.widget.LoadingTipVView;
import com.selrivel.mwbox.widget.MarqueeTextView;
import com.selrivel.mwbox.widget.NetImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.gmhead.ExpandableAvatarGroup;

/**
 * Holds the typed views of R.layout.activity_game_twxxl, the Twxxl room. Instances come only from
 * bind(), so every field refers to a view that was found under the root.
 */
public final class ActivityGameTwxxlBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is the only field not found by id, and
   * every lookup searches beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableAvatarGroup gameTimer;

  @NonNull
  public final MarqueeTextView bannerView;

  @NonNull
  public final RefreshView tvSeat;

  @NonNull
  public final LinearLayout layoutSelfControl;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivOtherPlaying;

  @NonNull
  public final ExitGameLayout seatTimer;

  @NonNull
  public final AppCompatImageView ivJoinSeat;

  @NonNull
  public final LinearLayout layoutTimerTip;

  @NonNull
  public final AppCompatImageView ivCard;

  @NonNull
  public final AppCompatImageView ivDecor;

  @NonNull
  public final AppCompatImageView ivDecorAlt;

  @NonNull
  public final RecyclerView rvButtons;

  @NonNull
  public final AppCompatImageView ivAutoPlay;

  @NonNull
  public final AppCompatImageView ivAdmin;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final LoadingTipVView loadingView;

  @NonNull
  public final AppCompatImageView ivExit;

  @NonNull
  public final AppCompatImageView ivReady;

  @NonNull
  public final AppCompatImageView ivSelectOne;

  @NonNull
  public final AppCompatImageView ivSelectZero;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivShop;

  @NonNull
  public final AppCompatImageView ivRoomInfo;

  @NonNull
  public final AppCompatTextView tvTimer;

  @NonNull
  public final RefreshView tvScoreRate;

  @NonNull
  public final RefreshView tvScoreRateSide;

  @NonNull
  public final RefreshView tvGameName;

  @NonNull
  public final GamePlayerMsgView playUserView;

  @NonNull
  public final NetImageView effectView;

  @NonNull
  public final NetImageView noticeView;

  @NonNull
  public final FrameLayout rtcContainer;

  @NonNull
  public final RefreshView tvCoin;

  @NonNull
  public final RefreshView tvTotalScore;

  private ActivityGameTwxxlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableAvatarGroup gameTimer, @NonNull MarqueeTextView bannerView,
      @NonNull RefreshView tvSeat, @NonNull LinearLayout layoutSelfControl,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatImageView ivOtherPlaying,
      @NonNull ExitGameLayout seatTimer, @NonNull AppCompatImageView ivJoinSeat,
      @NonNull LinearLayout layoutTimerTip, @NonNull AppCompatImageView ivCard,
      @NonNull AppCompatImageView ivDecor, @NonNull AppCompatImageView ivDecorAlt,
      @NonNull RecyclerView rvButtons, @NonNull AppCompatImageView ivAutoPlay,
      @NonNull AppCompatImageView ivAdmin, @NonNull AppCompatImageView ivMenu,
      @NonNull LoadingTipVView loadingView, @NonNull AppCompatImageView ivExit,
      @NonNull AppCompatImageView ivReady, @NonNull AppCompatImageView ivSelectOne,
      @NonNull AppCompatImageView ivSelectZero, @NonNull AppCompatImageView ivRefresh,
      @NonNull AppCompatImageView ivNext, @NonNull AppCompatImageView ivShop,
      @NonNull AppCompatImageView ivRoomInfo, @NonNull AppCompatTextView tvTimer,
      @NonNull RefreshView tvScoreRate, @NonNull RefreshView tvScoreRateSide,
      @NonNull RefreshView tvGameName, @NonNull GamePlayerMsgView playUserView,
      @NonNull NetImageView effectView, @NonNull NetImageView noticeView,
      @NonNull FrameLayout rtcContainer, @NonNull RefreshView tvCoin,
      @NonNull RefreshView tvTotalScore) {
    // Plain assignments with no checks. Every field is final, so each reference stays fixed for
    // the binding's lifetime.
    this.rootView = rootView;
    this.gameTimer = gameTimer;
    this.bannerView = bannerView;
    this.tvSeat = tvSeat;
    this.layoutSelfControl = layoutSelfControl;
    this.ivPlay = ivPlay;
    this.ivOtherPlaying = ivOtherPlaying;
    this.seatTimer = seatTimer;
    this.ivJoinSeat = ivJoinSeat;
    this.layoutTimerTip = layoutTimerTip;
    this.ivCard = ivCard;
    this.ivDecor = ivDecor;
    this.ivDecorAlt = ivDecorAlt;
    this.rvButtons = rvButtons;
    this.ivAutoPlay = ivAutoPlay;
    this.ivAdmin = ivAdmin;
    this.ivMenu = ivMenu;
    this.loadingView = loadingView;
    this.ivExit = ivExit;
    this.ivReady = ivReady;
    this.ivSelectOne = ivSelectOne;
    this.ivSelectZero = ivSelectZero;
    this.ivRefresh = ivRefresh;
    this.ivNext = ivNext;
    this.ivShop = ivShop;
    this.ivRoomInfo = ivRoomInfo;
    this.tvTimer = tvTimer;
    this.tvScoreRate = tvScoreRate;
    this.tvScoreRateSide = tvScoreRateSide;
    this.tvGameName = tvGameName;
    this.playUserView = playUserView;
    this.effectView = effectView;
    this.noticeView = noticeView;
    this.rtcContainer = rtcContainer;
    this.tvCoin = tvCoin;
    this.tvTotalScore = tvTotalScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the field set from bind's argument, so it is the same view that inflate may have
    // added to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityGameTwxxlBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root from the XML, and
    // nothing is attached; the container the root is later added to decides its params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameTwxxlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's LayoutParams from
    // the XML and still return the layout's own root. Attaching here would return parent instead,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_game_twxxl, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it; the
    // root goes to the end of parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    // In the attach case a missing view makes bind throw after the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Finds every view by its id under rootView; the first one missing throws, naming its id.
   */
  @NonNull
  public static ActivityGameTwxxlBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a check breaks out it still holds the id of the view
    // that was missing, and the code after the block builds the message from it.
    int id;
    // A labeled block used as a jump: each failed check breaks to the code after the block, and
    // the only normal exit is the return at its end. Lookups run in field order, so only the first
    // missing view is reported. For example, if game_timer and banner_view are found but tv_seat
    // is not, id is R.id.tv_seat at the break and the later ids are never looked up.
    missingId: {
      id = R.id.game_timer;
      // findChildViewById returns its result through an unchecked generic cast, so a view with
      // this id but of another class fails here with ClassCastException, not with the missing-view
      // message; the same holds for every lookup below.
      ExpandableAvatarGroup gameTimer = ViewBindings.findChildViewById(rootView, id);
      if (gameTimer == null) break missingId;

      id = R.id.banner_view;
      MarqueeTextView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) break missingId;

      id = R.id.tv_seat;
      RefreshView tvSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSeat == null) break missingId;

      id = R.id.layout_self_control;
      LinearLayout layoutSelfControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelfControl == null) break missingId;

      id = R.id.iv_play;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) break missingId;

      id = R.id.iv_other_playing;
      AppCompatImageView ivOtherPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherPlaying == null) break missingId;

      id = R.id.seat_timer;
      ExitGameLayout seatTimer = ViewBindings.findChildViewById(rootView, id);
      if (seatTimer == null) break missingId;

      id = R.id.iv_join_seat;
      AppCompatImageView ivJoinSeat = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinSeat == null) break missingId;

      id = R.id.layout_timer_tip;
      LinearLayout layoutTimerTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimerTip == null) break missingId;

      id = R.id.iv_card;
      AppCompatImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) break missingId;

      id = R.id.iv_decor;
      AppCompatImageView ivDecor = ViewBindings.findChildViewById(rootView, id);
      if (ivDecor == null) break missingId;

      id = R.id.iv_decor_alt;
      AppCompatImageView ivDecorAlt = ViewBindings.findChildViewById(rootView, id);
      if (ivDecorAlt == null) break missingId;

      id = R.id.rv_buttons;
      RecyclerView rvButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvButtons == null) break missingId;

      id = R.id.iv_auto_play;
      AppCompatImageView ivAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPlay == null) break missingId;

      id = R.id.iv_admin;
      AppCompatImageView ivAdmin = ViewBindings.findChildViewById(rootView, id);
      if (ivAdmin == null) break missingId;

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) break missingId;

      id = R.id.loading_view;
      LoadingTipVView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) break missingId;

      id = R.id.iv_exit;
      AppCompatImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) break missingId;

      id = R.id.iv_ready;
      AppCompatImageView ivReady = ViewBindings.findChildViewById(rootView, id);
      if (ivReady == null) break missingId;

      id = R.id.iv_select_one;
      AppCompatImageView ivSelectOne = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectOne == null) break missingId;

      id = R.id.iv_select_zero;
      AppCompatImageView ivSelectZero = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectZero == null) break missingId;

      id = R.id.iv_refresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) break missingId;

      id = R.id.iv_next;
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) break missingId;

      id = R.id.iv_shop;
      AppCompatImageView ivShop = ViewBindings.findChildViewById(rootView, id);
      if (ivShop == null) break missingId;

      id = R.id.iv_room_info;
      AppCompatImageView ivRoomInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomInfo == null) break missingId;

      id = R.id.tv_timer;
      AppCompatTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) break missingId;

      id = R.id.tv_score_rate;
      RefreshView tvScoreRate = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreRate == null) break missingId;

      id = R.id.tv_score_rate_side;
      RefreshView tvScoreRateSide = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreRateSide == null) break missingId;

      id = R.id.tv_game_name;
      RefreshView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) break missingId;

      id = R.id.play_user_view;
      GamePlayerMsgView playUserView = ViewBindings.findChildViewById(rootView, id);
      if (playUserView == null) break missingId;

      id = R.id.effect_view;
      NetImageView effectView = ViewBindings.findChildViewById(rootView, id);
      if (effectView == null) break missingId;

      id = R.id.notice_view;
      NetImageView noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) break missingId;

      id = R.id.rtc_container;
      FrameLayout rtcContainer = ViewBindings.findChildViewById(rootView, id);
      if (rtcContainer == null) break missingId;

      id = R.id.tv_coin;
      RefreshView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) break missingId;

      id = R.id.tv_total_score;
      RefreshView tvTotalScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalScore == null) break missingId;

      // Reached only when all 35 lookups succeeded. The root is cast only now, so a root that is
      // not a ConstraintLayout gets through every lookup and then throws ClassCastException here.
      return new ActivityGameTwxxlBinding((ConstraintLayout) rootView, gameTimer, bannerView,
          tvSeat, layoutSelfControl, ivPlay, ivOtherPlaying, seatTimer, ivJoinSeat, layoutTimerTip,
          ivCard, ivDecor, ivDecorAlt, rvButtons, ivAutoPlay, ivAdmin, ivMenu, loadingView, ivExit,
          ivReady, ivSelectOne, ivSelectZero, ivRefresh, ivNext, ivShop, ivRoomInfo, tvTimer,
          tvScoreRate, tvScoreRateSide, tvGameName, playUserView, effectView, noticeView,
          rtcContainer, tvCoin, tvTotalScore);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // an entry such as id/tv_seat instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw is the only way out when the block was left by a break, so bind never returns
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
