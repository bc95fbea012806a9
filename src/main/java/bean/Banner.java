/*
 * Plain data holder for a carousel or home pop-up image and its click action.
 */
package bean;

/**
 * 轮播图/首页弹窗
 */
public class Banner {

    private String link; //图片地址
    private String action; //点击动作

    public String getLink() {
        return link;
    }

    public String getAction() {
        return action;
    }
}
