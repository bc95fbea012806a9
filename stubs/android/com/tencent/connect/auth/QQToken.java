package com.tencent.connect.auth;

/** Stand-in for the QQ SDK's session token (not served here): the signed-in account's open id. */
public class QQToken {

    private final String openId;

    public QQToken(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
