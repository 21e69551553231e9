package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.BaseResponseInfo;

/**
 * Stand-in for JShare's authorization answer (see {@link JShareInterface}).
 */
public abstract class AuthListener {

    public abstract void onComplete(Platform platform, int action, BaseResponseInfo data);

    public abstract void onError(Platform platform, int action, int errorCode, Throwable error);

    public abstract void onCancel(Platform platform, int action);
}
