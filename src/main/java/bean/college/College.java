/*
 * Followed college with its follow record id, follow type, position class, province, category and
 * a comma-separated nature list. careType is the only field with a setter, so it alone can be
 * changed after the object is loaded.
 */
package bean.college;

/**
 * 关注的高校
 */
public class College {

    private Long id;
    private String name; //名称
    private Long careId; //关注id
    private Integer careType; //关注类型，4 为意向
    private Integer typeId; //0 匹配，1 高于，2 低于定位
    private String provinceName; //所在省份
    private String syscodename; //类别
    private String natureIds; //性质，逗号分隔

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getCareId() {
        return careId;
    }

    public Integer getCareType() {
        return careType;
    }

    public void setCareType(Integer careType) {
        this.careType = careType;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSyscodename() {
        return syscodename;
    }

    public String getNatureIds() {
        return natureIds;
    }
}
