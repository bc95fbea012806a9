/*
 * Course category that may nest: the two-argument constructor leaves types null, so a leaf
 * category has no child list at all rather than an empty one.
 */
package bean.course;

import java.util.LinkedList;

/**
 * 课程分类
 */
public class CourseType {

    private Long id;
    private String name; //名称
    private LinkedList<CourseType> types; //子分类

    public CourseType(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public CourseType(Long id, String name, LinkedList<CourseType> types) {
        this.id = id;
        this.name = name;
        this.types = types;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LinkedList<CourseType> getTypes() {
        return types;
    }
}
