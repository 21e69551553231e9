/*
 * authorize answers at once, on the calling thread, with the answer a test set, then clears it,
 * and calls onError when none was set; JShare instead asks the platform's app and answers later.
 */
package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.AccessTokenInfo;

/**
 * Stand-in for the JiGuang JShare sign-in SDK (a sign-in service, not served by any registry and
 * not rebuilt): authorize() answers at once with what a test's own call set, once; by default it
 * refuses (onError).
 */
public class JShareInterface {

    /** The action of an authorization, as the listeners receive it. */
    public static final int ACTION_AUTHORIZING = 1;

    private static AccessTokenInfo granted;
    private static boolean cancelled;

    /** The user allows the sign-in; the next authorize() completes with this token and openid. */
    public static void answerGranted(String token, String openid) {
        granted = new AccessTokenInfo(token, openid);
    }

    /** The user cancels the next authorize(). */
    public static void answerCancelled() {
        cancelled = true;
    }

    public static void authorize(String platformName, AuthListener listener) {
        Platform platform = new Platform();
        AccessTokenInfo info = granted;
        boolean cancel = cancelled;
        granted = null;
        cancelled = false;
        if (info != null) listener.onComplete(platform, ACTION_AUTHORIZING, info);
        else if (cancel) listener.onCancel(platform, ACTION_AUTHORIZING);
        else listener.onError(platform, ACTION_AUTHORIZING, -1, new IllegalStateException("sign-in refused"));
    }
}
