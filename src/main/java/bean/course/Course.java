/*
 * Chosen subject, carrying only its subject id.
 */
package bean.course;

/**
 * 已选科目
 */
public class Course {

    private Long courseId; //科目id

    public Long getCourseId() {
        return courseId;
    }
}
