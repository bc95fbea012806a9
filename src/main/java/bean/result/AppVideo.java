/*
 * Read-only video record with id, name, picture path, description and speaker; AppVideoItemAdapter
 * shows its name.
 */
package bean.result;

/**
 * 课程视频
 */
public class AppVideo {

    private Long id;
    private String name; //名称
    private String picPath; //图片
    private String description; //简介
    private String speaker; //主讲

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getDescription() {
        return description;
    }

    public String getSpeaker() {
        return speaker;
    }
}
