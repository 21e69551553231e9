/*
 * Holds only a name, and is Serializable so that a post's praiseList can serialize with it.
 */
package com.selrivel.mwbox.bean.community;

import java.io.Serializable;

/**
 * 给帖子点赞的用户
 */
public class CommunityPraiseBean implements Serializable {

    public String nickName;
}
