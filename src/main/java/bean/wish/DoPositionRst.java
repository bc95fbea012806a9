/*
 * Positioning result: the user's score, UserScoreSubjects lists for elective subjects, main
 * subjects, total scores and per-subject ranks, and a flag for showing the exam positioning.
 */
package bean.wish;

import java.util.List;

/**
 * 定位结果
 */
public class DoPositionRst {

    private UserScore score; //成绩
    private List<UserScoreSubjects> subjects; //加三科目
    private List<UserScoreSubjects> mainSubjects; //主科
    private List<UserScoreSubjects> xnTotalScoreList; //总分
    private List<UserScoreSubjects> xnSubjects; //各科排名
    /**
     * Boxed, so check it for null before comparing it with 1.
     */
    private Integer isShowGkPosition; //1 显示高考定位

    public UserScore getScore() {
        return score;
    }

    public List<UserScoreSubjects> getSubjects() {
        return subjects;
    }

    public List<UserScoreSubjects> getMainSubjects() {
        return mainSubjects;
    }

    public List<UserScoreSubjects> getXnTotalScoreList() {
        return xnTotalScoreList;
    }

    public List<UserScoreSubjects> getXnSubjects() {
        return xnSubjects;
    }

    public Integer getIsShowGkPosition() {
        return isShowGkPosition;
    }
}
