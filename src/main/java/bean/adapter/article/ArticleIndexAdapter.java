package bean.adapter.article;

import android.content.Context;

import bean.article.Article;

import java.util.List;

/**
 * Article rows of the home and "look more" tabs: the same rows and clicks as ArticleAdapter,
 * without delete.
 */
public class ArticleIndexAdapter extends ArticleAdapter {
    public ArticleIndexAdapter(List<Article> mData, Context context) {
        super(mData, context);
    }
}
