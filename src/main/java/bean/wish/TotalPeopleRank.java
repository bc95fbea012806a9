/*
 * Holds a single year value, exposed through one getter only.
 */
package bean.wish;

/**
 * 考生设置
 */
public class TotalPeopleRank {

    private Integer year3; //年份

    public Integer getYear3() {
        return year3;
    }
}
