/*
 * Read-only holder for one user's score figures: a total score, a second score, two mock-exam
 * scores, four rank rates and a subject-type code. Every field is a nullable wrapper with no
 * setter, so any value that was never filled in reads back as null.
 */
package bean.wish;

/**
 * 成绩
 */
public class UserScore {

    private Double score; //分数
    private Double ckScore;
    private Double ymScore; //预估模考分数
    private Double emScore; //实际模考分数
    /**
     * Rates are Doubles like the scores, so a missing rate is null rather than zero.
     */
    private Double ymRankRate; //排名比例
    private Double emRankRate;
    private Double psRankRate;
    private Double newerRankRate;
    private Long subjectTpCd; //文理

    public Double getScore() {
        return score;
    }

    public Double getCkScore() {
        return ckScore;
    }

    public Double getYmScore() {
        return ymScore;
    }

    public Double getEmScore() {
        return emScore;
    }

    public Double getYmRankRate() {
        return ymRankRate;
    }

    public Double getEmRankRate() {
        return emRankRate;
    }

    public Double getPsRankRate() {
        return psRankRate;
    }

    public Double getNewerRankRate() {
        return newerRankRate;
    }

    public Long getSubjectTpCd() {
        return subjectTpCd;
    }
}
