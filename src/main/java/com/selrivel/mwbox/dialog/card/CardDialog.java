package com.selrivel.mwbox.dialog.card;

import com.selrivel.mwbox.base.BaseActivity;

import base.BaseDialog;

/**
 * The seat card of a game screen's player; what it shows is the screen's own (its setCardVisible
 * hook).
 */
public class CardDialog extends BaseDialog<Object> {

    public CardDialog(BaseActivity<?> activity) {
        super(activity, 0);
    }

    @Override
    public void createPresenter() {
    }
}
