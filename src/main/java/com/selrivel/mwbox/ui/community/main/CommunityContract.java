/*
 * The community screen's view side: the presenter calls it with parsed answers, each keyed by
 * communityId so the view can find the matching post.
 */
package com.selrivel.mwbox.ui.community.main;

import com.selrivel.mwbox.bean.community.CommunityBaseBean;
import com.selrivel.mwbox.bean.community.CommunityPraiseBean;

import java.util.List;

import mvp.BaseView;

/**
 * 社区
 */
public class CommunityContract {

    public interface CommunityView extends BaseView {

        /**
         * page is the page that was asked for, handed back with its parsed answer.
         */
        void onCommunityLoaded(int page, CommunityBaseBean baseBean);

        /**
         * CommunityPresenter always passes true for isShowDialog.
         */
        void onPraiseSuccess(String communityId, boolean isShowDialog);

        void onPraiseListLoaded(String communityId, List<CommunityPraiseBean> praiseBeans);

        /**
         * 2 deleted by its author, 3 set on top, 5 passed, 7 refused or deleted by an admin, 8
         * hidden, 9 shown again.
         */
        void onOperateResult(int type, String communityId, String userId);

        void showPraiseRank(CommunityBaseBean baseBean);
    }
}
