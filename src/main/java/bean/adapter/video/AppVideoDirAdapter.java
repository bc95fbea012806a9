/*
 * Binds a LinkedList of AppVideoDir entries to list rows, inflating a new item_course view for
 * each position and filling it with a Glide-loaded cover, the name, the lesson count and the use
 * count. A type of 2 adds a date and watched/remaining line, shown only when Tools.isGz(context)
 * is true. Row taps are not handled here: each one passes its position to the listener given to
 * setOnItemClickListener, so that listener must be set before rows can be tapped.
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

import common.Tools;

import java.util.Calendar;
import java.util.LinkedList;

public class AppVideoDirAdapter extends BaseAdapter {
    //点击事件回调
    private OnItemClickListener onItemClickListener;
    //本适配器中要绑定的数据集
    public LinkedList<AppVideoDir> mData;
    //保存上下文，以便传给视图对象
    public Context context;

    /**
     * Display mode. The two-argument constructor keeps it at 1, and only the value 2 makes getView
     * write the history line.
     */
    private int type = 1;

    public AppVideoDirAdapter(LinkedList<AppVideoDir> data, Context context) {
        this.mData = data;
        this.context = context;
    }

    public AppVideoDirAdapter(LinkedList<AppVideoDir> data, Context context, int type) {
        this.mData = data;
        this.context = context;
        this.type = type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppVideoDir appVideoDir = mData.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);

        final ImageView image = (ImageView) view.findViewById(R.id.course_item_pic);
        TextView course_item_name = (TextView) view.findViewById(R.id.course_item_name);
        TextView course_history = (TextView) view.findViewById(R.id.course_history);
        TextView course_item_time = (TextView) view.findViewById(R.id.course_item_time);
        TextView course_item_count = (TextView) view.findViewById(R.id.course_item_count);


        // The entry's picture path is appended to a fixed base address. DiskCacheStrategy.ALL lets
        // Glide keep both the downloaded and the transformed image on disk.
        Glide.with(context).load("http://www.courses.example/static/app/dir/" + appVideoDir.getPicPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        course_item_name.setText(appVideoDir.getName());
        if (type == 2) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(appVideoDir.getCreateTime());
            // Calendar.MONTH is zero-based, which is why 1 is added. The fields are not
            // zero-padded, so a single-digit month or day shows as one digit.
            String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            // Remaining lessons. For example, a vdCount of 10 and a watchCount of 3 give s = 7.
            // The result is not clamped, so a watch count above the total shows a negative number.
            int s = appVideoDir.getVdCount() - appVideoDir.getWatchCount();
            if (Tools.isGz(context))
                course_history.setText(time + " (已听" + appVideoDir.getWatchCount() + "节，还剩" + s + "节)");
        }
        course_item_time.setText(appVideoDir.getVdCount() + "课时");
        course_item_count.setText(appVideoDir.getUseCount() + "");

        // The listener receives the captured final position, and callers use it to look the entry
        // up again in mData.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把点击的item位置传出去
                onItemClickListener.onClick(position);
            }
        });
        return view;
    }


    /**
     * 点击事件监听接口
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * 给ListView绑定点击监听事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
