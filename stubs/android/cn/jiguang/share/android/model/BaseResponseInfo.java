package cn.jiguang.share.android.model;

/**
 * Stand-in for JShare's answer data (see cn.jiguang.share.android.api.JShareInterface).
 */
public class BaseResponseInfo {
}
