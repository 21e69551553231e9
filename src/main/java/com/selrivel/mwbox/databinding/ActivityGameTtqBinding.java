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
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameIdTimeTextView;
import com.selrivel.mwbox.widget.GamePlayerMsgView;
import com.selrivel.mwbox.widget.LoadingTipVView;
import com.selrivel.mwbox.widget.NetImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.VisitorLayout;
import com.selrivel.mwbox.widget.gmhead.ExpandableAvatarGroup;

import org.webrtc.SurfaceViewRenderer;

/**
 * Holds one reference to each view the layout must contain. bind returns an instance only after
 * every lookup has succeeded, so no field is ever null.
 */
public final class ActivityGameTtqBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatImageView micButton;

    @NonNull
    public final AppCompatImageView cameraButton;

    @NonNull
    public final AppCompatImageView shareButton;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final RefreshView seatRefreshView1;

    @NonNull
    public final RefreshView seatRefreshView2;

    @NonNull
    public final ExpandableAvatarGroup avatarGroup;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RefreshView seatRefreshView3;

    @NonNull
    public final GamePlayerMsgView playerMsgView;

    @NonNull
    public final GameIdTimeTextView gameIdTimeView;

    @NonNull
    public final AppCompatImageView iconView1;

    @NonNull
    public final AppCompatImageView iconView2;

    @NonNull
    public final AppCompatImageView iconView3;

    @NonNull
    public final LoadingTipVView loadingTipView;

    @NonNull
    public final NetImageView netImageView;

    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final SurfaceViewRenderer videoRenderer;

    @NonNull
    public final RefreshView seatRefreshView4;

    @NonNull
    public final RefreshView seatRefreshView5;

    @NonNull
    public final RefreshView seatRefreshView6;

    @NonNull
    public final RefreshView seatRefreshView7;

    @NonNull
    public final ExitGameLayout exitGameLayout;

    @NonNull
    public final RefreshView seatRefreshView8;

    @NonNull
    public final RefreshView seatRefreshView9;

    @NonNull
    public final RefreshView seatRefreshView10;

    /**
     * Both panels are declared in one statement but are bound and checked separately in bind.
     */
    @NonNull
    public final LinearLayout bottomPanel1, bottomPanel2;

    @NonNull
    public final VisitorLayout viewerHeadView;

    @NonNull
    public final View divider;


    /**
     * Only stores the references and does no lookup or checks, so callers must pass views from the
     * same inflated hierarchy. Adding a view means adding a field, a parameter, an assignment, a
     * lookup in bind, and an argument in the call at the end of bind.
     */
    public ActivityGameTtqBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView closeButton,
            @NonNull AppCompatImageView micButton,
            @NonNull AppCompatImageView cameraButton,
            @NonNull AppCompatImageView shareButton,
            @NonNull LinearLayout topBar,
            @NonNull LinearLayout bottomBar,
            @NonNull RefreshView seatRefreshView1,
            @NonNull RefreshView seatRefreshView2,
            @NonNull ExpandableAvatarGroup avatarGroup,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RefreshView seatRefreshView3,
            @NonNull GamePlayerMsgView playerMsgView,
            @NonNull GameIdTimeTextView gameIdTimeView,
            @NonNull AppCompatImageView iconView1,
            @NonNull AppCompatImageView iconView2,
            @NonNull AppCompatImageView iconView3,
            @NonNull LoadingTipVView loadingTipView,
            @NonNull NetImageView netImageView,
            @NonNull RecyclerView recyclerView1,
            @NonNull RecyclerView recyclerView2,
            @NonNull SurfaceViewRenderer videoRenderer,
            @NonNull RefreshView seatRefreshView4,
            @NonNull RefreshView seatRefreshView5,
            @NonNull RefreshView seatRefreshView6,
            @NonNull RefreshView seatRefreshView7,
            @NonNull ExitGameLayout exitGameLayout,
            @NonNull RefreshView seatRefreshView8,
            @NonNull RefreshView seatRefreshView9,
            @NonNull RefreshView seatRefreshView10,
            @NonNull LinearLayout bottomPanel1, @NonNull LinearLayout bottomPanel2, @NonNull VisitorLayout viewerHeadView, @NonNull View divider
    ) {
        this.root = root;
        this.closeButton = closeButton;
        this.micButton = micButton;
        this.cameraButton = cameraButton;
        this.shareButton = shareButton;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.seatRefreshView1 = seatRefreshView1;
        this.seatRefreshView2 = seatRefreshView2;
        this.avatarGroup = avatarGroup;
        this.contentLayout = contentLayout;
        this.seatRefreshView3 = seatRefreshView3;
        this.playerMsgView = playerMsgView;
        this.gameIdTimeView = gameIdTimeView;
        this.iconView1 = iconView1;
        this.iconView2 = iconView2;
        this.iconView3 = iconView3;
        this.loadingTipView = loadingTipView;
        this.netImageView = netImageView;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.videoRenderer = videoRenderer;
        this.seatRefreshView4 = seatRefreshView4;
        this.seatRefreshView5 = seatRefreshView5;
        this.seatRefreshView6 = seatRefreshView6;
        this.seatRefreshView7 = seatRefreshView7;
        this.exitGameLayout = exitGameLayout;
        this.seatRefreshView8 = seatRefreshView8;
        this.seatRefreshView9 = seatRefreshView9;
        this.seatRefreshView10 = seatRefreshView10;
        this.bottomPanel1=bottomPanel1;
        this.bottomPanel2=bottomPanel2;
        this.viewerHeadView=viewerHeadView;
        this.divider = divider;
    }

    /**
     * This is the view to hand to setContentView or to add to a container. All other fields are
     * descendants of it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGameTtqBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_* attributes produce no layout params. This
        // overload suits setContentView, where the window supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGameTtqBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // The view is always inflated with attachToParent false and then added by hand. Passing
        // parent still lets the root get layout params built from its layout_* attributes. When
        // attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.r, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view by id below rootView and throws if any is absent. There is no
     * partial binding.
     */
    @NonNull
    public static ActivityGameTtqBinding bind(@NonNull View rootView) {
        // id is declared outside the block so its value survives the break and can be reported
        // after it.
        int id;
        // The labeled block turns any missing view into a single exit path. Each lookup sets id
        // before it searches, so after a break id still names the view that was not found. Lookups
        // run in this order and stop at the first miss, so only that first missing view is
        // reported even if several are absent.
        missingId:
        {
            id = R.id.t;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;

            id = R.id.M;
            AppCompatImageView micButton = ViewBindings.findChildViewById(rootView, id);
            if (micButton == null) break missingId;

            id = R.id.N;
            AppCompatImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraButton == null) break missingId;

            id = R.id.q0;
            AppCompatImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) break missingId;

            id = R.id.V2;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) break missingId;

            id = R.id.a3;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) break missingId;

            id = R.id.b3;
            RefreshView seatRefreshView1 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView1 == null) break missingId;

            id = R.id.d3;
            RefreshView seatRefreshView2 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView2 == null) break missingId;

            id = R.id.W4;
            ExpandableAvatarGroup avatarGroup = ViewBindings.findChildViewById(rootView, id);
            if (avatarGroup == null) break missingId;

            id = R.id.y5;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;

            id = R.id.C5;
            RefreshView seatRefreshView3 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView3 == null) break missingId;

            id = R.id.X5;
            GamePlayerMsgView playerMsgView = ViewBindings.findChildViewById(rootView, id);
            if (playerMsgView == null) break missingId;

            id = R.id.s6;
            GameIdTimeTextView gameIdTimeView = ViewBindings.findChildViewById(rootView, id);
            if (gameIdTimeView == null) break missingId;

            id = R.id.M7;
            AppCompatImageView iconView1 = ViewBindings.findChildViewById(rootView, id);
            if (iconView1 == null) break missingId;

            id = R.id.O7;
            AppCompatImageView iconView2 = ViewBindings.findChildViewById(rootView, id);
            if (iconView2 == null) break missingId;

            id = R.id.m9;
            AppCompatImageView iconView3 = ViewBindings.findChildViewById(rootView, id);
            if (iconView3 == null) break missingId;

            id = R.id.oc;
            LoadingTipVView loadingTipView = ViewBindings.findChildViewById(rootView, id);
            if (loadingTipView == null) break missingId;

            id = R.id.id;
            NetImageView netImageView = ViewBindings.findChildViewById(rootView, id);
            if (netImageView == null) break missingId;

            id = R.id.ag;
            RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView1 == null) break missingId;

            id = R.id.bg;
            RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView2 == null) break missingId;

            // The renderer is only located here. This method does not initialise it or attach it
            // to any video track.
            id = R.id.Og;
            SurfaceViewRenderer videoRenderer = ViewBindings.findChildViewById(rootView, id);
            if (videoRenderer == null) break missingId;

            id = R.id.Ai;
            RefreshView seatRefreshView4 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView4 == null) break missingId;

            id = R.id.Nk;
            RefreshView seatRefreshView5 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView5 == null) break missingId;

            id = R.id.Xk;
            RefreshView seatRefreshView6 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView6 == null) break missingId;

            id = R.id.ml;
            RefreshView seatRefreshView7 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView7 == null) break missingId;

            id = R.id.tn;
            ExitGameLayout exitGameLayout = ViewBindings.findChildViewById(rootView, id);
            if (exitGameLayout == null) break missingId;

            id = R.id.un;
            RefreshView seatRefreshView8 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView8 == null) break missingId;

            id = R.id.vn;
            RefreshView seatRefreshView9 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView9 == null) break missingId;

            id = R.id.wn;
            RefreshView seatRefreshView10 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView10 == null) break missingId;

            id = R.id.xn;
            LinearLayout bottomPanel1 = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel1 == null) break missingId;

            id = R.id.yn;
            LinearLayout bottomPanel2 = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel2 == null) break missingId;

            id = R.id.ao;
            VisitorLayout viewerHeadView = ViewBindings.findChildViewById(rootView, id);
            if (viewerHeadView == null) break missingId;

            id = R.id.Ko;
            // Typed as a plain View, so any view carrying this id satisfies the lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;

            // rootView is cast to ConstraintLayout, so binding any other root type throws
            // ClassCastException here rather than the missing-view exception below. The arguments
            // must follow the constructor's parameter order exactly. Many neighbours share a type,
            // such as the ten RefreshViews and the AppCompatImageViews, so a swap still compiles
            // and silently binds the wrong view.
            return new ActivityGameTtqBinding(
                    (ConstraintLayout) rootView, closeButton, micButton, cameraButton,
                    shareButton, topBar, bottomBar, seatRefreshView1, seatRefreshView2,
                    avatarGroup, contentLayout, seatRefreshView3, playerMsgView, gameIdTimeView,
                    iconView1, iconView2, iconView3, loadingTipView, netImageView,
                    recyclerView1, recyclerView2, videoRenderer, seatRefreshView4,
                    seatRefreshView5, seatRefreshView6, seatRefreshView7, exitGameLayout,
                    seatRefreshView8, seatRefreshView9, seatRefreshView10,
                    bottomPanel1,bottomPanel2,viewerHeadView,divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name, for example "com.selrivel.mwbox:id/t" when
        // R.id.t is the first id not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
