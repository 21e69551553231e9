/*
 * A post with its author, review and pin states, praises and replies. It is Serializable, and so
 * are its praise entries, so the whole post serializes together with its praise list.
 */
package com.selrivel.mwbox.bean.community;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子
 */
public class CommunityBean implements Serializable {

    public String communityId;
    public String userId;
    public String nickName;
    public String userPic;
    public String content;
    //发帖所需金币
    public String coin;
    //0 审核中 1 已通过 2 已拒绝
    public int status;
    //0 未置顶 1 置顶
    public int hotStatus;
    //0 显示 1 隐藏
    public int state;
    public boolean praiseStatus;
    public int praiseNum;
    //点赞的用户，第一页随帖子返回
    public List<CommunityPraiseBean> praiseList;
    //跟帖
    public String follow;
    public int followState;
    //评论
    public String comment;

    //已加载的点赞页数，是否还有更多点赞
    public int mPraisePage;
    /**
     * Defaults to false, so no more praises are assumed until this is set.
     */
    public boolean mPraiseLoadMore;
}
