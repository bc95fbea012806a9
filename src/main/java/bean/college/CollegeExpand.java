/*
 * A named group of colleges, built from a name and a list that is stored as given rather than
 * copied.
 */
package bean.college;

import java.util.List;

/**
 * 高校分组
 */
public class CollegeExpand {

    private String name; //分组名称
    private List<College> collegeList; //高校

    public CollegeExpand(String name, List<College> collegeList) {
        this.name = name;
        this.collegeList = collegeList;
    }

    public String getName() {
        return name;
    }

    public List<College> getCollegeList() {
        return collegeList;
    }
}
