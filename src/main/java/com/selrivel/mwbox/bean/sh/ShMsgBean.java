/*
 * A plain mutable holder: a mac string plus two int fields that read zero until assigned.
 */
package com.selrivel.mwbox.bean.sh;

/**
 * A myth reward the game server gives the player at the machine: so many souls of one kind.
 */
public class ShMsgBean {

    public String mac;
    public int num;
    public int soulType;
}
