/*
 * Holds the highlighted index, starting at 0, which getView compares with each position to choose
 * the accent or the secondary text colour. setSelected only stores the index, so rows already
 * drawn keep their colour until the list redraws them.
 */
package bean.adapter.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bean.common.IdName;

import com.evvinix.R;

import java.util.List;

/**
 * Drop-down list of names; the selected row is shown in the accent colour and a tap is reported
 * by position.
 */
public class DropdownListCollegeAdapter extends BaseAdapter {
    public List<IdName> mData;
    private Context context;
    /**
     * Not checked against the list size, so an out-of-range value highlights no row.
     */
    private int selected = 0;
    private OnItemClickListener onItemClickListener;

    public DropdownListCollegeAdapter(List<IdName> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    /**
     * Only stores the index; the list must be refreshed, such as with notifyDataSetChanged, before
     * the colours change.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; the IdName for a row is read from mData at the same position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflated root of item_dropdown is cast to TextView, so that layout's root must be a
        // TextView.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_dropdown, parent, false);
        view.setText(mData.get(position).getName());
        // For example with selected 2, row 2 is drawn in colorAccent and every other row in
        // text_color2.
        view.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.colorAccent : R.color.text_color2));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so it must be set before any row can
                // be tapped.
                onItemClickListener.onClick(position);
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
