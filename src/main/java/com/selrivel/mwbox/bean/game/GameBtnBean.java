/*
 * Built through its one constructor, which sets the kind, the word and the url together; the kind
 * numbers are listed below.
 */
package com.selrivel.mwbox.bean.game;

/**
 * A button of a game room's button list: its kind (3 settings, 18 feedback, 19 a page at url)
 * and its word.
 */
public class GameBtnBean {

    public int type;
    public String name;
    public String url;

    public GameBtnBean(int type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
