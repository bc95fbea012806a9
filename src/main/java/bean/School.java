/*
 * Read-only school record with its id, its name and the ids of its province, city and district; it
 * has getters but no setters.
 */
package bean;

/**
 * 学校
 */
public class School {

    private Long id;
    private String schoolName; //学校名称
    private Integer provinceId; //省份id
    private Integer cityId; //城市id
    private Integer countryId; //区县id

    public Long getId() {
        return id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public Integer getCountryId() {
        return countryId;
    }
}
