/*
 * Course record with lesson count, lessons watched, learner count, creation time, category and
 * video list; CourseSearchAdapter shows its name.
 */
package bean.result;

import java.util.List;

/**
 * 课程
 */
public class AppVideoDir {

    private Long id;
    private String name; //名称
    private String picPath; //图片
    /**
     * This and the counts below are boxed, so they read null when not set and need a check before
     * unboxing.
     */
    private Integer vdCount; //课时数
    private Integer watchCount; //已听课时
    private Integer useCount; //学习人数
    private Long createTime; //时间（毫秒）
    private Long cataTpCd; //分类
    private List<AppVideo> videos; //视频列表

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicPath() {
        return picPath;
    }

    public Integer getVdCount() {
        return vdCount;
    }

    public Integer getWatchCount() {
        return watchCount;
    }

    public Integer getUseCount() {
        return useCount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getCataTpCd() {
        return cataTpCd;
    }

    public List<AppVideo> getVideos() {
        return videos;
    }
}
