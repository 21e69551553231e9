/*
 * Keeps direct references to the views of one screen layout so callers can reach them without
 * repeated lookups. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or pass an already inflated view tree to bind. bind looks up
 * thirty-three child views by resource id and throws at the first one it cannot find. When all are
 * present, bind passes them with the root to the constructor, which stores each in a final field.
 * getRoot returns the top ConstraintLayout that contains them all.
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
 * Instances come only from the public constructor or from bind, and bind builds one only after
 * every required view has been found, so no field is ever null.
 */
public final class ActivityGameTtqBinding implements ViewBinding {

    /**
     * The top view of the tree. bind obtains it by casting the view it was given, not by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView adminButton;

    @NonNull
    public final AppCompatImageView expandButton;

    @NonNull
    public final AppCompatImageView collapseButton;

    @NonNull
    public final AppCompatImageView decorImage;

    @NonNull
    public final LinearLayout gameButton;

    @NonNull
    public final LinearLayout serviceButton;

    @NonNull
    public final RefreshView scoreView;

    @NonNull
    public final RefreshView coinView;

    @NonNull
    public final ExpandableAvatarGroup avatarGroup;

    /**
     * A second ConstraintLayout, separate from root. bind finds it by id among root's descendants.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RefreshView countdownView;

    @NonNull
    public final GamePlayerMsgView playerMsgView;

    @NonNull
    public final GameIdTimeTextView gameIdTimeView;

    @NonNull
    public final AppCompatImageView disembarkButton;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView launchButton;

    @NonNull
    public final LoadingTipVView loadingTipView;

    @NonNull
    public final NetImageView netImageView;

    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    /**
     * WebRTC video surface. This binding only holds the reference; setting up and releasing the
     * renderer is left to the code that uses it.
     */
    @NonNull
    public final SurfaceViewRenderer videoRenderer;

    @NonNull
    public final RefreshView scoreButton;

    @NonNull
    public final RefreshView gameNameView;

    @NonNull
    public final RefreshView cardView;

    @NonNull
    public final RefreshView seatView;

    @NonNull
    public final ExitGameLayout exitGameLayout;

    @NonNull
    public final RefreshView seatRefreshView8;

    @NonNull
    public final RefreshView baseScoreView;

    @NonNull
    public final RefreshView baseScoreView2;

    @NonNull
    public final LinearLayout otherPlayingView, joinButton;

    @NonNull
    public final VisitorLayout viewerHeadView;

    /**
     * Typed as plain View, so callers get only the base View API unless they cast.
     */
    @NonNull
    public final View divider;


    /**
     * Parameter order must match the argument order in bind's final call. Several parameters share
     * a type (for example the many RefreshView ones), so a swapped pair would still compile but
     * would attach the wrong view to a field.
     */
    public ActivityGameTtqBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView adminButton,
            @NonNull AppCompatImageView expandButton,
            @NonNull AppCompatImageView collapseButton,
            @NonNull AppCompatImageView decorImage,
            @NonNull LinearLayout gameButton,
            @NonNull LinearLayout serviceButton,
            @NonNull RefreshView scoreView,
            @NonNull RefreshView coinView,
            @NonNull ExpandableAvatarGroup avatarGroup,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RefreshView countdownView,
            @NonNull GamePlayerMsgView playerMsgView,
            @NonNull GameIdTimeTextView gameIdTimeView,
            @NonNull AppCompatImageView disembarkButton,
            @NonNull AppCompatImageView backButton,
            @NonNull AppCompatImageView launchButton,
            @NonNull LoadingTipVView loadingTipView,
            @NonNull NetImageView netImageView,
            @NonNull RecyclerView recyclerView1,
            @NonNull RecyclerView recyclerView2,
            @NonNull SurfaceViewRenderer videoRenderer,
            @NonNull RefreshView scoreButton,
            @NonNull RefreshView gameNameView,
            @NonNull RefreshView cardView,
            @NonNull RefreshView seatView,
            @NonNull ExitGameLayout exitGameLayout,
            @NonNull RefreshView seatRefreshView8,
            @NonNull RefreshView baseScoreView,
            @NonNull RefreshView baseScoreView2,
            @NonNull LinearLayout otherPlayingView, @NonNull LinearLayout joinButton, @NonNull VisitorLayout viewerHeadView, @NonNull View divider
    ) {
        // Plain assignments: the constructor does no checks of its own and relies on bind, or on
        // any direct caller, for non-null views.
        this.root = root;
        this.adminButton = adminButton;
        this.expandButton = expandButton;
        this.collapseButton = collapseButton;
        this.decorImage = decorImage;
        this.gameButton = gameButton;
        this.serviceButton = serviceButton;
        this.scoreView = scoreView;
        this.coinView = coinView;
        this.avatarGroup = avatarGroup;
        this.contentLayout = contentLayout;
        this.countdownView = countdownView;
        this.playerMsgView = playerMsgView;
        this.gameIdTimeView = gameIdTimeView;
        this.disembarkButton = disembarkButton;
        this.backButton = backButton;
        this.launchButton = launchButton;
        this.loadingTipView = loadingTipView;
        this.netImageView = netImageView;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.videoRenderer = videoRenderer;
        this.scoreButton = scoreButton;
        this.gameNameView = gameNameView;
        this.cardView = cardView;
        this.seatView = seatView;
        this.exitGameLayout = exitGameLayout;
        this.seatRefreshView8 = seatRefreshView8;
        this.baseScoreView = baseScoreView;
        this.baseScoreView2 = baseScoreView2;
        this.otherPlayingView=otherPlayingView;
        this.joinButton=joinButton;
        this.viewerHeadView=viewerHeadView;
        this.divider = divider;
    }

    /**
     * Returns the ConstraintLayout itself rather than a plain View, because the override narrows
     * ViewBinding's return type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Convenience overload with no parent and no attaching. The inflated root therefore gets no
     * layout params from a parent.
     */
    @NonNull
    public static ActivityGameTtqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is then called on it
     * directly.
     */
    @NonNull
    public static ActivityGameTtqBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // Inflates with attachToRoot always false, even when a parent is given. A non-null parent
        // still lets LayoutInflater build layout params for the root. Attaching happens in the
        // next step, so the returned root is always the layout's own top view and never the
        // parent.
        View root = inflater.inflate(R.layout.r, parent, false);
        // Adds the root by hand only when asked, which keeps the view passed to bind the same in
        // both cases.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflation path goes through bind, so a layout missing any required id fails here
        // with the same exception.
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, or the cast in the final constructor call throws
     * ClassCastException. findChildViewById searches rootView's descendants, so the ids looked up
     * below must belong to children, not to rootView itself.
     */
    @NonNull
    public static ActivityGameTtqBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so after a break it still names the view that was
        // absent.
        int id;
        // Labelled block: a break from any lookup skips the construction and falls through to the
        // throw below. Each id is therefore checked at most once and the block has a single exit
        // on failure.
        missingId:
        {
            // Each lookup follows the same three steps: set id, search the tree, break on null.
            // Lookups run in field order, so only the first absent view is ever reported. For
            // example, if t, M and N are found but q0 is not, the loop breaks with id equal to
            // R.id.q0 and the views for a3 onward are never searched.
            id = R.id.t;
            AppCompatImageView adminButton = ViewBindings.findChildViewById(rootView, id);
            // A null result means the layout has no view with this id among rootView's
            // descendants.
            if (adminButton == null) break missingId;

            id = R.id.M;
            AppCompatImageView expandButton = ViewBindings.findChildViewById(rootView, id);
            if (expandButton == null) break missingId;

            id = R.id.N;
            AppCompatImageView collapseButton = ViewBindings.findChildViewById(rootView, id);
            if (collapseButton == null) break missingId;

            id = R.id.q0;
            AppCompatImageView decorImage = ViewBindings.findChildViewById(rootView, id);
            if (decorImage == null) break missingId;

            id = R.id.V2;
            LinearLayout gameButton = ViewBindings.findChildViewById(rootView, id);
            if (gameButton == null) break missingId;

            id = R.id.a3;
            LinearLayout serviceButton = ViewBindings.findChildViewById(rootView, id);
            if (serviceButton == null) break missingId;

            id = R.id.b3;
            RefreshView scoreView = ViewBindings.findChildViewById(rootView, id);
            if (scoreView == null) break missingId;

            id = R.id.d3;
            RefreshView coinView = ViewBindings.findChildViewById(rootView, id);
            if (coinView == null) break missingId;

            id = R.id.W4;
            ExpandableAvatarGroup avatarGroup = ViewBindings.findChildViewById(rootView, id);
            if (avatarGroup == null) break missingId;

            id = R.id.y5;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;

            id = R.id.C5;
            RefreshView countdownView = ViewBindings.findChildViewById(rootView, id);
            if (countdownView == null) break missingId;

            id = R.id.X5;
            GamePlayerMsgView playerMsgView = ViewBindings.findChildViewById(rootView, id);
            if (playerMsgView == null) break missingId;

            id = R.id.s6;
            GameIdTimeTextView gameIdTimeView = ViewBindings.findChildViewById(rootView, id);
            if (gameIdTimeView == null) break missingId;

            id = R.id.M7;
            AppCompatImageView disembarkButton = ViewBindings.findChildViewById(rootView, id);
            if (disembarkButton == null) break missingId;

            id = R.id.O7;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;

            id = R.id.m9;
            AppCompatImageView launchButton = ViewBindings.findChildViewById(rootView, id);
            if (launchButton == null) break missingId;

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

            id = R.id.Og;
            SurfaceViewRenderer videoRenderer = ViewBindings.findChildViewById(rootView, id);
            if (videoRenderer == null) break missingId;

            id = R.id.Ai;
            RefreshView scoreButton = ViewBindings.findChildViewById(rootView, id);
            if (scoreButton == null) break missingId;

            id = R.id.Nk;
            RefreshView gameNameView = ViewBindings.findChildViewById(rootView, id);
            if (gameNameView == null) break missingId;

            id = R.id.Xk;
            RefreshView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) break missingId;

            id = R.id.ml;
            RefreshView seatView = ViewBindings.findChildViewById(rootView, id);
            if (seatView == null) break missingId;

            id = R.id.tn;
            ExitGameLayout exitGameLayout = ViewBindings.findChildViewById(rootView, id);
            if (exitGameLayout == null) break missingId;

            id = R.id.un;
            RefreshView seatRefreshView8 = ViewBindings.findChildViewById(rootView, id);
            if (seatRefreshView8 == null) break missingId;

            id = R.id.vn;
            RefreshView baseScoreView = ViewBindings.findChildViewById(rootView, id);
            if (baseScoreView == null) break missingId;

            id = R.id.wn;
            RefreshView baseScoreView2 = ViewBindings.findChildViewById(rootView, id);
            if (baseScoreView2 == null) break missingId;

            id = R.id.xn;
            LinearLayout otherPlayingView = ViewBindings.findChildViewById(rootView, id);
            if (otherPlayingView == null) break missingId;

            id = R.id.yn;
            LinearLayout joinButton = ViewBindings.findChildViewById(rootView, id);
            if (joinButton == null) break missingId;

            id = R.id.ao;
            VisitorLayout viewerHeadView = ViewBindings.findChildViewById(rootView, id);
            if (viewerHeadView == null) break missingId;

            id = R.id.Ko;
            View divider = ViewBindings.findChildViewById(rootView, id);
            // Last required lookup. Reaching past this line means all thirty-three ids were found.
            if (divider == null) break missingId;

            // The only success path. rootView is cast here because its type was not checked
            // earlier, and the found views are passed in constructor parameter order.
            return new ActivityGameTtqBinding(
                    (ConstraintLayout) rootView, adminButton, expandButton, collapseButton,
                    decorImage, gameButton, serviceButton, scoreView, coinView,
                    avatarGroup, contentLayout, countdownView, playerMsgView, gameIdTimeView,
                    disembarkButton, backButton, launchButton, loadingTipView, netImageView,
                    recyclerView1, recyclerView2, videoRenderer, scoreButton,
                    gameNameView, cardView, seatView, exitGameLayout,
                    seatRefreshView8, baseScoreView, baseScoreView2,
                    otherPlayingView,joinButton,viewerHeadView,divider);
        }
        // Reached only through a break, so id is always the first absent view's id. The String
        // shares the label's name without a clash, because Java keeps labels and variables in
        // separate namespaces. getResourceName turns the numeric id into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name, for example "com.selrivel.mwbox:id/t" when
        // R.id.t is the first id not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
