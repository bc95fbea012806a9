/*
 * News article record: title, summary, article address, read count, and a type and subtype each
 * given as a code plus a display name. Fields have getters only, so nothing in the class changes
 * them after the object is built.
 */
package bean.article;

/**
 * 资讯
 */
public class Article {

    private Long id;
    private String title; //标题
    private String remark; //摘要
    private String newsUrl; //文章地址
    private Integer useCount; //阅读量
    private Long newsTpCd; //资讯类型
    private String newsTpName; //资讯类型名称
    private Long subTpCd; //子类型
    private String subTpName; //子类型名称

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public Integer getUseCount() {
        return useCount;
    }

    public Long getNewsTpCd() {
        return newsTpCd;
    }

    public String getNewsTpName() {
        return newsTpName;
    }

    public Long getSubTpCd() {
        return subTpCd;
    }

    public String getSubTpName() {
        return subTpName;
    }
}
