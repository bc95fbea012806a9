/*
 * One wish entry: a college with its year, plan count, batch, order index, code and subject
 * requirement, followed by six major slots. Each slot n from 1 to 6 has the same five fields:
 * major id, major name, plan count, an adjusted rank and a fee. The slots are separate fields
 * rather than a list, so code that walks them must call each slot's getters in turn. index is a
 * primitive int that reads 0 when unset, the same as the first wish; every other field is boxed
 * and reads null when unset.
 */
package bean.wish;

import java.math.BigDecimal;

/**
 * 志愿（学校及其专业）
 */
public class CollegeSelect {

    private Integer admYear; //年份
    private Integer peopleNumber; //计划数
    private Long batchTpCd; //批次
    /**
     * A primitive, so a missing value cannot be told apart from the first wish.
     */
    private int index; //志愿序号，从 0 开始
    private String college; //学校名称
    private String govCode; //代码
    private String collegeVSubjects; //加三要求
    private Long major1; //专业1
    /**
     * major1Name through majorFree1 describe the major whose id is in major1; slots 2 to 6 repeat
     * the same five-field pattern.
     */
    private String major1Name;
    private Integer peopleNumber1;
    /**
     * A Double, so the rank may carry a fraction, and it is null when not given.
     */
    private Double adjustPeopleRank1;
    /**
     * BigDecimal keeps the fee exact, with no binary rounding.
     */
    private BigDecimal majorFree1;
    /**
     * Slot 2; a slot whose fields were never set reads null in all five of them.
     */
    private Long major2;
    private String major2Name;
    private Integer peopleNumber2;
    private Double adjustPeopleRank2;
    private BigDecimal majorFree2;
    private Long major3;
    private String major3Name;
    private Integer peopleNumber3;
    private Double adjustPeopleRank3;
    private BigDecimal majorFree3;
    private Long major4;
    private String major4Name;
    private Integer peopleNumber4;
    private Double adjustPeopleRank4;
    private BigDecimal majorFree4;
    /**
     * Slots 5 and 6 follow the same layout as slot 1.
     */
    private Long major5;
    private String major5Name;
    private Integer peopleNumber5;
    private Double adjustPeopleRank5;
    private BigDecimal majorFree5;
    private Long major6;
    private String major6Name;
    private Integer peopleNumber6;
    private Double adjustPeopleRank6;
    private BigDecimal majorFree6;

    public Integer getAdmYear() {
        return admYear;
    }

    public Integer getPeopleNumber() {
        return peopleNumber;
    }

    public Long getBatchTpCd() {
        return batchTpCd;
    }

    public int getIndex() {
        return index;
    }

    public String getCollege() {
        return college;
    }

    public String getGovCode() {
        return govCode;
    }

    public String getCollegeVSubjects() {
        return collegeVSubjects;
    }

    public Long getMajor1() {
        return major1;
    }

    public String getMajor1Name() {
        return major1Name;
    }

    public Integer getPeopleNumber1() {
        return peopleNumber1;
    }

    public Double getAdjustPeopleRank1() {
        return adjustPeopleRank1;
    }

    public BigDecimal getMajorFree1() {
        return majorFree1;
    }

    public Long getMajor2() {
        return major2;
    }

    public String getMajor2Name() {
        return major2Name;
    }

    public Integer getPeopleNumber2() {
        return peopleNumber2;
    }

    public Double getAdjustPeopleRank2() {
        return adjustPeopleRank2;
    }

    public BigDecimal getMajorFree2() {
        return majorFree2;
    }

    public Long getMajor3() {
        return major3;
    }

    public String getMajor3Name() {
        return major3Name;
    }

    public Integer getPeopleNumber3() {
        return peopleNumber3;
    }

    public Double getAdjustPeopleRank3() {
        return adjustPeopleRank3;
    }

    public BigDecimal getMajorFree3() {
        return majorFree3;
    }

    public Long getMajor4() {
        return major4;
    }

    public String getMajor4Name() {
        return major4Name;
    }

    public Integer getPeopleNumber4() {
        return peopleNumber4;
    }

    public Double getAdjustPeopleRank4() {
        return adjustPeopleRank4;
    }

    public BigDecimal getMajorFree4() {
        return majorFree4;
    }

    public Long getMajor5() {
        return major5;
    }

    public String getMajor5Name() {
        return major5Name;
    }

    public Integer getPeopleNumber5() {
        return peopleNumber5;
    }

    public Double getAdjustPeopleRank5() {
        return adjustPeopleRank5;
    }

    public BigDecimal getMajorFree5() {
        return majorFree5;
    }

    public Long getMajor6() {
        return major6;
    }

    public String getMajor6Name() {
        return major6Name;
    }

    public Integer getPeopleNumber6() {
        return peopleNumber6;
    }

    public Double getAdjustPeopleRank6() {
        return adjustPeopleRank6;
    }

    public BigDecimal getMajorFree6() {
        return majorFree6;
    }
}
