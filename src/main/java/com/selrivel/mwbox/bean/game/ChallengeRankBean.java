/*
 * Every field is text, including the score and the reward, so the rows show them as given and do
 * no math.
 */
package com.selrivel.mwbox.bean.game;

/**
 * One row of a challenge rank.
 */
public class ChallengeRankBean {

    public String nickName;
    public String userPic;
    public String rankUrl;
    public String rankName;
    public String dareScore;
    public String rewardName;
    public String rankReward;
}
