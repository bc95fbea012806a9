/*
 * WeChat account info holding the openid, the nickname and the avatar image address, exposed
 * through getters only.
 */
package bean.user;

/**
 * 微信用户信息
 */
public class WxUserInfo {

    private String openid;
    private String nickname; //昵称
    private String headimgurl; //头像地址

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
