/*
 * Renders AppVideoDir entries as course index rows: each position inflates item_course_index,
 * loads the cover with Glide and shows the name, lesson count and use count. Unlike
 * AppVideoDirAdapter, it handles taps itself. Tapping a row opens playback for that entry's id
 * through IntentUtils.toCoursePlay. Tapping the tip label opens a course list chosen from the
 * entry's category name. That name comes from Constants.getTypeNameByCataTpCd, and the same name
 * both labels the tip and selects which list opens.
 */
package bean.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.result.AppVideoDir;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvinix.R;

import common.Constants;

import java.util.LinkedList;

import utils.IntentUtils;
import utils.StringUtil;

public class AppVideoDirIndexAdapter extends BaseAdapter {
    //本适配器中要绑定的数据集
    public LinkedList<AppVideoDir> mData;
    //保存上下文，以便传给视图对象
    public Context context;

    public AppVideoDirIndexAdapter(LinkedList<AppVideoDir> data, Context context) {
        this.mData = data;
        this.context = context;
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
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppVideoDir appVideoDir = mData.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.item_course_index, parent, false);

        ImageView image = (ImageView) view.findViewById(R.id.course_item_pic);
        TextView course_item_name = (TextView) view.findViewById(R.id.course_item_name);
        TextView course_item_time = (TextView) view.findViewById(R.id.course_item_time);
        TextView course_item_count = (TextView) view.findViewById(R.id.course_item_count);
        final TextView tip = (TextView) view.findViewById(R.id.tip);

        // Uses the same base address and disk caching as the other video adapter; only the picture
        // path changes per entry.
        Glide.with(context).load("http://www.courses.example/static/app/dir/" + appVideoDir.getPicPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        course_item_name.setText(appVideoDir.getName());
        course_item_time.setText(appVideoDir.getVdCount() + "课时");
        course_item_count.setText(appVideoDir.getUseCount() + "");

        // A final copy is needed so the anonymous click listener can capture this row's entry.
        final AppVideoDir video = appVideoDir;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toCoursePlay(video.getId(), context);
            }
        });

        // With no category code, the tip keeps its layout text and gets no click listener.
        if (video.getCataTpCd() != null) {
            final String typeName = Constants.getTypeNameByCataTpCd(video.getCataTpCd());
            // An empty name is displayed as 其他. The click handler below still compares the
            // original typeName, not the displayed text.
            if (!StringUtil.isEmpty(typeName)) {
                tip.setText(typeName);
            } else {
                tip.setText("其他");
            }
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each known label maps to a pair of indices for IntentUtils.toCourseList. The
                    // first three labels go to group 0, 课题指导 to group 1, and the subject names to
                    // group 2 with indices 0 to 8 in the order listed, so 数学 gives (2, 1). A
                    // non-null label outside this list matches no branch, and the tap does
                    // nothing.
                    if (typeName.equals("政策解读")) {
                        IntentUtils.toCourseList(0, 0, context);
                    } else if (typeName.equals("高校解读")) {
                        IntentUtils.toCourseList(0, 1, context);
                    } else if (typeName.equals("专业解读")) {
                        IntentUtils.toCourseList(0, 2, context);
                    } else if (typeName.equals("课题指导")) {
                        IntentUtils.toCourseList(1, 0, context);
                    } else if (typeName.equals("语文")) {
                        IntentUtils.toCourseList(2, 0, context);
                    } else if (typeName.equals("数学")) {
                        IntentUtils.toCourseList(2, 1, context);
                    } else if (typeName.equals("英语")) {
                        IntentUtils.toCourseList(2, 2, context);
                    } else if (typeName.equals("物理")) {
                        IntentUtils.toCourseList(2, 3, context);
                    } else if (typeName.equals("化学")) {
                        IntentUtils.toCourseList(2, 4, context);
                    } else if (typeName.equals("生物")) {
                        IntentUtils.toCourseList(2, 5, context);
                    } else if (typeName.equals("历史")) {
                        IntentUtils.toCourseList(2, 6, context);
                    } else if (typeName.equals("政治")) {
                        IntentUtils.toCourseList(2, 7, context);
                    } else if (typeName.equals("地理")) {
                        IntentUtils.toCourseList(2, 8, context);
                    }
                }
            });
        }
        return view;
    }

}
