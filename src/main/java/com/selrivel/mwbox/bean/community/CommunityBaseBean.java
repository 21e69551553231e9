/*
 * Holds one community page as two lists and a praise total, which is kept as text.
 */
package com.selrivel.mwbox.bean.community;

import java.util.List;

/**
 * 社区一页：帖子与本周点赞榜
 */
public class CommunityBaseBean {

    public List<CommunityBean> communityList;
    public List<PraiseBean> praiseList;
    public String totalPraiseNum;
}
