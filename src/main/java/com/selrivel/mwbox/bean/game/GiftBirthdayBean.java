/*
 * Three text fields; any missing one stays null.
 */
package com.selrivel.mwbox.bean.game;

/**
 * The birthday panel: its picture, its page and the birthday's text.
 */
public class GiftBirthdayBean {

    public String url;
    public String imageUrl;
    public String birthday;
}
