/*
 * Serializable so the whole room can travel as one extra; the conference fields sit beside the
 * stream id they serve.
 */
package com.selrivel.mwbox.bean.game;

import java.io.Serializable;

/**
 * A live room; handed to the live screen as the extra "liveBean".
 */
public class LiveInfoBean implements Serializable {
    public String liveId;
    public String title;
    /** The room's stream and the conference server that serves it (the live room's answer). */
    public String streamId;
    public String mSfuIp;
    public String mSfuName;
    public String mSfuPwd;
    public String mSfuTokenUrl;
}
