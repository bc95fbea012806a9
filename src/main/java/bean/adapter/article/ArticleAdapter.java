/*
 * Renders article rows in a list: the title, the remark, an optional read count and a #subtype#
 * tag. Tapping the tag opens NewsActivity filtered by the article's news type and subtype codes.
 * Tapping the title or remark opens the article, either at its own newsUrl (after posting a
 * read-count increment) or at a server news page addressed by its id. When canDelete is set, each
 * row also shows a delete control that reports the row's position to the registered
 * OnItemClickListener.
 */
package bean.adapter.article;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.article.Article;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;
import com.evvinix.NewsActivity;
import com.evvinix.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.IntentUtils;
import utils.StringUtil;
import utils.http.OkHttpClientManager;

public class ArticleAdapter extends BaseAdapter {
    public List<Article> mData;
    private Context context;
    /**
     * This is false with the two-argument constructor; only the three-argument constructor can
     * turn on the delete control.
     */
    private boolean canDelete = false;

    public ArticleAdapter(List<Article> mData, Context context) {
        super();
        this.mData = mData;
        this.context = context;
    }

    public ArticleAdapter(List<Article> mData,boolean canDelete, Context context) {
        super();
        this.mData = mData;
        this.context = context;
        this.canDelete = canDelete;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The article is declared final so the click handlers below can read it when a tap
        // arrives.
        final Article article = mData.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView useCount = (TextView) view.findViewById(R.id.use_count);
        TextView type = (TextView) view.findViewById(R.id.type);
        title.setText(article.getTitle());
        content.setText(article.getRemark());
        // A null use count leaves the count view with whatever text the layout gives it. Otherwise
        // the number is shown with a fixed suffix appended.
        if(article.getUseCount() != null){
            useCount.setText(article.getUseCount().toString()+"阅读");
        }
        type.setText("#"+article.getSubTpName()+"#");
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context ,NewsActivity.class);
                // Both codes are converted with toString, so NewsActivity receives them as String
                // extras.
                intent.putExtra("newsTpCd",article.getNewsTpCd().toString());
                intent.putExtra("subTpCd",article.getSubTpCd().toString());
                context.startActivity(intent);
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An article with its own URL gets its read count bumped and opens with a fixed
                // header title. An article without one falls back to the server news page by id,
                // and no count increment is sent from here.
                if(!StringUtil.isEmpty(article.getNewsUrl())){
                    String url = article.getNewsUrl();
                    //添加阅读量
                    if(article.getId() != null){
                        addNewsUseCount(article.getId().toString());
                    }
                    IntentUtils.toUrlWithHead(url,"文章详情",context);
                }else{
                    IntentUtils.toUrl("https://www.app-server.example:4443/app/pages/news/news.html?id="+article.getId(),context);
                }
            }
        });
        // This uses the same routing as the title click, so tapping either text area behaves
        // identically.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!StringUtil.isEmpty(article.getNewsUrl())){
                    String url = article.getNewsUrl();
                    //添加阅读量
                    if(article.getId() != null){
                        addNewsUseCount(article.getId().toString());
                    }
                    IntentUtils.toUrlWithHead(url,"文章详情",context);
                }else{
                    IntentUtils.toUrl("https://www.app-server.example:4443/app/pages/news/news.html?id="+article.getId(),context);
                }
            }
        });

        // In a non-deleting adapter, delete_layout keeps its layout visibility and no delete
        // listener is attached.
        if(canDelete){
            view.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
            ImageView delete = (ImageView)view.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is not declared final but is never reassigned, so Java 8 lets the
                    // anonymous class capture it.
                    onItemClickListener.onDelete(position);
                }
            });
        }
        return view;
    }

    /**
     * Sends an asynchronous POST whose only form parameter is the id. The result is only logged
     * and errors only print a stack trace, so the caller opens the page without waiting on this
     * request.
     */
    private void addNewsUseCount(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        String url = "https://www.app-server.example:4443/app/news/addNewsUseCount.do";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ResponseMessage>(){

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(ResponseMessage response) {
                if (response.getStatus()) {
                    Log.i("addNewsUseCount","添加微信文章阅读量成功");
                }else{
                    Log.i("addNewsUseCount","添加微信文章阅读量失败");
                }
            }}, params);
    }

    /**
     * This is the callback for the delete control. When canDelete is true, it has to be registered
     * before a delete is tapped.
     */
    public interface OnItemClickListener {
        void onDelete(int position);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
