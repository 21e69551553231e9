/*
 * Adds the home-banner fields; isSuperCard only reads superCard, which picks html5Url over url.
 */
package com.selrivel.mwbox.bean.base;

/**
 * A home banner. A super card banner opens its html5Url page; the others open their url.
 */
public class BannerBean extends BannerBaseBean {
    public int id;
    public int gameType;
    public String html5Url;
    public boolean superCard;

    public boolean isSuperCard() {
        return superCard;
    }
}
