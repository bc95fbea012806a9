/*
 * Immutable personal-centre menu entry: the constructor sets the icon, the label, a path that is
 * either a page address or a local feature key, and one of four menu type codes, and nothing
 * changes them afterwards.
 */
package bean;

import android.graphics.drawable.Drawable;

/**
 * 个人中心菜单
 */
public class UserMenu {

    private Drawable icon; //图标
    private String name; //名称
    private String path; //地址或本地功能标识
    private int menuType; //菜单类型：0 网页，1 需登录网页，2 门户网页，3 本地功能

    public UserMenu(Drawable icon, String name, String path, int menuType) {
        this.icon = icon;
        this.name = name;
        this.path = path;
        this.menuType = menuType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getMenuType() {
        return menuType;
    }
}
