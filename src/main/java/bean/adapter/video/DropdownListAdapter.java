/*
 * Drop-down list of course categories: each getView call inflates item_dropdown, finds its
 * dropdown_item_name text view and writes the category name, and a tap reports the zero-based
 * position to the listener.
 */
package bean.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.course.CourseType;

import com.evvinix.R;

import java.util.LinkedList;

/**
 * 下拉列表适配器，每行显示一个课程类别名称
 */
public class DropdownListAdapter extends BaseAdapter {
    //点击事件回调
    private OnItemClickListener onItemClickListener;
    //本适配器中要绑定的数据集
    public LinkedList<CourseType> mData;
    //保存上下文，以便传给视图对象
    public Context context;

    public DropdownListAdapter(LinkedList<CourseType> data, Context context) {
        this.mData = data;
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        // Always null; the CourseType for a row is read from mData at the same position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The list must not be null, since there is no empty fallback here.
        return mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dropdown, parent, false);
        TextView name = (TextView) view.findViewById(R.id.dropdown_item_name);
        name.setText(mData.get(position).getName());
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
