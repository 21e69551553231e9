package cn.jiguang.share.android.model;

/**
 * Stand-in for JShare's authorization answer: the platform's token and the user's openid (see
 * cn.jiguang.share.android.api.JShareInterface).
 */
public class AccessTokenInfo extends BaseResponseInfo {

    private final String token;
    private final String openid;

    public AccessTokenInfo(String token, String openid) {
        this.token = token;
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }
}
