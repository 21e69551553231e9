/*
 * Holds one room answer; playUsers is read by a 0-based seat, unlike the 1-based seats of
 * DeviceLitBean.
 */
package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * A game server's answer about a room: ret 1 ok, 1001 occupied or no coins, 1002 and 1003
 * refusals, 1004 seat update only; the room, its watchers and the players of its seats.
 */
public class DeviceUserBaseBean {

    public int ret;
    /** The device the answer is about; empty for this one. */
    public String mac;
    public String score;
    public String totalScore;
    public String coin;
    public String roomInfo;
    public String roomNum;
    /** The watchers of the room. */
    public List<DeviceUserBean> mRoomInfo;
    /** The player shown in the room's head. */
    public DeviceUserBean playInfo;
    /** Team play times, 0 when none. */
    public long sysTime;
    public long teamEndTime;
    /** The players by seat index (0-based); null entries are empty seats. */
    public List<DeviceUserBean> playUsers;

    /** The player of a seat, null for an empty seat. */
    public DeviceUserBean getPlayUserBean(int seat) {
        // Example: with four entries, seat 3 gives the last one, while seat 4, a negative seat or
        // a null list gives null, the same as an empty seat.
        return playUsers != null && seat >= 0 && seat < playUsers.size() ? playUsers.get(seat) : null;
    }

    public DeviceUserBean getPlayBean(int seat) {
        // Same result as getPlayUserBean.
        return getPlayUserBean(seat);
    }
}
