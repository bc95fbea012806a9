/*
 * Subject-combination record holding only the combination's name.
 */
package bean.user;

/**
 * 选科组合
 */
public class CombiCourse {

    private String combiName; //组合名称

    public String getCombiName() {
        return combiName;
    }
}
