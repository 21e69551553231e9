/*
 * A rank entry whose praise count is an int, unlike totalPraiseNum, which is text.
 */
package com.selrivel.mwbox.bean.community;

/**
 * 周点赞榜的一名用户
 */
public class PraiseBean {

    public String userId;
    public String nickName;
    public String userPic;
    public int praiseNum;
}
