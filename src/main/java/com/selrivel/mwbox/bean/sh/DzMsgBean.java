/*
 * Holds two public mutable strings, mac and content, both null until set.
 */
package com.selrivel.mwbox.bean.sh;

/**
 * A question the Dz machine's server puts to its player (the "msg" message).
 */
public class DzMsgBean {
    public String mac;
    public String content;
}
