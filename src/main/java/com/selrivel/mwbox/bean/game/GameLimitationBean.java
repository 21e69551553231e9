/*
 * msg carries the text to show, and teenagers tells which limit it is.
 */
package com.selrivel.mwbox.bean.game;

/**
 * The play limitation the server puts on the user; teenagers when it is the teenager mode's.
 */
public class GameLimitationBean {
    public boolean teenagers;
    public String msg;
}
