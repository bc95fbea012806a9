/*
 * One year's admission plan or score-line block: year and batch name label the block, and
 * majorRanks holds its per-major rows.
 */
package bean.college;

import java.util.List;

/**
 * 大学分数线/招生计划（按年份）
 */
public class CollegeVRank {

    private Integer admYear; //年份
    private String batchTpName; //批次
    private List<CollegeVMajorRank> majorRanks; //各专业

    public Integer getAdmYear() {
        return admYear;
    }

    public String getBatchTpName() {
        return batchTpName;
    }

    public List<CollegeVMajorRank> getMajorRanks() {
        return majorRanks;
    }
}
