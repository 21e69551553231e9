/*
 * Plain public fields with no logic of their own; any of them may be null.
 */
package com.selrivel.mwbox.bean.base;

/**
 * A picture with a title and the link it opens (rank banners, and the base of the home banners).
 */
public class BannerBaseBean {
    public String image;
    public String title;
    public String url;
}
