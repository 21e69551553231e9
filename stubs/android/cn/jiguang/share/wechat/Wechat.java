package cn.jiguang.share.wechat;

/**
 * Stand-in for JShare's WeChat platform name (see cn.jiguang.share.android.api.JShareInterface).
 */
public class Wechat {

    public static final String Name = "Wechat";
}
