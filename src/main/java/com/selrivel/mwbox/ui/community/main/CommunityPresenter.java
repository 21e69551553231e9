/*
 * Sends the community's requests and hands each answer to the view. Every call goes through send,
 * which drops answers that arrive after the view has detached. Post operations carry communityId
 * and userId and report back as onOperateResult codes, except cancelling top, which goes out on
 * the event bus. listPath decides which list loadCommunity pages through, and a subclass screen
 * replaces it.
 */
package com.selrivel.mwbox.ui.community.main;

import com.google.gson.reflect.TypeToken;
import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.community.CommunityPraiseBean;

import java.util.List;
import java.util.function.Consumer;

import callback.SimpleCallback;
import event.CommunityEvent;
import mvp.BasePresenter;
import tools.DataRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 社区：帖子、点赞与管理员操作，经应用服务器
 */
public class CommunityPresenter extends BasePresenter<CommunityContract.CommunityView> {

    /** The feed's request; the user's own posts have their own. */
    public String listPath = "community/list";

    /**
     * 帖子列表，7条一页；同时带回周点赞榜
     */
    public void loadCommunity(int page) {
        send(new DataRequest(listPath).put("page", page), data -> {
            CommunityBaseBean baseBean = DataRequest.GSON.fromJson(data, CommunityBaseBean.class);
            // A page without communityList is passed on as it is.
            if (baseBean.communityList != null) {
                for (CommunityBean bean : baseBean.communityList) {
                    // The first page of praise comes with the post.
                    bean.mPraisePage = 1;
                    // For example, praiseNum 8 with 5 names in praiseList means more pages exist;
                    // with praiseList null it is false.
                    bean.mPraiseLoadMore = bean.praiseList != null && bean.praiseList.size() < bean.praiseNum;
                }
            }
            view.onCommunityLoaded(page, baseBean);
        });
    }

    /**
     * 周点赞榜
     */
    public void loadPraiseRank() {
        send(new DataRequest("community/praiseRank"),
                data -> view.showPraiseRank(DataRequest.GSON.fromJson(data, CommunityBaseBean.class)));
    }

    /**
     * 点赞
     */
    public void getPraise(String communityId, String userId) {
        // isShowDialog is true for every praise made here.
        send(post("community/praise", communityId, userId), data -> view.onPraiseSuccess(communityId, true));
    }

    /**
     * 点赞用户列表的一页
     */
    public void loadPraiseList(String communityId, int page) {
        send(new DataRequest("community/praiseList").put("communityId", communityId).put("page", page),
                data -> view.onPraiseListLoaded(communityId, DataRequest.GSON.fromJson(data,
                        new TypeToken<List<CommunityPraiseBean>>() {
                        }.getType())));
    }

    public void deletePost(String communityId, String userId) {
        send(post("community/delete", communityId, userId), data -> view.onOperateResult(2, communityId, userId));
    }

    public void passPost(String communityId, String userId) {
        send(post("community/pass", communityId, userId), data -> view.onOperateResult(5, communityId, userId));
    }

    public void setTop(String communityId, String userId) {
        send(post("community/top", communityId, userId), data -> view.onOperateResult(3, communityId, userId));
    }

    public void cancelTop(String communityId, String userId) {
        send(post("community/cancelTop", communityId, userId),
                data -> EventBus.getDefault().post(new CommunityEvent(6, communityId)));
    }

    /**
     * 拒绝，附理由
     */
    public void refusePost(String communityId, String userId, String reason) {
        send(post("community/refuse", communityId, userId).put("reason", reason),
                data -> view.onOperateResult(7, communityId, userId));
    }

    /**
     * 审查(1)：隐藏或恢复帖子，服务器答新的状态(1 隐藏 0 显示)；删除(2)
     */
    public void operatePost(int type, String communityId, String userId) {
        send(post("community/operate", communityId, userId).put("type", type), data -> {
            if (type == 2) {
                // A deletion through review reports 7, the same code as a refusal.
                view.onOperateResult(7, communityId, userId);
            } else {
                // The answer "1" means the post is now hidden (8); any other answer means it is
                // shown again (9).
                view.onOperateResult("1".equals(data) ? 8 : 9, communityId, userId);
            }
        });
    }

    private DataRequest post(String path, String communityId, String userId) {
        return new DataRequest(path).put("communityId", communityId).put("userId", userId);
    }

    /**
     * Hands the answer on while the view is attached; a refusal shows its message.
     */
    private void send(DataRequest request, Consumer<String> onSuccess) {
        request.execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // view is null after detaching, so late answers are dropped instead of reaching a
                // closed screen.
                if (view != null) {
                    onSuccess.accept(data);
                }
            }

            // Only onSuccess and onError are handled here.
            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showMessage(msg);
                }
            }
        });
    }
}
