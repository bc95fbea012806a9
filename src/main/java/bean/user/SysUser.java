/*
 * System user profile: account, names, gender, phone, student number, user type, login mode, year,
 * school and class ids, plus the nested School and ExtUser records. Coded fields keep the raw
 * values with their codes noted beside each field. Every field is boxed, so any of them can be
 * null; check for null before unboxing, and compare codes with equals rather than ==.
 */
package bean.user;

import bean.School;

/**
 * 系统用户
 */
public class SysUser {

    private Long id;
    private String loginAccount; //登录账号
    private String realName; //真实姓名
    private String nickName; //昵称
    private String gender; //性别 M/W
    private String cellphone; //手机号
    private String groupIdNumber; //学籍号
    private Integer momType; //用户类型 1学生 2家长
    private Integer stuType; //考生类型
    private Integer useLogin; //登录方式 1CPM 2门户
    private Long numberOf; //届
    /**
     * The id and the nested school below are separate fields and are read independently.
     */
    private Long schoolId; //学校id
    private Long classId; //班级id
    private School school; //学校
    /**
     * This nested extUser is separate from the extUser field that UserInfo carries directly.
     */
    private ExtUser extUser; //扩展用户信息

    public Long getId() {
        return id;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getGroupIdNumber() {
        return groupIdNumber;
    }

    public Integer getMomType() {
        return momType;
    }

    public Integer getStuType() {
        return stuType;
    }

    public Integer getUseLogin() {
        return useLogin;
    }

    public Long getNumberOf() {
        return numberOf;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public Long getClassId() {
        return classId;
    }

    public School getSchool() {
        return school;
    }

    public ExtUser getExtUser() {
        return extUser;
    }
}
