/*
 * Binds the views of the activity_game_dz_player layout to typed final fields so callers reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * methods, which hand the new root to bind, or passes an already inflated root straight to bind.
 * bind looks up each required child id in a fixed order. It stops at the first id that is absent
 * and throws with that id's resource name; otherwise it builds the binding through the private
 * constructor. The root must be a ConstraintLayout, since bind casts it, and getRoot returns that
 * same instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.DzTimeRefreshView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.GameStopLongImageView;
import com.selrivel.mwbox.widget.MySurfaceViewRenderer;
import com.selrivel.mwbox.widget.OvalTextView;
import com.selrivel.mwbox.widget.RefreshNetWorkView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.bannerview.BannerViewPager;

/**
 * Each instance holds references into one view tree and keeps no other state. No method changes
 * the fields after construction, so a binding stays tied to the tree it was bound from.
 */
public final class ActivityGameDzPlayerBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which meets the ViewBinding contract with the
   * narrower ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and non-null by construction, because bind never reaches the
   * constructor unless each lookup returned a view. A view found under the right id but of another
   * class fails when the lookup result is cast to the field's declared type.
   */
  @NonNull
  public final RefreshView cardNum;

  @NonNull
  public final FrameLayout cardRoot;

  @NonNull
  public final FrameLayout cardZjRoot;

  @NonNull
  public final CircleImageView civHead;

  /**
   * civHead0 through civHead3 are four separate lookups of distinct ids, not an array, so code
   * that walks them must name each field.
   */
  @NonNull
  public final CircleImageView civHead0;

  @NonNull
  public final CircleImageView civHead1;

  @NonNull
  public final CircleImageView civHead2;

  @NonNull
  public final CircleImageView civHead3;

  @NonNull
  public final CircleImageView civHeadWear;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final GameHeadView clHead;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ExitGameLayout exitRoot;

  @NonNull
  public final AppCompatTextView exitTime;

  @NonNull
  public final FrameLayout flNpNum;

  @NonNull
  public final BannerViewPager giftBanner;

  @NonNull
  public final AppCompatImageView ivAdmin;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBottom;

  @NonNull
  public final AppCompatImageView ivDisembark;

  @NonNull
  public final GameStopLongImageView ivGo;

  @NonNull
  public final AppCompatImageView ivLeft;

  @NonNull
  public final AppCompatImageView ivRank;

  @NonNull
  public final AppCompatImageView ivRepair;

  @NonNull
  public final AppCompatImageView ivRight;

  @NonNull
  public final AppCompatImageView ivRule;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivStart;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final LinearLayout llTitleContent;

  @NonNull
  public final AppCompatImageView lotteryIv;

  @NonNull
  public final RefreshView lotteryTv;

  @NonNull
  public final NofFrameLayout nofRoot;

  @NonNull
  public final MySurfaceViewRenderer surfaceView;

  @NonNull
  public final AppCompatImageView teamMsgIv;

  @NonNull
  public final OvalTextView teamMsgTv;

  @NonNull
  public final RefreshView tvBtnTip;

  @NonNull
  public final RefreshView tvCoin;

  @NonNull
  public final RefreshView tvName;

  @NonNull
  public final RefreshView tvNameTip;

  @NonNull
  public final RefreshView tvNofStop;

  @NonNull
  public final RefreshView tvNpNum;

  @NonNull
  public final RefreshView tvScore;

  @NonNull
  public final RefreshView tvState;

  @NonNull
  public final DzTimeRefreshView tvTime;

  @NonNull
  public final RefreshNetWorkView tvWifi;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * parameter order must match the argument list in bind's return exactly. Many neighbouring
   * parameters share a type, so a swap would still compile but would wire the wrong view to a
   * field.
   */
  private ActivityGameDzPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RefreshView cardNum, @NonNull FrameLayout cardRoot, @NonNull FrameLayout cardZjRoot,
      @NonNull CircleImageView civHead, @NonNull CircleImageView civHead0,
      @NonNull CircleImageView civHead1, @NonNull CircleImageView civHead2,
      @NonNull CircleImageView civHead3, @NonNull CircleImageView civHeadWear,
      @NonNull ConstraintLayout clBottom, @NonNull GameHeadView clHead,
      @NonNull ConstraintLayout clTitle, @NonNull ExitGameLayout exitRoot,
      @NonNull AppCompatTextView exitTime, @NonNull FrameLayout flNpNum,
      @NonNull BannerViewPager giftBanner, @NonNull AppCompatImageView ivAdmin,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBottom,
      @NonNull AppCompatImageView ivDisembark, @NonNull GameStopLongImageView ivGo,
      @NonNull AppCompatImageView ivLeft, @NonNull AppCompatImageView ivRank,
      @NonNull AppCompatImageView ivRepair, @NonNull AppCompatImageView ivRight,
      @NonNull AppCompatImageView ivRule, @NonNull AppCompatImageView ivSetting,
      @NonNull AppCompatImageView ivStart, @NonNull AppCompatImageView ivTop,
      @NonNull LinearLayout llTitleContent, @NonNull AppCompatImageView lotteryIv,
      @NonNull RefreshView lotteryTv, @NonNull NofFrameLayout nofRoot,
      @NonNull MySurfaceViewRenderer surfaceView, @NonNull AppCompatImageView teamMsgIv,
      @NonNull OvalTextView teamMsgTv, @NonNull RefreshView tvBtnTip,
      @NonNull RefreshView tvCoin, @NonNull RefreshView tvName, @NonNull RefreshView tvNameTip,
      @NonNull RefreshView tvNofStop, @NonNull RefreshView tvNpNum, @NonNull RefreshView tvScore,
      @NonNull RefreshView tvState, @NonNull DzTimeRefreshView tvTime,
      @NonNull RefreshNetWorkView tvWifi) {
    // Plain assignments in declaration order. Nothing here checks for null; the checks are done in
    // bind.
    this.rootView = rootView;
    this.cardNum = cardNum;
    this.cardRoot = cardRoot;
    this.cardZjRoot = cardZjRoot;
    this.civHead = civHead;
    this.civHead0 = civHead0;
    this.civHead1 = civHead1;
    this.civHead2 = civHead2;
    this.civHead3 = civHead3;
    this.civHeadWear = civHeadWear;
    this.clBottom = clBottom;
    this.clHead = clHead;
    this.clTitle = clTitle;
    this.exitRoot = exitRoot;
    this.exitTime = exitTime;
    this.flNpNum = flNpNum;
    this.giftBanner = giftBanner;
    this.ivAdmin = ivAdmin;
    this.ivBack = ivBack;
    this.ivBottom = ivBottom;
    this.ivDisembark = ivDisembark;
    this.ivGo = ivGo;
    this.ivLeft = ivLeft;
    this.ivRank = ivRank;
    this.ivRepair = ivRepair;
    this.ivRight = ivRight;
    this.ivRule = ivRule;
    this.ivSetting = ivSetting;
    this.ivStart = ivStart;
    this.ivTop = ivTop;
    this.llTitleContent = llTitleContent;
    this.lotteryIv = lotteryIv;
    this.lotteryTv = lotteryTv;
    this.nofRoot = nofRoot;
    this.surfaceView = surfaceView;
    this.teamMsgIv = teamMsgIv;
    this.teamMsgTv = teamMsgTv;
    this.tvBtnTip = tvBtnTip;
    this.tvCoin = tvCoin;
    this.tvName = tvName;
    this.tvNameTip = tvNameTip;
    this.tvNofStop = tvNofStop;
    this.tvNpNum = tvNpNum;
    this.tvScore = tvScore;
    this.tvState = tvState;
    this.tvTime = tvTime;
    this.tvWifi = tvWifi;
  }

  /**
   * Returns the root stored at construction. For bindings made by inflate this is the freshly
   * inflated layout root, and when attachToParent was true it is already a child of that parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached
   * anywhere. The caller must add it to a window or view group itself.
   */
  @NonNull
  public static ActivityGameDzPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With a null parent and attachToParent
   * true, the addView call below dereferences null.
   */
  @NonNull
  public static ActivityGameDzPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, even when attachment is wanted, makes LayoutInflater
    // return the layout root rather than the parent, and that root is what bind needs. A non-null
    // parent still supplies layout params for the root's size attributes.
    View root = inflater.inflate(R.layout.activity_game_dz_player, parent, false);
    // Attachment happens here, after inflation, using the params the parent produced. For example,
    // inflate(inflater, container, true) inflates the layout, adds the root to container, then
    // binds it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and whose descendants include every
   * required id. It inflates nothing, so it can bind a root produced elsewhere.
   */
  @NonNull
  public static ActivityGameDzPlayerBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup. It is declared outside the labeled block so that
    // after a break it still names the view that was missing.
    int id;
    // Each failed lookup leaves this labeled block with break, which skips the constructor call
    // and falls through to the exception below. The block ends in a return, so control reaches the
    // code after it only through a break.
    missingId: {
      // Lookups run in alphabetical order of field name, and that order decides which id is
      // reported when several are absent. If both card_root and tv_wifi are missing, only
      // card_root is named; adding it just moves the error to tv_wifi.
      id = R.id.card_num;
      // findChildViewById searches beneath rootView and returns null when no view has the id. The
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of taking the missing-id path.
      RefreshView cardNum = ViewBindings.findChildViewById(rootView, id);
      if (cardNum == null) {
        break missingId;
      }

      id = R.id.card_root;
      FrameLayout cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.card_zj_root;
      FrameLayout cardZjRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardZjRoot == null) {
        break missingId;
      }

      id = R.id.civ_head;
      CircleImageView civHead = ViewBindings.findChildViewById(rootView, id);
      if (civHead == null) {
        break missingId;
      }

      id = R.id.civ_head0;
      CircleImageView civHead0 = ViewBindings.findChildViewById(rootView, id);
      if (civHead0 == null) {
        break missingId;
      }

      id = R.id.civ_head1;
      CircleImageView civHead1 = ViewBindings.findChildViewById(rootView, id);
      if (civHead1 == null) {
        break missingId;
      }

      id = R.id.civ_head2;
      CircleImageView civHead2 = ViewBindings.findChildViewById(rootView, id);
      if (civHead2 == null) {
        break missingId;
      }

      id = R.id.civ_head3;
      CircleImageView civHead3 = ViewBindings.findChildViewById(rootView, id);
      if (civHead3 == null) {
        break missingId;
      }

      id = R.id.civ_head_wear;
      CircleImageView civHeadWear = ViewBindings.findChildViewById(rootView, id);
      if (civHeadWear == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // clHead is declared as GameHeadView, so the view under cl_head must be that class or a
      // subclass for the cast to succeed.
      id = R.id.cl_head;
      GameHeadView clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.exit_root;
      ExitGameLayout exitRoot = ViewBindings.findChildViewById(rootView, id);
      if (exitRoot == null) {
        break missingId;
      }

      id = R.id.exit_time;
      AppCompatTextView exitTime = ViewBindings.findChildViewById(rootView, id);
      if (exitTime == null) {
        break missingId;
      }

      id = R.id.fl_np_num;
      FrameLayout flNpNum = ViewBindings.findChildViewById(rootView, id);
      if (flNpNum == null) {
        break missingId;
      }

      id = R.id.gift_banner;
      BannerViewPager giftBanner = ViewBindings.findChildViewById(rootView, id);
      if (giftBanner == null) {
        break missingId;
      }

      id = R.id.iv_admin;
      AppCompatImageView ivAdmin = ViewBindings.findChildViewById(rootView, id);
      if (ivAdmin == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bottom;
      AppCompatImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_disembark;
      AppCompatImageView ivDisembark = ViewBindings.findChildViewById(rootView, id);
      if (ivDisembark == null) {
        break missingId;
      }

      id = R.id.iv_go;
      GameStopLongImageView ivGo = ViewBindings.findChildViewById(rootView, id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.iv_left;
      AppCompatImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      AppCompatImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.iv_repair;
      AppCompatImageView ivRepair = ViewBindings.findChildViewById(rootView, id);
      if (ivRepair == null) {
        break missingId;
      }

      id = R.id.iv_right;
      AppCompatImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_rule;
      AppCompatImageView ivRule = ViewBindings.findChildViewById(rootView, id);
      if (ivRule == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_start;
      AppCompatImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_top;
      AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_title_content;
      LinearLayout llTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContent == null) {
        break missingId;
      }

      id = R.id.lottery_iv;
      AppCompatImageView lotteryIv = ViewBindings.findChildViewById(rootView, id);
      if (lotteryIv == null) {
        break missingId;
      }

      id = R.id.lottery_tv;
      RefreshView lotteryTv = ViewBindings.findChildViewById(rootView, id);
      if (lotteryTv == null) {
        break missingId;
      }

      id = R.id.nof_root;
      NofFrameLayout nofRoot = ViewBindings.findChildViewById(rootView, id);
      if (nofRoot == null) {
        break missingId;
      }

      // This id is written in camel case while the others use underscores. The lookup uses
      // R.id.surfaceView as it stands, so renaming the layout id means changing this line as well.
      id = R.id.surfaceView;
      MySurfaceViewRenderer surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.team_msg_iv;
      AppCompatImageView teamMsgIv = ViewBindings.findChildViewById(rootView, id);
      if (teamMsgIv == null) {
        break missingId;
      }

      id = R.id.team_msg_tv;
      OvalTextView teamMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (teamMsgTv == null) {
        break missingId;
      }

      id = R.id.tv_btn_tip;
      RefreshView tvBtnTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTip == null) {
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

      id = R.id.tv_name_tip;
      RefreshView tvNameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTip == null) {
        break missingId;
      }

      id = R.id.tv_nof_stop;
      RefreshView tvNofStop = ViewBindings.findChildViewById(rootView, id);
      if (tvNofStop == null) {
        break missingId;
      }

      id = R.id.tv_np_num;
      RefreshView tvNpNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNpNum == null) {
        break missingId;
      }

      id = R.id.tv_score;
      RefreshView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_state;
      RefreshView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_time;
      DzTimeRefreshView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // tv_wifi is the last required view. Passing this check means all 46 child lookups
      // succeeded.
      id = R.id.tv_wifi;
      RefreshNetWorkView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      // This cast is the only check that the root is a ConstraintLayout, and it runs only after
      // every lookup passes. A root of another type throws ClassCastException here rather than the
      // missing-id error.
      return new ActivityGameDzPlayerBinding((ConstraintLayout) rootView, cardNum, cardRoot,
          cardZjRoot, civHead, civHead0, civHead1, civHead2, civHead3, civHeadWear, clBottom, clHead,
          clTitle, exitRoot, exitTime, flNpNum, giftBanner, ivAdmin, ivBack, ivBottom, ivDisembark,
          ivGo, ivLeft, ivRank, ivRepair, ivRight, ivRule, ivSetting, ivStart, ivTop,
          llTitleContent, lotteryIv, lotteryTv, nofRoot, surfaceView, teamMsgIv, teamMsgTv,
          tvBtnTip, tvCoin, tvName, tvNameTip, tvNofStop, tvNpNum, tvScore, tvState, tvTime, tvWifi);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, such as
    // com.selrivel.mwbox:id/card_num, so the message names the missing view. The name is read from
    // rootView's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result true. A caller that cannot
    // guarantee every id above is present must catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
