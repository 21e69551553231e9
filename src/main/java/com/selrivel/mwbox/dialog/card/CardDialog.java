/*
 * Shows the player's seat card in a TipLayout, with either the card held or an offer to buy one.
 */
package com.selrivel.mwbox.dialog.card;

import android.app.Dialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.dialog.TipLayout;

import base.BaseDialog;

/**
 * The seat card of a game screen's player: the card held, or the offer of one, whose confirming
 * runs the screen's way to buy it.
 */
public class CardDialog extends BaseDialog<Object> {

    public CardDialog(BaseActivity<?> activity) {
        super(activity, 0);
    }

    @Override
    public void createPresenter() {
    }

    /** cardId: the player's card, 0 for none. */
    public void showCard(int cardId, Runnable buy) {
        String content = cardId == 0 ? getString(R.string.deposit_card) : getContext().getString(R.string.card_held, cardId);
        // With cardId 0, confirm closes the dialog and then runs buy, and a cancel button appears.
        // With cardId 5, the text names card 5 and the only button just closes the dialog.
        TipLayout.show(this, getString(R.string.card_title), content, d -> {
            dismiss();
            if (cardId == 0) buy.run();
        }, cardId == 0 ? Dialog::dismiss : null);
    }
}
