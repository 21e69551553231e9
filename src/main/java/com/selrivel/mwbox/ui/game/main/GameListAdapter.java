/*
 * Binds DeviceLitBean rows into list cells whose layout and bindings are chosen by a gameType
 * string fixed at construction. The constructor works out a cover-image height from the screen
 * width. The inner ViewHolder reads both gameType and that height when it is built, so each holder
 * looks up only the views its layout variant should contain and resizes the cover to match.
 * convert then runs the branch for the same gameType, calling holder helpers for the watcher
 * strip, single or multi-slot status badges, the dare/elite area and the level badge, and finally
 * sets the name, score and cover that every variant shares.
 */
package com.selrivel.mwbox.ui.game.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;
import com.selrivel.mwbox.widget.imgageview.RoundedImageView;

import imageloader.ImageLoader;

/**
 * Uses its own holder type so convert receives fields that were already resolved; the holder is a
 * non-static inner class because it reads gameType, itemHeight and mContext from this adapter
 * instance.
 */
public class GameListAdapter extends BaseQuickAdapter<DeviceLitBean, GameListAdapter.ViewHolder> {

    public boolean hasNoRoomFlag = false;
    /**
     * Set once in the constructor and matched only by exact string equality. The same value drives
     * both ViewHolder construction and convert, and it must, since convert dereferences fields
     * that only the matching holder branch fills in.
     */
    private String gameType;
    /**
     * Cover height in pixels, computed once in the constructor and applied by every holder to
     * coverImage.
     */
    private int itemHeight;

    /**
     * layoutResId must be the layout that fits gameType, because the holder looks up ids per
     * gameType and convert uses the resulting fields without null checks, teamIcon being the only
     * exception.
     */
    public GameListAdapter(Context context, int layoutResId, String gameType) {
        super(layoutResId);
        this.gameType = gameType;
        // Compact types (see isCompactLayout) take the full screen width minus the 58dp dimension;
        // every other type takes half of the width left after subtracting the 57dp dimension.
        if (isCompactLayout()) {
            // Example: a 1080 px screen with the dimension resolving to 174 px gives 906, and
            // (int)(906 * 0.33333334) = 302 px.
            double imageWidth = AppUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_58dp);
            this.itemHeight = (int) (imageWidth * 0.33333334);
        } else {
            // Integer division runs before the multiply. Example: 1080 px minus 171 px is 909,
            // halved to 454, and (int)(454 * 0.73895583) = 335 px.
            int imageWidth = (AppUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_57dp)) / 2;
            this.itemHeight = (int) (imageWidth * 0.73895583);
        }
    }

    @Override
    public void convert(@NonNull GameListAdapter.ViewHolder helper, DeviceLitBean item) {
        // A null or empty gameTime hides the time view with GONE so it takes no space; otherwise
        // the value is substituted into the game_time string resource.
        if (TextUtils.isEmpty(item.gameTime)) {
            helper.gameTimeView.setVisibility(View.GONE);
        } else {
            helper.gameTimeView.setVisibility(View.VISIBLE);
            helper.gameTimeView.setText(String.format(mContext.getString(R.string.game_time), item.gameTime));
        }
        // The branch order mirrors the ViewHolder constructor. "1" is the only type with four
        // slots and with the bindEliteRank(4) path, which touches elite views that only the "1"
        // holder looks up.
        if (TextUtils.equals("1", gameType)) {
            helper.bindEliteRank(4, item);
            helper.bindRoomWatchers(item);
            // Arguments are the total slot count, then the 1-based slot index. The index selects
            // both the bean's per-slot data and which positional background the slot gets.
            helper.bindStateSlot(helper.stateLayout1, helper.stateIcon1, helper.teamIcon1, helper.stateText1, 4, 1, item);
            helper.bindStateSlot(helper.stateLayout2, helper.stateIcon2, helper.teamIcon2, helper.stateText2, 4, 2, item);
            helper.bindStateSlot(helper.stateLayout3, helper.stateIcon3, helper.teamIcon3, helper.stateText3, 4, 3, item);
            helper.bindStateSlot(helper.stateLayout4, helper.stateIcon4, helper.teamIcon4, helper.stateText4, 4, 4, item);
            helper.bindVipRank(helper.vipView, item, 1);
            // Registers these child ids for item-child clicks; the "2" branch and the default
            // branch register no ids at all.
            helper.addOnClickListener(R.id.ll1_state, R.id.ll2_state, R.id.ll3_state, R.id.ll4_state, R.id.ll_elite_rank);
        } else if (TextUtils.equals("5", gameType)) {
            helper.bindEliteRank(3, item);
            helper.bindRoomWatchers(item);
            helper.bindStateSlot(helper.stateLayout1, helper.stateIcon1, helper.teamIcon1, helper.stateText1, 3, 1, item);
            helper.bindStateSlot(helper.stateLayout2, helper.stateIcon2, helper.teamIcon2, helper.stateText2, 3, 2, item);
            helper.bindStateSlot(helper.stateLayout3, helper.stateIcon3, helper.teamIcon3, helper.stateText3, 3, 3, item);
            helper.bindVipRank(helper.vipView, item, 1);
            helper.addOnClickListener(R.id.ll1_state, R.id.ll2_state, R.id.ll3_state);
        } else if (TextUtils.equals("8", gameType)) {
            helper.bindEliteRank(3, item);
            helper.bindRoomWatchers(item);
            helper.bindStateSlot(helper.stateLayout1, helper.stateIcon1, helper.teamIcon1, helper.stateText1, 3, 1, item);
            helper.bindStateSlot(helper.stateLayout2, helper.stateIcon2, helper.teamIcon2, helper.stateText2, 3, 2, item);
            helper.bindStateSlot(helper.stateLayout3, helper.stateIcon3, helper.teamIcon3, helper.stateText3, 3, 3, item);
            helper.bindVipRank(helper.vipView, item, 1);
            helper.addOnClickListener(R.id.ll1_state, R.id.ll2_state, R.id.ll3_state);
        } else if (TextUtils.equals(specialTypes(), gameType)) {
            helper.bindEliteRank(3, item);
            helper.bindRoomWatchers(item);
            helper.bindStateSlot(helper.stateLayout1, helper.stateIcon1, helper.teamIcon1, helper.stateText1, 3, 1, item);
            helper.bindStateSlot(helper.stateLayout2, helper.stateIcon2, helper.teamIcon2, helper.stateText2, 3, 2, item);
            helper.bindStateSlot(helper.stateLayout3, helper.stateIcon3, helper.teamIcon3, helper.stateText3, 3, 3, item);
            helper.bindVipRank(helper.vipView, item, 1);
            helper.addOnClickListener(R.id.ll1_state, R.id.ll2_state, R.id.ll3_state);
        } else if (TextUtils.equals("2", gameType)) {
            // A single status badge with type 2, which makes bindSingleState use mipmap
            // backgrounds and makes bindVipRank use its variant 2.
            helper.bindEliteRank(1, item);
            helper.bindRoomWatchers(item);
            helper.tipText.setText(item.gameDesc);
            helper.bindSingleState(helper.stateLayout1, helper.stateIcon1, helper.stateText1, item, 2);
            helper.bindVipRank(helper.vipView, item, 2);
        } else {
            helper.bindEliteRank(1, item);
            helper.bindHeadImage(false, helper.headView1, item.getUserImage(0));
            int npNumVisibility;
            // A null, empty or "0" count uses INVISIBLE rather than GONE, so the row keeps its
            // space; the text below is set even while the view is hidden.
            if (TextUtils.isEmpty(item.inRoom) || (TextUtils.equals(item.inRoom, "0"))) {
                npNumVisibility = View.INVISIBLE;
            } else {
                npNumVisibility = View.VISIBLE;
            }
            helper.npNumView.setVisibility(npNumVisibility);
            helper.npNumView.setText(String.format("%s人围观", item.inRoom));
            helper.tipText.setText(item.gameDesc);
            helper.bindSingleState(helper.stateLayout1, helper.stateIcon1, helper.stateText1, item, 0);
            helper.bindVipRank(helper.vipView, item, 0);
        }
        // Bound last for every gameType, after whichever branch ran.
        helper.nameView.setText(item.gameName);
        helper.coinView.setText(item.score);
        // The cover uses home_default both as placeholder and as error image.
        ImageLoader.load(helper.coverImage, item.gameImage, R.mipmap.home_default, R.mipmap.home_default);
    }

    /**
     * True for "1", "5", "2", "8" and the exact string "6,7". Any other gameType, null included,
     * gets the half-width sizing in the constructor.
     */
    private boolean isCompactLayout() {
        return TextUtils.equals("1", gameType) || TextUtils.equals("5", gameType) ||
                TextUtils.equals("2", gameType) || TextUtils.equals("8", gameType) ||
                TextUtils.equals(specialTypes(), gameType);
    }

    /**
     * Returns one literal joined by a comma; callers compare it with TextUtils.equals, so it is
     * matched only as a whole string.
     */
    private String specialTypes() {
        return "6,7";
    }

    /**
     * Fields are public so convert can pass them into the bind helpers. Which of them are non-null
     * depends on gameType, as arranged in the constructor below.
     */
    public class ViewHolder extends BaseViewHolder {
        public AppCompatImageView eliteIcon;
        public AppCompatImageView eliteTipIcon;
        public RefreshView gameTimeView;
        public RefreshView coinView;
        public RoundedImageView coverImage;
        public RefreshView tzNumView;
        public RefreshView npNumView;
        public CircleImageView headView1;
        public CircleImageView headView0;
        public CircleImageView headView2;
        public CircleImageView headView3;
        public View npNumLayout;
        public View stateLayout1;
        public View stateLayout2;
        public View stateLayout3;
        public View stateLayout4;
        public View eliteRankLayout;
        public View eliteLine;
        public RefreshView stateText1;
        public RefreshView stateText2;
        public RefreshView stateText3;
        public RefreshView stateText4;
        public AppCompatImageView stateIcon1;
        public AppCompatImageView stateIcon2;
        public AppCompatImageView stateIcon3;
        public AppCompatImageView stateIcon4;
        public AppCompatImageView teamIcon1;
        public AppCompatImageView teamIcon2;
        public AppCompatImageView teamIcon3;
        public AppCompatImageView teamIcon4;
        public RefreshView nameView;
        public RefreshView vipView;
        public RefreshView tipText;

        /**
         * Runs after the adapter constructor has set gameType and itemHeight, which it depends on.
         * It looks up only the ids expected in that type's layout. The convert branch of the same
         * type never touches the fields left null here, except teamIcon, which bindStateSlot
         * null-checks.
         */
        public ViewHolder(View view) {
            super(view);
            // These eight lookups happen for every gameType; tzNumView is included because
            // bindDareNum can run for any type.
            gameTimeView = view.findViewById(R.id.tv_game_time);
            coinView = view.findViewById(R.id.tv_coin);
            coverImage = view.findViewById(R.id.iv_image);
            tzNumView = view.findViewById(R.id.tv_tz_num);
            npNumView = view.findViewById(R.id.tv_np_num);
            headView1 = view.findViewById(R.id.civ_head1);
            nameView = view.findViewById(R.id.tv_name);
            vipView = view.findViewById(R.id.tv_vip);
            // Type "1" is the only branch that finds a fourth slot and the elite views that
            // bindEliteRank(4) needs.
            if (TextUtils.equals("1", gameType)) {
                npNumLayout = view.findViewById(R.id.ll_np_num);
                headView0 = view.findViewById(R.id.civ_head0);
                headView2 = view.findViewById(R.id.civ_head2);
                headView3 = view.findViewById(R.id.civ_head3);
                stateLayout1 = view.findViewById(R.id.ll1_state);
                stateLayout2 = view.findViewById(R.id.ll2_state);
                stateLayout3 = view.findViewById(R.id.ll3_state);
                stateLayout4 = view.findViewById(R.id.ll4_state);
                stateText1 = view.findViewById(R.id.tv1_state);
                stateText2 = view.findViewById(R.id.tv2_state);
                stateText3 = view.findViewById(R.id.tv3_state);
                stateText4 = view.findViewById(R.id.tv4_state);
                stateIcon1 = view.findViewById(R.id.iv1_state);
                stateIcon2 = view.findViewById(R.id.iv2_state);
                stateIcon3 = view.findViewById(R.id.iv3_state);
                stateIcon4 = view.findViewById(R.id.iv4_state);
                teamIcon1 = view.findViewById(R.id.iv1_team);
                teamIcon2 = view.findViewById(R.id.iv2_team);
                teamIcon3 = view.findViewById(R.id.iv3_team);
                teamIcon4 = view.findViewById(R.id.iv4_team);
                eliteLine = view.findViewById(R.id.v_elite_line);
                eliteTipIcon = view.findViewById(R.id.iv_elite_tip);
                eliteRankLayout = view.findViewById(R.id.ll_elite_rank);
                eliteIcon = view.findViewById(R.id.iv_elite_icon);
            } else if (TextUtils.equals("5", gameType)) {
                npNumLayout = view.findViewById(R.id.ll_np_num);
                headView0 = view.findViewById(R.id.civ_head0);
                headView2 = view.findViewById(R.id.civ_head2);
                headView3 = view.findViewById(R.id.civ_head3);
                stateLayout1 = view.findViewById(R.id.ll1_state);
                stateLayout2 = view.findViewById(R.id.ll2_state);
                stateLayout3 = view.findViewById(R.id.ll3_state);
                stateText1 = view.findViewById(R.id.tv1_state);
                stateText2 = view.findViewById(R.id.tv2_state);
                stateText3 = view.findViewById(R.id.tv3_state);
                stateIcon1 = view.findViewById(R.id.iv1_state);
                stateIcon2 = view.findViewById(R.id.iv2_state);
                stateIcon3 = view.findViewById(R.id.iv3_state);
            } else if (TextUtils.equals("8", gameType)) {
                npNumLayout = view.findViewById(R.id.ll_np_num);
                headView0 = view.findViewById(R.id.civ_head0);
                headView2 = view.findViewById(R.id.civ_head2);
                headView3 = view.findViewById(R.id.civ_head3);
                stateLayout1 = view.findViewById(R.id.ll1_state);
                stateLayout2 = view.findViewById(R.id.ll2_state);
                stateLayout3 = view.findViewById(R.id.ll3_state);
                stateText1 = view.findViewById(R.id.tv1_state);
                stateText2 = view.findViewById(R.id.tv2_state);
                stateText3 = view.findViewById(R.id.tv3_state);
                stateIcon1 = view.findViewById(R.id.iv1_state);
                stateIcon2 = view.findViewById(R.id.iv2_state);
                stateIcon3 = view.findViewById(R.id.iv3_state);
                teamIcon1 = view.findViewById(R.id.iv1_team);
                teamIcon2 = view.findViewById(R.id.iv2_team);
                teamIcon3 = view.findViewById(R.id.iv3_team);
            } else if (TextUtils.equals(specialTypes(), gameType)) {
                npNumLayout = view.findViewById(R.id.ll_np_num);
                headView0 = view.findViewById(R.id.civ_head0);
                headView2 = view.findViewById(R.id.civ_head2);
                headView3 = view.findViewById(R.id.civ_head3);
                stateLayout1 = view.findViewById(R.id.ll1_state);
                stateLayout2 = view.findViewById(R.id.ll2_state);
                stateLayout3 = view.findViewById(R.id.ll3_state);
                stateText1 = view.findViewById(R.id.tv1_state);
                stateText2 = view.findViewById(R.id.tv2_state);
                stateText3 = view.findViewById(R.id.tv3_state);
                stateIcon1 = view.findViewById(R.id.iv1_state);
                stateIcon2 = view.findViewById(R.id.iv2_state);
                stateIcon3 = view.findViewById(R.id.iv3_state);
            } else if (TextUtils.equals("2", gameType)) {
                npNumLayout = view.findViewById(R.id.ll_np_num);
                headView0 = view.findViewById(R.id.civ_head0);
                headView2 = view.findViewById(R.id.civ_head2);
                headView3 = view.findViewById(R.id.civ_head3);
                tipText = view.findViewById(R.id.tv_tip);
                stateLayout1 = view.findViewById(R.id.ll1_state);
                stateText1 = view.findViewById(R.id.tv1_state);
                stateIcon1 = view.findViewById(R.id.iv1_state);
            } else {
                tipText = view.findViewById(R.id.tv_tip);
                stateLayout1 = view.findViewById(R.id.ll1_state);
                stateText1 = view.findViewById(R.id.tv1_state);
                stateIcon1 = view.findViewById(R.id.iv1_state);
            }
            // The guards allow a layout with no iv_image or with no params yet. Params are
            // rewritten only when the height differs, which avoids the layout request that
            // setLayoutParams causes; width is forced to MATCH_PARENT along with the computed
            // height.
            if (coverImage != null) {
                ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                if (lp != null) {
                    if (lp.height != itemHeight) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = itemHeight;
                        coverImage.setLayoutParams(lp);
                    }
                }
            }
        }

        /**
         * Shows the count text only for a non-empty dareNum other than "0"; otherwise INVISIBLE
         * keeps its space. Only the exact string "0" counts as zero, so a value such as "00" would
         * still be shown.
         */
        private void bindDareNum(DeviceLitBean item) {
            if (TextUtils.isEmpty(item.dareNum) || TextUtils.equals("0", item.dareNum)) {
                tzNumView.setVisibility(View.INVISIBLE);
            } else {
                tzNumView.setVisibility(View.VISIBLE);
                tzNumView.setText(String.format("本月已挑战%s次", item.dareNum));
            }
        }

        /**
         * 头像
         *
         * @param invisibleStyle true, GONE. false, INVISIBLE.
         */
        public void bindHeadImage(boolean invisibleStyle, CircleImageView headImage, String imageUrl) {
            // A null or empty url hides the head. The literal "empty" is a marker that shows the
            // default user_head without loading any url. Any other value is loaded with user_head
            // as placeholder and error image.
            if (TextUtils.isEmpty(imageUrl)) {
                headImage.setVisibility(invisibleStyle ? View.GONE : View.INVISIBLE);
            } else {
                headImage.setVisibility(View.VISIBLE);
                if (TextUtils.equals("empty", imageUrl)) {
                    ImageLoader.load(headImage, R.mipmap.user_head);
                } else {
                    ImageLoader.load(headImage, imageUrl, R.mipmap.user_head,
                            R.mipmap.user_head);
                }
            }
        }

        /**
         * 围观数
         */
        public void bindRoomWatchers(DeviceLitBean item) {
            // Needs npNumLayout and all four head views, which only the "1", "5", "8", "6,7" and
            // "2" holders look up. A null, empty or "0" count collapses the whole strip with GONE
            // and skips the heads. Otherwise the count and user images 0 to 3 are bound, and each
            // head is hidden with GONE when its url is empty.
            if (TextUtils.isEmpty(item.inRoom) || TextUtils.equals(item.inRoom, "0")) {
                npNumLayout.setVisibility(View.GONE);
            } else {
                npNumLayout.setVisibility(View.VISIBLE);
                npNumView.setText(String.format("%s人围观", item.inRoom));
                bindHeadImage(true, headView0, item.getUserImage(0));
                bindHeadImage(true, headView1, item.getUserImage(1));
                bindHeadImage(true, headView2, item.getUserImage(2));
                bindHeadImage(true, headView3, item.getUserImage(3));
            }
        }

        /**
         * 单人状态。
         */
        public void bindSingleState(View stateLayout, AppCompatImageView stateIcon, RefreshView tvState, DeviceLitBean item,
                                    int type) {
            // Checks run in priority order and each returns once it matches: not usable, not hot,
            // dare, then card, team or the default text. The bean is always read at slot 1. A type
            // of 2 picks gm_ mipmap backgrounds; any other type picks the r2_ drawables.
            if (!item.isGameUsable(1)) {
                tvState.setTextColor(colorOf(R.color.color_FFFFFF));
                stateLayout.setBackground(ContextCompat.getDrawable(mContext,
                        (type == 2 ? R.mipmap.gm_brgr : R.drawable.r2_808080)));
                if (item.isShowStatus(1)) {
                    tvState.setText("维护中");
                } else {
                    tvState.setText("隐藏");
                }
                // The icon is hidden and cleared only if it is visible, because a reused holder
                // may still carry the card image from an earlier item; setImageResource(0) drops
                // that image.
                if (stateIcon.getVisibility() == View.VISIBLE) {
                    stateIcon.setVisibility(View.GONE);
                    stateIcon.setImageResource(0);
                }
                return;
            }
            if (!item.isGameHot(1)) {
                tvState.setTextColor(colorOf(R.color.color_FFFFFF));
                stateLayout.setBackground(ContextCompat.getDrawable(mContext,
                        (type == 2 ? R.mipmap.gm_brg : R.drawable.r2_44cd65)));
                tvState.setText("空闲中");
                if (stateIcon.getVisibility() == View.VISIBLE) {
                    stateIcon.setVisibility(View.GONE);
                    stateIcon.setImageResource(0);
                }
                return;
            }
            // In the dare state, a non-zero card id shows "1P" with the card icon instead of the
            // dare text. The number comes from the literal 1 passed to format.
            if (item.getDareStatus(1)) {
                tvState.setTextColor(colorOf(R.color.color_662800));
                stateLayout.setBackground(ContextCompat.getDrawable(mContext,
                        (type == 2 ? R.mipmap.gm_brh : R.drawable.r2_fec537)));
                if (item.getCardId(1) != 0) {
                    tvState.setText(String.format("%sP", 1));
                    stateIcon.setVisibility(View.VISIBLE);
                    ImageLoader.load(stateIcon, R.mipmap.card_jzh);
                } else {
                    tvState.setText("挑战中");
                    if (stateIcon.getVisibility() == View.VISIBLE) {
                        stateIcon.setVisibility(View.GONE);
                        stateIcon.setImageResource(0);
                    }
                }
                return;
            }
            // Reached only for a usable, hot slot with no dare. All three outcomes share the white
            // text and the gm_bro / r2_ff761c background set after this if chain.
            if (item.getCardId(1) != 0) {
                tvState.setText(String.format("%sP", 1));
                stateIcon.setVisibility(View.VISIBLE);
                ImageLoader.load(stateIcon, R.mipmap.card_jzh);
            } else if (item.getTeamStatus(1) != 0) {
                tvState.setText("组队中");
                if (stateIcon.getVisibility() == View.VISIBLE) {
                    stateIcon.setVisibility(View.GONE);
                    stateIcon.setImageResource(0);
                }
            } else {
                tvState.setText("热玩中");
                if (stateIcon.getVisibility() == View.VISIBLE) {
                    stateIcon.setVisibility(View.GONE);
                    stateIcon.setImageResource(0);
                }
            }
            tvState.setTextColor(colorOf(R.color.color_FFFFFF));
            stateLayout.setBackground(ContextCompat.getDrawable(mContext,
                    (type == 2 ? R.mipmap.gm_bro : R.drawable.r2_ff761c)));
        }

        /**
         * 多人位状态，currentType 为第几位，totalType 为总位数。
         */
        public void bindStateSlot(View stateLayout, AppCompatImageView stateIcon, AppCompatImageView teamIcon, RefreshView tvState,
                                  int totalType, int currentType, DeviceLitBean item) {
            // Same priority order as bindSingleState, but for slot currentType, with texts that
            // embed the slot number and backgrounds chosen by position. Slot 1 takes a gm_bl*
            // image, slot totalType a gm_br* image, and any slot in between a gm_bc* image.
            // Example: totalType 3 and currentType 2 gives gm_bcg when idle; with totalType 1,
            // slot 1 still takes gm_bl* because the first test wins.
            if (!item.isGameUsable(currentType)) {
                tvState.setTextColor(colorOf(R.color.color_FFFFFF));
                if (item.isShowStatus(currentType)) {
                    tvState.setText("维护中");
                } else {
                    tvState.setText("隐藏");
                }

                if (stateIcon.getVisibility() == View.VISIBLE) {
                    stateIcon.setVisibility(View.GONE);
                    stateIcon.setImageResource(0);
                }
                // teamIcon is null for the "5" and "6,7" holders, so every use of it in this
                // method is guarded.
                if (teamIcon != null && teamIcon.getVisibility() == View.VISIBLE) {
                    teamIcon.setVisibility(View.GONE);
                    teamIcon.setImageResource(0);
                }

                if (currentType == 1) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_blgr));
                } else if (currentType == totalType) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_brgr));
                } else {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_bcgr));
                }
                return;
            }
            if (!item.isGameHot(currentType)) {
                tvState.setTextColor(colorOf(R.color.color_FFFFFF));
                // The idle text embeds the slot number; for example, slot 3 formats as "进入3P".
                tvState.setText(String.format("进入%sP", currentType));

                if (stateIcon.getVisibility() == View.VISIBLE) {
                    stateIcon.setVisibility(View.GONE);
                    stateIcon.setImageResource(0);
                }
                if (teamIcon != null && teamIcon.getVisibility() == View.VISIBLE) {
                    teamIcon.setVisibility(View.GONE);
                    teamIcon.setImageResource(0);
                }

                if (currentType == 1) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_blg));
                } else if (currentType == totalType) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_brg));
                } else {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_bcg));
                }
                return;
            }
            // In the dare state, a card id replaces the text with "%sP" plus the card icon;
            // otherwise the text is "%sP挑战中" and the icon is cleared. Either way the text colour
            // and the h-suffixed background are set afterwards, and the team icon is hidden.
            if (item.getDareStatus(currentType)) {
                if (item.getCardId(currentType) != 0) {
                    tvState.setText(String.format("%sP", currentType));
                    stateIcon.setVisibility(View.VISIBLE);
                    ImageLoader.load(stateIcon, R.mipmap.card_jzh);
                } else {
                    tvState.setText(String.format("%sP挑战中", currentType));
                    if (stateIcon.getVisibility() == View.VISIBLE) {
                        stateIcon.setVisibility(View.GONE);
                        stateIcon.setImageResource(0);
                    }
                }
                tvState.setTextColor(colorOf(R.color.color_662800));
                if (teamIcon != null && teamIcon.getVisibility() == View.VISIBLE) {
                    teamIcon.setVisibility(View.GONE);
                    teamIcon.setImageResource(0);
                }

                if (currentType == 1) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_blh));
                } else if (currentType == totalType) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_brh));
                } else {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_bch));
                }
                return;
            }
            // Card without dare: shows the card icon, hides the team icon, and uses white text
            // with the o-suffixed positional background.
            if (item.getCardId(currentType) != 0) {
                tvState.setText(String.format("%sP", currentType));
                stateIcon.setVisibility(View.VISIBLE);
                ImageLoader.load(stateIcon, R.mipmap.card_jzh);
                if (teamIcon != null && teamIcon.getVisibility() == View.VISIBLE) {
                    teamIcon.setVisibility(View.GONE);
                    teamIcon.setImageResource(0);
                }
                tvState.setTextColor(colorOf(R.color.color_FFFFFF));
                if (currentType == 1) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_blo));
                } else if (currentType == totalType) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_bro));
                } else {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_bco));
                }
            } else if (item.getTeamStatus(currentType) != 0) {
                tvState.setText("组队中");
                if (stateIcon.getVisibility() == View.VISIBLE) {
                    stateIcon.setVisibility(View.GONE);
                    stateIcon.setImageResource(0);
                }
                if (teamIcon != null) {
                    teamIcon.setVisibility(View.VISIBLE);
                    ImageLoader.load(teamIcon, R.mipmap.team_hot);
                }
                tvState.setTextColor(colorOf(R.color.color_000000));
                if (currentType == 1) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_blh));
                } else if (currentType == totalType) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_brh));
                } else {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_bch));
                }
            } else {
                tvState.setText(String.format("围观%sP", currentType));
                if (stateIcon.getVisibility() == View.VISIBLE) {
                    stateIcon.setVisibility(View.GONE);
                    stateIcon.setImageResource(0);
                }
                if (teamIcon != null && teamIcon.getVisibility() == View.VISIBLE) {
                    teamIcon.setVisibility(View.GONE);
                    teamIcon.setImageResource(0);
                }
                tvState.setTextColor(colorOf(R.color.color_FFFFFF));
                if (currentType == 1) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_blo));
                } else if (currentType == totalType) {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_bro));
                } else {
                    stateLayout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.gm_bco));
                }
            }
        }

        /**
         * Type 4 is passed only for gameType "1", whose holder has the elite views. roomType 1
         * shows the line, tip and rank area and hides tzNumView. Any other roomType hides the
         * elite views, clears their images and falls back to bindDareNum. Every other type goes
         * straight to bindDareNum.
         */
        public void bindEliteRank(int type, DeviceLitBean item) {
            if (type == 4) {
                if (item.roomType != 1) {
                    eliteLine.setVisibility(View.GONE);
                    eliteTipIcon.setVisibility(View.GONE);
                    eliteRankLayout.setVisibility(View.GONE);
                    eliteTipIcon.setImageResource(0);
                    eliteIcon.setImageResource(0);
                    bindDareNum(item);
                } else {
                    eliteLine.setVisibility(View.VISIBLE);
                    eliteTipIcon.setVisibility(View.VISIBLE);
                    eliteRankLayout.setVisibility(View.VISIBLE);
                    ImageLoader.load(eliteTipIcon, R.mipmap.elite_tip);
                    ImageLoader.load(eliteIcon, R.mipmap.elite_rank);
                    tzNumView.setVisibility(View.INVISIBLE);
                }
            } else {
                bindDareNum(item);
            }
        }

        /**
         * convert passes 1 for the multi-slot types, 2 for "2" and 0 for the default type, and
         * each value picks its own background family. An empty or null gameRankName uses the _1
         * drawable with fixed text; otherwise the _2 drawable is used and the name is formatted
         * into the text.
         */
        public void bindVipRank(RefreshView vipView, DeviceLitBean item, int type) {
            if (TextUtils.isEmpty(item.gameRankName)) {
                if (type == 1) {
                    vipView.setBackgroundResource(R.drawable.vip_rr15_1);
                } else if (type == 2) {
                    vipView.setBackgroundResource(R.drawable.vip_rrtb15_1);
                } else {
                    vipView.setBackgroundResource(R.drawable.vip_rrb15_1);
                }
                vipView.setText("不限等级");
            } else {
                if (type == 1) {
                    vipView.setBackgroundResource(R.drawable.vip_rr15_2);
                } else if (type == 2) {
                    vipView.setBackgroundResource(R.drawable.vip_rrtb15_2);
                } else {
                    vipView.setBackgroundResource(R.drawable.vip_rrb15_2);
                }
                vipView.setText(String.format("限%s及以上", item.gameRankName));
            }
        }
    }

    /**
     * Resolves a colour resource against the base adapter's mContext, so it is valid only after
     * that context is set. The holder helpers reach it through the outer adapter instance.
     */
    public int colorOf(int colorResId) {
        return ContextCompat.getColor(mContext, colorResId);
    }
}
