/*
 * Turns the activity_game_bljx layout into one object with a typed final field per view. inflate()
 * builds the layout and passes its root to bind(). bind() looks up each id in a fixed order under
 * that root and calls the private constructor only after every lookup has succeeded, so a missing
 * view surfaces as a NullPointerException naming its id. getRoot() hands back that same root,
 * which callers attach or display themselves. Apart from these view references the class holds no
 * state and offers no way to change them.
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
import com.selrivel.mwbox.widget.MgcLongImageView;
import com.selrivel.mwbox.widget.NetImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.gmhead.ExpandableAvatarGroup;
import com.selrivel.mwbox.widget.rockerview.JoystickView;

/**
 * Holds the typed views of R.layout.activity_game_bljx, the Bljx room. Instances come only from
 * bind(), so every field refers to a view that was found under the root.
 */
public final class ActivityGameBljxBinding implements ViewBinding {
  /**
   * Stored by the constructor from bind()'s argument after a cast to ConstraintLayout, and
   * readable only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up at R.id.timer_view as an ExpandableAvatarGroup; ActivityGameSfdbzBinding has no
   * timer_view and reads that type from R.id.countdown_view instead.
   */
  @NonNull
  public final ExpandableAvatarGroup timerView;

  @NonNull
  public final MarqueeTextView animView;

  @NonNull
  public final RefreshView tvSeat;

  @NonNull
  public final MgcLongImageView ivPlay;

  @NonNull
  public final AppCompatTextView tvOtherPlaying;

  /**
   * Looked up at R.id.countdown_view as an ExitGameLayout, whereas ActivityGameSfdbzBinding reads
   * the same id as an ExpandableAvatarGroup, so code shared by both rooms cannot treat
   * countdownView as one type.
   */
  @NonNull
  public final ExitGameLayout countdownView;

  @NonNull
  public final AppCompatTextView tvContinue;

  @NonNull
  public final AppCompatImageView ivTimerTip;

  @NonNull
  public final AppCompatImageView ivCard;

  /**
   * Looked up at R.id.rv_game_btn; the Sfdbz binding takes its RecyclerView, rvBtn, from
   * R.id.rv_btn, so the two are not reached through the same id.
   */
  @NonNull
  public final RecyclerView rvGameBtn;

  @NonNull
  public final AppCompatImageView ivBtnOpen;

  @NonNull
  public final AppCompatImageView ivBtnClose;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final AppCompatTextView tvAdmin;

  @NonNull
  public final AppCompatImageView ivToggle;

  @NonNull
  public final LoadingTipVView tipView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivKeyboard;

  @NonNull
  public final AppCompatImageView ivCoin;

  /**
   * Looked up at R.id.joystick; ActivityGameSfdbzBinding has no joystick field, so joystick
   * handling cannot go through that binding.
   */
  @NonNull
  public final JoystickView joystick;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivMore;

  /**
   * ghHead1 to ghHead4 and their Wear partners are eight fields of one type, tied together only by
   * the number in their ids; ActivityGameSfdbzBinding has just three of each, so loops over slots
   * must use each binding's own count.
   */
  @NonNull
  public final CircleImageView ghHead1;

  @NonNull
  public final CircleImageView ghHead2;

  @NonNull
  public final CircleImageView ghHead3;

  @NonNull
  public final CircleImageView ghHead4;

  @NonNull
  public final CircleImageView ghHead1Wear;

  @NonNull
  public final CircleImageView ghHead2Wear;

  @NonNull
  public final CircleImageView ghHead3Wear;

  @NonNull
  public final CircleImageView ghHead4Wear;

  @NonNull
  public final LinearLayout seatLayout;

  @NonNull
  public final RefreshView tvRateLeft;

  @NonNull
  public final RefreshView tvRateRight;

  @NonNull
  public final RefreshView tvGameName;

  /**
   * Looked up at R.id.play_user_view as a GamePlayerMsgView; ActivityGameSfdbzBinding keeps that
   * type in a field named playerView, from R.id.player_view.
   */
  @NonNull
  public final GamePlayerMsgView playUserView;

  @NonNull
  public final LinearLayout controlLayout;

  /**
   * Looked up at R.id.player_view as a NetImageView, the same id that ActivityGameSfdbzBinding
   * reads as a GamePlayerMsgView.
   */
  @NonNull
  public final NetImageView playerView;

  @NonNull
  public final NetImageView effectView;

  /**
   * Looked up at R.id.video_layout; the Sfdbz layout uses R.id.video_container for its
   * FrameLayout, so the ids differ between the two rooms.
   */
  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final RefreshView tvCoin;

  @NonNull
  public final RefreshView tvScore;

  /**
   * Private, so bind() is the only caller and every argument has already been checked for null.
   * The parameters are positional and many share a type, such as the run of eight CircleImageView
   * or the AppCompatImageView group. Swapping two here or in bind()'s call still compiles but
   * binds the wrong view to a field.
   */
  private ActivityGameBljxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableAvatarGroup timerView, @NonNull MarqueeTextView animView,
      @NonNull RefreshView tvSeat, @NonNull MgcLongImageView ivPlay,
      @NonNull AppCompatTextView tvOtherPlaying, @NonNull ExitGameLayout countdownView,
      @NonNull AppCompatTextView tvContinue, @NonNull AppCompatImageView ivTimerTip,
      @NonNull AppCompatImageView ivCard, @NonNull RecyclerView rvGameBtn,
      @NonNull AppCompatImageView ivBtnOpen, @NonNull AppCompatImageView ivBtnClose,
      @NonNull AppCompatImageView ivBg, @NonNull LinearLayout headLayout,
      @NonNull AppCompatTextView tvAdmin, @NonNull AppCompatImageView ivToggle,
      @NonNull LoadingTipVView tipView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivKeyboard, @NonNull AppCompatImageView ivCoin,
      @NonNull JoystickView joystick, @NonNull AppCompatImageView ivAction,
      @NonNull AppCompatImageView ivMenu, @NonNull AppCompatImageView ivMore,
      @NonNull CircleImageView ghHead1, @NonNull CircleImageView ghHead2,
      @NonNull CircleImageView ghHead3, @NonNull CircleImageView ghHead4,
      @NonNull CircleImageView ghHead1Wear, @NonNull CircleImageView ghHead2Wear,
      @NonNull CircleImageView ghHead3Wear, @NonNull CircleImageView ghHead4Wear,
      @NonNull LinearLayout seatLayout, @NonNull RefreshView tvRateLeft,
      @NonNull RefreshView tvRateRight, @NonNull RefreshView tvGameName,
      @NonNull GamePlayerMsgView playUserView, @NonNull LinearLayout controlLayout,
      @NonNull NetImageView playerView, @NonNull NetImageView effectView,
      @NonNull FrameLayout videoLayout, @NonNull RefreshView tvCoin, @NonNull RefreshView tvScore) {
    this.rootView = rootView;
    this.timerView = timerView;
    this.animView = animView;
    this.tvSeat = tvSeat;
    this.ivPlay = ivPlay;
    this.tvOtherPlaying = tvOtherPlaying;
    this.countdownView = countdownView;
    this.tvContinue = tvContinue;
    this.ivTimerTip = ivTimerTip;
    this.ivCard = ivCard;
    this.rvGameBtn = rvGameBtn;
    this.ivBtnOpen = ivBtnOpen;
    this.ivBtnClose = ivBtnClose;
    this.ivBg = ivBg;
    this.headLayout = headLayout;
    this.tvAdmin = tvAdmin;
    this.ivToggle = ivToggle;
    this.tipView = tipView;
    this.ivBack = ivBack;
    this.ivKeyboard = ivKeyboard;
    this.ivCoin = ivCoin;
    this.joystick = joystick;
    this.ivAction = ivAction;
    this.ivMenu = ivMenu;
    this.ivMore = ivMore;
    this.ghHead1 = ghHead1;
    this.ghHead2 = ghHead2;
    this.ghHead3 = ghHead3;
    this.ghHead4 = ghHead4;
    this.ghHead1Wear = ghHead1Wear;
    this.ghHead2Wear = ghHead2Wear;
    this.ghHead3Wear = ghHead3Wear;
    this.ghHead4Wear = ghHead4Wear;
    this.seatLayout = seatLayout;
    this.tvRateLeft = tvRateLeft;
    this.tvRateRight = tvRateRight;
    this.tvGameName = tvGameName;
    this.playUserView = playUserView;
    this.controlLayout = controlLayout;
    this.playerView = playerView;
    this.effectView = effectView;
    this.videoLayout = videoLayout;
    this.tvCoin = tvCoin;
    this.tvScore = tvScore;
  }

  /**
   * Returns the exact view bind() received, which is the inflated layout's root and never the
   * parent passed to inflate().
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the returned root is detached and the caller must add
   * getRoot() to a window or container itself.
   */
  @NonNull
  public static ActivityGameBljxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameBljxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so LayoutInflater returns the layout's own root, which bind()
    // needs; with true it would return parent instead. Passing parent still lets the inflater give
    // the root layout params from it.
    View root = inflater.inflate(R.layout.activity_game_bljx, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because parent.addView runs
    // directly and throws NullPointerException on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() can still throw if the inflated layout lacks an id, and by then the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Finds every view by its id under rootView; the first one missing throws, naming its id.
   */
  @NonNull
  public static ActivityGameBljxBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the code after it can still read which id was being
    // looked up when a break left the block.
    int id;
    // Lookups run in this order and stop at the first miss, so if several ids are absent only the
    // earliest is named. For example, with iv_play and tv_score both gone, id is left at
    // R.id.iv_play and tv_score is never tried.
    missingId: {
      id = R.id.timer_view;
      // findChildViewById searches the children of rootView and their descendants, so nesting in
      // the XML does not matter. Because it is generic, a view under this id of another type
      // throws ClassCastException at this assignment, which bypasses the missing-id path.
      ExpandableAvatarGroup timerView = ViewBindings.findChildViewById(rootView, id);
      // break exits the whole block with id still equal to R.id.timer_view, skipping every later
      // lookup and the constructor call; each check below works the same way.
      if (timerView == null) break missingId;

      id = R.id.anim_view;
      MarqueeTextView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) break missingId;

      id = R.id.tv_seat;
      RefreshView tvSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSeat == null) break missingId;

      id = R.id.iv_play;
      MgcLongImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) break missingId;

      id = R.id.tv_other_playing;
      AppCompatTextView tvOtherPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherPlaying == null) break missingId;

      id = R.id.countdown_view;
      ExitGameLayout countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) break missingId;

      id = R.id.tv_continue;
      AppCompatTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) break missingId;

      id = R.id.iv_timer_tip;
      AppCompatImageView ivTimerTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTimerTip == null) break missingId;

      id = R.id.iv_card;
      AppCompatImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) break missingId;

      id = R.id.rv_game_btn;
      RecyclerView rvGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (rvGameBtn == null) break missingId;

      id = R.id.iv_btn_open;
      AppCompatImageView ivBtnOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnOpen == null) break missingId;

      id = R.id.iv_btn_close;
      AppCompatImageView ivBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnClose == null) break missingId;

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) break missingId;

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) break missingId;

      id = R.id.tv_admin;
      AppCompatTextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) break missingId;

      id = R.id.iv_toggle;
      AppCompatImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivToggle == null) break missingId;

      id = R.id.tip_view;
      LoadingTipVView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) break missingId;

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;

      id = R.id.iv_keyboard;
      AppCompatImageView ivKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) break missingId;

      id = R.id.iv_coin;
      AppCompatImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) break missingId;

      id = R.id.joystick;
      JoystickView joystick = ViewBindings.findChildViewById(rootView, id);
      if (joystick == null) break missingId;

      id = R.id.iv_action;
      AppCompatImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) break missingId;

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) break missingId;

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) break missingId;

      // Eight CircleImageView lookups of one type in a row, four gh_head ids then four
      // gh_head_wear ids; pairing a local with the wrong id would compile, so keep each id next to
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

      id = R.id.gh_head4;
      CircleImageView ghHead4 = ViewBindings.findChildViewById(rootView, id);
      if (ghHead4 == null) break missingId;

      id = R.id.gh_head1_wear;
      CircleImageView ghHead1Wear = ViewBindings.findChildViewById(rootView, id);
      if (ghHead1Wear == null) break missingId;

      id = R.id.gh_head2_wear;
      CircleImageView ghHead2Wear = ViewBindings.findChildViewById(rootView, id);
      if (ghHead2Wear == null) break missingId;

      id = R.id.gh_head3_wear;
      CircleImageView ghHead3Wear = ViewBindings.findChildViewById(rootView, id);
      if (ghHead3Wear == null) break missingId;

      id = R.id.gh_head4_wear;
      CircleImageView ghHead4Wear = ViewBindings.findChildViewById(rootView, id);
      if (ghHead4Wear == null) break missingId;

      id = R.id.seat_layout;
      LinearLayout seatLayout = ViewBindings.findChildViewById(rootView, id);
      if (seatLayout == null) break missingId;

      id = R.id.tv_rate_left;
      RefreshView tvRateLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvRateLeft == null) break missingId;

      id = R.id.tv_rate_right;
      RefreshView tvRateRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRateRight == null) break missingId;

      id = R.id.tv_game_name;
      RefreshView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) break missingId;

      id = R.id.play_user_view;
      GamePlayerMsgView playUserView = ViewBindings.findChildViewById(rootView, id);
      if (playUserView == null) break missingId;

      id = R.id.control_layout;
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) break missingId;

      id = R.id.player_view;
      NetImageView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) break missingId;

      id = R.id.effect_view;
      NetImageView effectView = ViewBindings.findChildViewById(rootView, id);
      if (effectView == null) break missingId;

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) break missingId;

      id = R.id.tv_coin;
      RefreshView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) break missingId;

      id = R.id.tv_score;
      RefreshView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) break missingId;

      // Every view was found; the cast now requires the root to be a ConstraintLayout, so a layout
      // with another root type passes all lookups and then fails here with ClassCastException.
      return new ActivityGameBljxBinding((ConstraintLayout) rootView, timerView, animView, tvSeat,
          ivPlay, tvOtherPlaying, countdownView, tvContinue, ivTimerTip, ivCard, rvGameBtn,
          ivBtnOpen, ivBtnClose, ivBg, headLayout, tvAdmin, ivToggle, tipView, ivBack, ivKeyboard,
          ivCoin, joystick, ivAction, ivMenu, ivMore, ghHead1, ghHead2, ghHead3, ghHead4,
          ghHead1Wear, ghHead2Wear, ghHead3Wear, ghHead4Wear, seatLayout, tvRateLeft, tvRateRight,
          tvGameName, playUserView, controlLayout, playerView, effectView, videoLayout, tvCoin,
          tvScore);
    }
    // id still holds the id whose lookup failed; getResourceName turns it into a name of the form
    // package:id/entry, so the message shows tv_score rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, not a checked exception, so a caller that wants to
    // survive a layout missing one of these views has to catch that type around bind() or
    // inflate().
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
