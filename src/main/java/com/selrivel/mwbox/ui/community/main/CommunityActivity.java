/*
 * Community feed screen that loads posts page by page through the presenter and shows them in a
 * vertical list, with a horizontal weekly praise ranking and a total-praise line in the header.
 * Taps on parts of a post open dialogs, call presenter actions or start the edit and user-posts
 * screens. Presenter callbacks and EventBus `CommunityEvent`s both end in adapter updates keyed by
 * `communityId`. The `page` and `coin` fields are shared state set by `onCommunityLoaded` and read
 * by later loads and by the post button. The activity registers with EventBus in `initView` and
 * unregisters in `onDestroy`.
 */
package com.selrivel.mwbox.ui.community.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.community.CommunityPraiseBean;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.dialog.community.CommunityDialog;
import com.selrivel.mwbox.dialog.community.OperateDialog;
import com.selrivel.mwbox.dialog.community.RefuseDialog;
import com.selrivel.mwbox.dialog.nof.NoticeDialog;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.ui.community.edit.EditPostActivity;
import com.selrivel.mwbox.ui.community.posts.UserPostsActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.MarqueeTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import confirm.ConfirmDialog;

import event.CommunityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import refresh.RefreshLayout;

import refreshlistener.RefreshLoadListener;

import imageloader.ImageLoader;
import util.StatusBarUtils;

public class CommunityActivity extends BaseActivity<CommunityPresenter> implements CommunityContract.CommunityView, RefreshLoadListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    public FixRefreshLayout refreshLayout;
    public MarqueeTextView marqueeView;//跑马灯
    public AppCompatImageView headIcon;
    public View rankRootView;//排行榜布局
    public RefreshView praiseView;//点赞数

    public WeekPraiseAdapter weekPraiseAdapter;
    public CommunityAdapter communityAdapter;
    /**
     * Next page to request when loading more. It starts at 1, is set by `onCommunityLoaded` to the
     * page just loaded, and goes up by one when that page looked full.
     */
    private int page = 1;
    /**
     * Coin value copied from the first post of the last non-empty page. It is passed to
     * `EditPostActivity` when writing a new post and stays null until such a page arrives.
     */
    private String coin;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void initPresenter() {
        presenter = new CommunityPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so any earlier registration is
        // removed before registering again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparent(this);
        // The status bar is made transparent, so the title gets top padding to keep it out from
        // under the bar.
        StatusBarUtils.setPaddingTop(this, findViewById(R.id.tv_title));
        refreshLayout = findViewById(R.id.smtRefresh);
        praiseView = findViewById(R.id.tv_praise);
        marqueeView = findViewById(R.id.header_marquee);
        AppCompatImageView ivEdit = findViewById(R.id.iv_edit);
        AppCompatImageView ivMl = findViewById(R.id.iv_ml);
        headIcon = findViewById(R.id.header_icon);

        ImageLoader.load(headIcon, R.mipmap.cm_icon);
        ImageLoader.load(ivEdit,R.mipmap.cm_edit);
        ImageLoader.load(ivMl,R.mipmap.cm_ml);
        rankRootView = findViewById(R.id.header_rank_root);
        RecyclerView weekPraiseRecycler = findViewById(R.id.header_rv);
        weekPraiseRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        weekPraiseRecycler.setAdapter(weekPraiseAdapter = new WeekPraiseAdapter());
        weekPraiseAdapter.setOnItemChildClickListener(this::onWeekPraiseChildClick);

        RecyclerView communityRecycler = findViewById(R.id.rv);
        communityRecycler.setLayoutManager(new LinearLayoutManager(this));
        communityRecycler.setAdapter(communityAdapter = new CommunityAdapter(this, 1));
        communityAdapter.setOnItemChildClickListener(this);
        ivEdit.setOnClickListener(this);
        ivMl.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        refreshLayout.setRefreshLoadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        marqueeView.setMarqueeEnable(true);
        // With an empty list, a full first-page load is made, and it also fills the ranking
        // through `onCommunityLoaded`. Otherwise only the ranking is reloaded, which keeps the
        // loaded posts.
        if (communityAdapter.getDataSize() == 0) {
            loadData(true);
        } else {
            presenter.loadPraiseRank();
        }
    }

    @Override
    public void  onPause() {
        super.onPause();
        // The marquee runs only while the screen is in the foreground and is turned back on in
        // `onResume`.
        marqueeView.setMarqueeEnable(false);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isFresh) {
        // A refresh always asks for page 1. `onCommunityLoaded` then resets `page` from the
        // response.
        if (isFresh) {
            presenter.loadCommunity(1);
        } else {
            presenter.loadCommunity(page);
        }
    }
    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loadData(true);
        // The refresh indicator is closed right after the request is issued, not when the response
        // arrives.
        refreshLayout.finishRefresh();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        loadData(false);
        // As with refresh, the loading indicator is closed as soon as the next-page request is
        // issued.
        refreshLayout.finishLoading();
    }

    /**
     * 帖子点击监听
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        CommunityBean communityBean = communityAdapter.getItem(position);
        // Fast repeat taps, a position with no item, and a failed login check all end the handler
        // before any branch runs.
        if (AppUtils.isFastClick() || communityBean == null || !checkLogin()) {
            return;
        }
        if (viewId == R.id.civ_head) {//点击头像
            // Only another user's avatar opens the report dialog. The user's own avatar or an
            // empty `userId` does nothing.
            if (!TextUtils.isEmpty(communityBean.userId) && !TextUtils.equals(communityBean.userId, App.getInstance().userId)) {
                new ReportDialog(this).showReport(communityBean.userId,
                        communityBean.nickName, communityBean.userPic);
            }
        } else if (viewId == R.id.tv_del) {//删除帖子
            // Deletion is offered only when the post's `userId` matches the logged-in user.
            // Otherwise a toast is shown.
            if (!TextUtils.isEmpty(communityBean.userId) && TextUtils.equals(communityBean.userId, App.getInstance().userId)) {
                showDeleteDialog(communityBean.communityId, communityBean.userId);
            } else {
                //只能删除自己的帖子
                showToast(getString(R.string.community_tip1));
            }
        } else if (viewId == R.id.ll_receive_root) {

        } else if (viewId == R.id.tv_revise) {//修改帖子
            Intent intent = new Intent(this, EditPostActivity.class);
            intent.putExtra("coin", communityBean.coin);
            intent.putExtra("communityBean", communityBean);
            startActivity(intent);
        } else if (viewId == R.id.ll_praise_num) {//点赞
            // A praise request is sent only if this post is not yet praised and its status is 1.
            // The adapter is marked later in `onPraiseSuccess`.
            if (!communityBean.praiseStatus && communityBean.status == 1) {
                presenter.getPraise(communityBean.communityId, communityBean.userId);
            }
        } else if (viewId == R.id.tv_praise_name) {
            // Requests the page after the last loaded praise page. For example, `mPraisePage` 2
            // requests page 3. A value of 0 or a false `mPraiseLoadMore` sends nothing.
            if (communityBean.status == 1 && communityBean.mPraiseLoadMore && communityBean.mPraisePage != 0) {
                //加载更多点赞数据
                presenter.loadPraiseList(communityBean.communityId,
                        communityBean.mPraisePage + 1);
            }
        } else if (viewId == R.id.tv_pass) {//通过
            // Each moderation branch below checks `isAdmin` on its own, so non-admin taps on these
            // views are ignored.
            if (!App.getInstance().isAdmin) {
                return;
            }
            // The confirm callback receives the ids given to `showPass` and forwards them to
            // `passPost`.
            new ConfirmDialog(this, (communityId, userId) -> pass(communityId, userId))
                    .showPass(communityBean.communityId, communityBean.userId);
        } else if (viewId == R.id.tv_refuse) {//拒绝
            if (!App.getInstance().isAdmin) {
                return;
            }
            new RefuseDialog(this).showRefuse(
                    communityBean.communityId, communityBean.userId);
        } else if (viewId == R.id.tv_operate_view) {//审查
            if (!App.getInstance().isAdmin) {
                return;
            }
            new OperateDialog(this).showOperate(1, communityBean.communityId, communityBean.userId);
        } else if (viewId == R.id.tv_operate_del) {//删除
            if (!App.getInstance().isAdmin) {
                return;
            }
            new OperateDialog(this).showOperate(2, communityBean.communityId, communityBean.userId);
        } else if (viewId == R.id.tv_top) {//置顶
            if (!App.getInstance().isAdmin) {
                return;
            }
            // Works as a toggle: `hotStatus` 0 sets the post to top, and any other value cancels
            // it. The result comes back through `onOperateResult`.
            if (communityBean.hotStatus == 0) {
                presenter.setTop(communityBean.communityId, communityBean.userId);
            } else {
                presenter.cancelTop(communityBean.communityId, communityBean.userId);
            }
        }
    }

    /**
     * 周点赞榜点击监听
     */
    public void onWeekPraiseChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        PraiseBean praiseBean = weekPraiseAdapter.getItem(position);
        // Uses the same guard as the post handler: a fast click, a null item or a failed login
        // check ends it.
        if (AppUtils.isFastClick() || praiseBean == null || !checkLogin()) {
            return;
        }
        if (viewId == R.id.civ_head) {//点击头像
            if (!TextUtils.isEmpty(praiseBean.userId) && !TextUtils.equals(praiseBean.userId, App.getInstance().userId)) {
                new ReportDialog(this).showReport(praiseBean.userId,
                        praiseBean.nickName, praiseBean.userPic);
            }
        }
    }

    /**
     * 通过
     */
    private void pass(String communityId, String userId) {
        presenter.passPost(communityId, userId);
    }

    /**
     * 提示弹窗
     */
    public NoticeDialog noticeDialog;

    /**
     * The dialog is created once and reused. An empty `userId` still creates it but shows nothing.
     */
    public synchronized void showNoticeDialog(String userId) {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(this);
        }
        if (!TextUtils.isEmpty(userId)) {
            noticeDialog.showNotice(userId);
        }
    }

    /**
     * 删除
     */
    private void delete(String communityId, String userId) {
        presenter.deletePost(communityId, userId);
    }

    public ConfirmDialog deleteDialog;

    /**
     * One delete dialog is created lazily with a callback that calls `delete` with the ids given
     * to `showDelete`. A second request while it is showing is ignored.
     */
    public synchronized void showDeleteDialog(String communityId, String userId) {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this, (id, uid) -> delete(id, uid));
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.showDelete(communityId, userId);
        }
    }

    public CommunityDialog communityDialog;

    /**
     * Reuses one lazily created dialog and does not show it again while it is already visible.
     */
    public synchronized void showCommunityDialog() {
        if (communityDialog == null) {
            communityDialog = new CommunityDialog(this);
        }
        if (!communityDialog.isShowing()) {
            communityDialog.showDialog();
        }
    }

    /**
     * 发帖 操作点击监听
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (AppUtils.isFastClick() || !checkLogin()) {
            return;
        }
        if (viewId == R.id.iv_edit) {
            Intent intent = new Intent(this, EditPostActivity.class);
            // The coin extra is added only after a page has supplied one, so `EditPostActivity`
            // may get no coin at all.
            if (!TextUtils.isEmpty(coin)) {
                intent.putExtra("coin", coin);
            }
            startActivity(intent);
        } else if (viewId == R.id.iv_ml) {
            startActivity(new Intent(this, UserPostsActivity.class));
        }else if (viewId == R.id.iv_back){
            finish();
        }
    }

    @Override
    public void onCommunityLoaded(int page, CommunityBaseBean baseBean) {
        // The field first takes the page just loaded, so the first-page check below still works
        // before any increment.
        this.page = page;
        if (baseBean.communityList != null && baseBean.communityList.size() > 0) {
            coin = baseBean.communityList.get(0).coin;
        }
        // A page with at least 7 posts counts as possibly having more. For example, page 1 with 7
        // posts enables load-more and moves `page` to 2. Page 2 with 5 posts disables it and
        // leaves `page` at 2.
        boolean hasMore = baseBean.communityList != null && baseBean.communityList.size() >= 7;
        // The first argument is true only when the loaded page is 1.
        communityAdapter.notifyDataChanged(this.page == 1, baseBean.communityList);
        refreshLayout.enableLoadMore(hasMore);
        if (hasMore) {
            this.page++;
        }
        // Uses the parameter, not the field, so the ranking header is refreshed only by first-page
        // loads.
        if (page == 1) {
            showPraiseRank(baseBean);
        }
    }

    @Override
    public void onPraiseSuccess(String communityId, boolean isShowDialog) {
        // Event type 9 also comes here, with `isShowDialog` false, so only presenter results can
        // open the community dialog.
        communityAdapter.markPraised(communityId);
        if (isShowDialog) {
            showCommunityDialog();
        }
    }

    @Override
    public void onPraiseListLoaded(String communityId, List<CommunityPraiseBean> praiseBeans) {
        communityAdapter.setPraiseList(communityId, praiseBeans);
    }

    @Override
    public void onOperateResult(int type, String communityId, String userId) {
        // Result codes handled here: 2 and 7 remove the post, 3 marks it top and notifies the
        // owner, 5 marks it reviewed, and 8 and 9 set its state to 1 and 0. Any other code changes
        // nothing.
        if (type == 2 || type == 7) {
            communityAdapter.removePost(communityId);
        } else if (type == 3) {
            communityAdapter.markTop(communityId);
            // `showNoticeDialog` skips the notice when `userId` is empty.
            showNoticeDialog(userId);
        } else if (type == 5) {
            communityAdapter.markReviewed(communityId);
        } else if (type == 8) {
            communityAdapter.updateState(communityId, 1);
        } else if (type == 9) {
            communityAdapter.updateState(communityId, 0);
        }
    }

    @Override
    public void showPraiseRank(CommunityBaseBean baseBean) {
        // Falls back to "0" when there is no data or no total.
        String praiseNum = "0";
        if (baseBean != null) {
            if (baseBean.praiseList != null && baseBean.praiseList.size() > 0) {
                // The rank row and head icon are shown together only when the weekly list has
                // entries.
                rankRootView.setVisibility(View.VISIBLE);
                headIcon.setVisibility(View.VISIBLE);
                weekPraiseAdapter.notifyDataChanged(true, baseBean.praiseList);
            } else {
                rankRootView.setVisibility(View.GONE);
                headIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(baseBean.totalPraiseNum)) {
                praiseNum = baseBean.totalPraiseNum;
            }
            String data = String.format(getString(R.string.community_praise), praiseNum);
            // The highlight runs from the first occurrence of the number to the end of the string.
            // For example, if `data` were "Likes: 12", the highlighted span would cover indices 7
            // to 9.
            praiseView.setHighlightText(data.indexOf(praiseNum), data.length(), getColorCompat(R.color.color_FFBD11), data);
        } else {
            rankRootView.setVisibility(View.GONE);
            headIcon.setVisibility(View.GONE);
            // With no response at all, the ranking list is cleared and the total shows 0.
            weekPraiseAdapter.notifyDataChanged(true, null);
            String data = String.format(getString(R.string.community_praise), "0");
            praiseView.setHighlightText(data.indexOf("0"), data.length(), getColorCompat(R.color.color_FFBD11), data);
        }
    }

    /**
     * 注销订阅事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in `initView`, so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        // Each dialog is released and nulled, so the lazy show methods would create a new one if
        // called again.
        if (noticeDialog != null) {
            noticeDialog.onDestroy();
            noticeDialog = null;
        }
        if (deleteDialog != null) {
            deleteDialog.onDestroy();
            deleteDialog = null;
        }
        if (communityDialog != null) {
            communityDialog.onDestroy();
            communityDialog = null;
        }
    }

    /**
     * 订阅社区事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityEvent(CommunityEvent communityEvent) {
        // Event types handled: 0 reloads page 1, 1 updates follow state, 2 and 7 remove a post, 4
        // updates the comment, 6 and 3 clear and set top, and 9 marks a praise. Any other type is
        // ignored.
        if (communityEvent.type == 0) {
            loadData(true);
        } else if (communityEvent.type == 1) {
            communityAdapter.updateFollow(communityEvent.communityId, communityEvent.content, communityEvent.state);
        } else if (communityEvent.type == 2) {
            // Goes through `onOperateResult` with an empty `userId`, which is enough for the
            // removal branch.
            onOperateResult(communityEvent.type, communityEvent.communityId, "");
        } else if (communityEvent.type == 7) {
            onOperateResult(communityEvent.type, communityEvent.communityId, "");
        } else if (communityEvent.type == 4) {
            communityAdapter.updateComment(communityEvent.communityId, communityEvent.content);
        } else if (communityEvent.type == 6) {
            communityAdapter.unmarkTop(communityEvent.communityId);
        } else if (communityEvent.type == 3) {
            // Calls `markTop` directly, unlike result code 3 in `onOperateResult`, so no notice
            // dialog is shown for this event.
            communityAdapter.markTop(communityEvent.communityId);
        } else if (communityEvent.type == 9) {
            onPraiseSuccess(communityEvent.communityId, false);
        }
    }
}
