/*
 * Holds only the line's text, which is shown as it comes.
 */
package com.selrivel.mwbox.bean.game;

/**
 * One line of the home's congratulation strip (a player's win).
 */
public class GameGxBean {
    public String content;
}
