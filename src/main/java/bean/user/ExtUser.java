/*
 * Extra user fields: id, province id, phone number and graduating year, exposed through getters
 * only.
 */
package bean.user;

/**
 * 扩展用户信息
 */
public class ExtUser {

    private Long id;
    private Long provinceId; //省份id
    private String cellphone; //手机号
    private Integer gradeYear; //届

    public Long getId() {
        return id;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public Integer getGradeYear() {
        return gradeYear;
    }
}
