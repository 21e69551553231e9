/*
 * Prices and amounts are text as sent. The card's picture is imageUrl while limitFlag is true, and
 * imageHideUrl once it is false.
 */
package com.selrivel.mwbox.bean.game;

/**
 * A first-charge card: what it costs and what it gives.
 */
public class GameDepositBean {

    public String id;
    public String amount;
    public String amountShow;
    public String crystal;
    public String amountScore;
    public int amountType;
    public String imageUrl;
    /** The picture of a card with a limit; shown instead when the limit is reached. */
    public String imageHideUrl;
    /** True while the card can still be bought. */
    public boolean limitFlag;
}
