/*
 * Gives typed, non-null access to the views of fragment_game_main. inflate creates the root
 * without attaching it and passes it to bind. bind looks up the 24 child views in a fixed order
 * inside a labeled block and only then builds the instance through the private constructor. A
 * failed lookup leaves the block and throws with the missing id's name. Only the three-argument
 * inflate exists here, so callers always supply a parent, or null, and the attach flag.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.GameGxView;
import com.selrivel.mwbox.widget.LotteryNumView;
import com.selrivel.mwbox.widget.MarqueeTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.banner.BannerFlingView;
import com.selrivel.mwbox.widget.bannerview.BannerViewPager;

/**
 * Binds the views of fragment_game_main. The layout root is the FixRefreshLayout, held as rootView
 * and as refreshLayout.
 */
public final class FragmentGameMainBinding implements ViewBinding {
    @NonNull
    private final FixRefreshLayout rootView;

    /**
     * The same object as rootView, not a separate lookup. bind looks up no id for it, so it is set
     * even when the root itself has no id.
     */
    @NonNull
    public final FixRefreshLayout refreshLayout;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final LinearLayout badgeLayout;

    @NonNull
    public final AppCompatImageView badgeImage;

    @NonNull
    public final RefreshView badgeText;

    /**
     * R.id.banner_view also names a MarqueeTextView in activity_game_twxxl. Because each lookup is
     * limited to this layout's root, the view found here must be a BannerViewPager, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final BannerViewPager bannerView;

    @NonNull
    public final RefreshView coinText;

    /**
     * The first and second lottery groups each bind a container, an image and a LotteryNumView by
     * separate ids. Nothing here checks that the image and number sit inside their container.
     */
    @NonNull
    public final FrameLayout firstLotteryLayout;

    @NonNull
    public final AppCompatImageView firstLotteryImage;

    @NonNull
    public final LotteryNumView firstLotteryNum;

    @NonNull
    public final BannerFlingView flingBanner;

    @NonNull
    public final RecyclerView gameList;

    @NonNull
    public final TabLayout gameTabs;

    @NonNull
    public final GameGxView gxView;

    @NonNull
    public final LinearLayout liveLayout;

    @NonNull
    public final MarqueeTextView marqueeView;

    @NonNull
    public final RefreshView nicknameText;

    @NonNull
    public final LinearLayout rankLayout;

    @NonNull
    public final RefreshView scoreText;

    @NonNull
    public final FrameLayout secondLotteryLayout;

    @NonNull
    public final AppCompatImageView secondLotteryImage;

    @NonNull
    public final LotteryNumView secondLotteryNum;

    @NonNull
    public final RecyclerView superCardList;

    @NonNull
    public final RecyclerView userList;

    @NonNull
    public final RefreshView welfareView;

    private FragmentGameMainBinding(FixRefreshLayout rootView, CircleImageView avatarImage, LinearLayout badgeLayout,
            AppCompatImageView badgeImage, RefreshView badgeText, BannerViewPager bannerView, RefreshView coinText,
            FrameLayout firstLotteryLayout, AppCompatImageView firstLotteryImage, LotteryNumView firstLotteryNum,
            BannerFlingView flingBanner, RecyclerView gameList, TabLayout gameTabs, GameGxView gxView,
            LinearLayout liveLayout, MarqueeTextView marqueeView, RefreshView nicknameText, LinearLayout rankLayout,
            RefreshView scoreText, FrameLayout secondLotteryLayout, AppCompatImageView secondLotteryImage,
            LotteryNumView secondLotteryNum, RecyclerView superCardList, RecyclerView userList,
            RefreshView welfareView) {
        this.rootView = rootView;
        // Assigned the root itself, so refreshLayout and rootView always refer to the same view.
        this.refreshLayout = rootView;
        this.avatarImage = avatarImage;
        this.badgeLayout = badgeLayout;
        this.badgeImage = badgeImage;
        this.badgeText = badgeText;
        this.bannerView = bannerView;
        this.coinText = coinText;
        this.firstLotteryLayout = firstLotteryLayout;
        this.firstLotteryImage = firstLotteryImage;
        this.firstLotteryNum = firstLotteryNum;
        this.flingBanner = flingBanner;
        this.gameList = gameList;
        this.gameTabs = gameTabs;
        this.gxView = gxView;
        this.liveLayout = liveLayout;
        this.marqueeView = marqueeView;
        this.nicknameText = nicknameText;
        this.rankLayout = rankLayout;
        this.scoreText = scoreText;
        this.secondLotteryLayout = secondLotteryLayout;
        this.secondLotteryImage = secondLotteryImage;
        this.secondLotteryNum = secondLotteryNum;
        this.superCardList = superCardList;
        this.userList = userList;
        this.welfareView = welfareView;
    }

    @Override
    @NonNull
    public FixRefreshLayout getRoot() {
        // Returns the FixRefreshLayout given to bind, the same view inflate may have added to
        // parent.
        return rootView;
    }

    @NonNull
    public static FragmentGameMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build the root's LayoutParams. Attaching inside inflate would
        // return parent instead of this layout's root, and bind would then search and cast the
        // wrong view.
        View root = inflater.inflate(R.layout.fragment_game_main, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it;
        // if a view is then missing, bind throws with the root already added.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGameMainBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still identifies the missing view for
        // the message below.
        int id;
        // Each null check breaks out to the throw after the block, and the return at the end is
        // the only normal exit. For example, if avatar_image and badge_layout are found but
        // badge_image is not, id holds R.id.badge_image at the break, and none of the later ids
        // are looked up.
        missingId:
        {
            id = R.id.avatar_image;
            // The lookup's generic result is cast to the local's type without a check, so a view
            // of another class under this id throws ClassCastException here rather than the
            // missing-view message.
            CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.badge_layout;
            LinearLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
            if (badgeLayout == null) {
                break missingId;
            }

            id = R.id.badge_image;
            AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.badge_text;
            RefreshView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = R.id.banner_view;
            BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.coin_text;
            RefreshView coinText = ViewBindings.findChildViewById(rootView, id);
            if (coinText == null) {
                break missingId;
            }

            id = R.id.first_lottery_layout;
            FrameLayout firstLotteryLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLotteryLayout == null) {
                break missingId;
            }

            id = R.id.first_lottery_image;
            AppCompatImageView firstLotteryImage = ViewBindings.findChildViewById(rootView, id);
            if (firstLotteryImage == null) {
                break missingId;
            }

            id = R.id.first_lottery_num;
            LotteryNumView firstLotteryNum = ViewBindings.findChildViewById(rootView, id);
            if (firstLotteryNum == null) {
                break missingId;
            }

            id = R.id.fling_banner;
            BannerFlingView flingBanner = ViewBindings.findChildViewById(rootView, id);
            if (flingBanner == null) {
                break missingId;
            }

            id = R.id.game_list;
            RecyclerView gameList = ViewBindings.findChildViewById(rootView, id);
            if (gameList == null) {
                break missingId;
            }

            id = R.id.game_tabs;
            // TabLayout comes from the Material library; the layout must declare that class or a
            // subclass under game_tabs, or this assignment throws ClassCastException.
            TabLayout gameTabs = ViewBindings.findChildViewById(rootView, id);
            if (gameTabs == null) {
                break missingId;
            }

            id = R.id.gx_view;
            GameGxView gxView = ViewBindings.findChildViewById(rootView, id);
            if (gxView == null) {
                break missingId;
            }

            id = R.id.live_layout;
            LinearLayout liveLayout = ViewBindings.findChildViewById(rootView, id);
            if (liveLayout == null) {
                break missingId;
            }

            id = R.id.marquee_view;
            MarqueeTextView marqueeView = ViewBindings.findChildViewById(rootView, id);
            if (marqueeView == null) {
                break missingId;
            }

            id = R.id.nickname_text;
            RefreshView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = R.id.rank_layout;
            LinearLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
            if (rankLayout == null) {
                break missingId;
            }

            id = R.id.score_text;
            RefreshView scoreText = ViewBindings.findChildViewById(rootView, id);
            if (scoreText == null) {
                break missingId;
            }

            id = R.id.second_lottery_layout;
            FrameLayout secondLotteryLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLotteryLayout == null) {
                break missingId;
            }

            id = R.id.second_lottery_image;
            AppCompatImageView secondLotteryImage = ViewBindings.findChildViewById(rootView, id);
            if (secondLotteryImage == null) {
                break missingId;
            }

            id = R.id.second_lottery_num;
            LotteryNumView secondLotteryNum = ViewBindings.findChildViewById(rootView, id);
            if (secondLotteryNum == null) {
                break missingId;
            }

            id = R.id.super_card_list;
            RecyclerView superCardList = ViewBindings.findChildViewById(rootView, id);
            if (superCardList == null) {
                break missingId;
            }

            id = R.id.user_list;
            RecyclerView userList = ViewBindings.findChildViewById(rootView, id);
            if (userList == null) {
                break missingId;
            }

            id = R.id.welfare_view;
            RefreshView welfareView = ViewBindings.findChildViewById(rootView, id);
            if (welfareView == null) {
                break missingId;
            }

            // Reached only when all 24 lookups succeeded. The root is cast last, so a root that is
            // not a FixRefreshLayout passes every lookup and then throws ClassCastException here.
            return new FragmentGameMainBinding((FixRefreshLayout) rootView, avatarImage, badgeLayout, badgeImage,
                    badgeText, bannerView, coinText, firstLotteryLayout, firstLotteryImage, firstLotteryNum, flingBanner,
                    gameList, gameTabs, gxView, liveLayout, marqueeView, nicknameText, rankLayout, scoreText, secondLotteryLayout,
                    secondLotteryImage, secondLotteryNum, superCardList, userList, welfareView);
        }
        // getResourceName gives the full package:type/entry name of the id left by the break, so
        // the message shows an entry such as id/badge_image; bind never returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
