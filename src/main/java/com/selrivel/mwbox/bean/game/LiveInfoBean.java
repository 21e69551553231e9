package com.selrivel.mwbox.bean.game;

import java.io.Serializable;

/**
 * A live room; handed to the live screen as the extra "liveBean".
 */
public class LiveInfoBean implements Serializable {
    public String liveId;
    public String title;
}
