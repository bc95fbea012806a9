/*
 * Login reply: because it extends the raw ResponseMessage, the status, message, object and value
 * fields arrive in the same object as the user, extended info, area name, WeChat info and subject
 * combination. With the raw type, getObject returns a plain Object.
 */
package bean.user;

import bean.result.ResponseMessage;

/**
 * 登录用户信息（登录接口直接返回，并保存在 userInfo 中）
 */
public class UserInfo extends ResponseMessage {

    private SysUser user; //用户
    private ExtUser extUser; //扩展用户信息
    private String areaShow; //地区名称
    private WxUserInfo wxUserInfo; //微信用户信息
    private CombiCourse combiCourse; //选科组合

    public SysUser getUser() {
        return user;
    }

    public ExtUser getExtUser() {
        return extUser;
    }

    public String getAreaShow() {
        return areaShow;
    }

    public WxUserInfo getWxUserInfo() {
        return wxUserInfo;
    }

    public CombiCourse getCombiCourse() {
        return combiCourse;
    }
}
