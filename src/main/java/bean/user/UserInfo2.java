/*
 * Profile data made of the user, the selectable regions, the login mode, the exam type and the
 * chosen subjects. Fields left unset read null, so check the lists for null before checking them
 * for emptiness.
 */
package bean.user;

import bean.SysAddr;
import bean.course.Course;

import java.util.List;

/**
 * 个人资料（getPsInfo 返回）
 */
public class UserInfo2 {

    private SysUser user; //用户
    private List<SysAddr> addrs; //可选地区
    private Integer loginType; //登录方式
    private Integer gkType; //高考类型，1 为 3+1+2
    private List<Course> courses; //已选科目

    public SysUser getUser() {
        return user;
    }

    public List<SysAddr> getAddrs() {
        return addrs;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public Integer getGkType() {
        return gkType;
    }

    public List<Course> getCourses() {
        return courses;
    }
}
