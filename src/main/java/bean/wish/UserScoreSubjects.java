/*
 * Read-only record of one subject's score: a score-type code, a subject code and name, and the
 * value kept as a String rather than a number.
 */
package bean.wish;

/**
 * 科目成绩
 */
public class UserScoreSubjects {

    private Long scoreTpCd; //分数类型
    private Long subjectTpCd; //科目
    private String subjectTpName; //科目名称
    private String rankValue; //分数

    public Long getScoreTpCd() {
        return scoreTpCd;
    }

    public Long getSubjectTpCd() {
        return subjectTpCd;
    }

    public String getSubjectTpName() {
        return subjectTpName;
    }

    public String getRankValue() {
        return rankValue;
    }
}
