/*
 * Public fields only, with no logic: one GiftNewUserBean and two GiftSignBean lists, each null
 * until assigned, so readers must check them before iterating.
 */
package com.selrivel.mwbox.bean.task;

import com.selrivel.mwbox.bean.game.GiftNewUserBean;

import java.util.List;

/**
 * The sign panel: the regular days, the advanced days that a purchase opens, and that purchase.
 */
public class GiftSignBaseBean {

    public GiftNewUserBean chargeConfig;
    public List<GiftSignBean> userReceiveMaps;
    public List<GiftSignBean> userReceiveMaps2;
}
