package cn.jiguang.share.android.api;

/**
 * Stand-in for JShare's sign-in platform (see {@link JShareInterface}).
 */
public class Platform {
}
