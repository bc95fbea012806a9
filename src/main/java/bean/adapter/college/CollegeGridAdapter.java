/*
 * Renders each yearly CollegeVRank as one block: a title of year and batch, a header row whose
 * four labels depend on type, then one row per major built by CollegeGridItemAdapter. The major
 * rows come from calling that adapter's getView in a loop and adding each result straight into the
 * block's LinearLayout, so every major is laid out at once.
 */
package bean.adapter.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.college.CollegeVRank;

import com.evvinix.R;

import java.util.List;

/**
 * 院校分数线/招生计划列表：每年一块，表头加各专业行（CollegeGridItemAdapter）
 * type 1 招生计划，2 分数线
 */
public class CollegeGridAdapter extends BaseAdapter {

    private List<CollegeVRank> mData;
    private Context context;
    /**
     * 1 selects the plan columns; any other value selects the score-line columns.
     */
    private int type;

    public CollegeGridAdapter(List<CollegeVRank> list, Context context, int type) {
        this.mData = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CollegeVRank rank = mData.get(i);
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_college_grid, viewGroup, false);
        TextView title = (TextView) view1.findViewById(R.id.title);
        // Year and batch are each left out when null; for example year 2020 with batch B gives
        // "2020年 B", while a null year gives just "B".
        title.setText((rank.getAdmYear() == null ? "" : rank.getAdmYear() + "年 ")
                + (rank.getBatchTpName() == null ? "" : rank.getBatchTpName()));
        LinearLayout grid = (LinearLayout) view1.findViewById(R.id.grid);
        //表头
        View head = LayoutInflater.from(context).inflate(R.layout.item_college_grid_item, grid, false);
        // Both label sets have exactly four entries, matching the four cell ids the loop below
        // walks.
        String[] names = type == 1 ? new String[]{"专业", "代码", "计划数", "学费"}
                : new String[]{"专业", "录取人数", "最低分", "位次"};
        int[] ids = {R.id.td1, R.id.td2, R.id.td3, R.id.td4};
        for (int k = 0; k < 4; k++) {
            TextView td = (TextView) head.findViewById(ids[k]);
            td.setText(names[k]);
            // Each header cell is forced visible, whatever visibility the row layout gives it.
            td.setVisibility(View.VISIBLE);
        }
        grid.addView(head);
        // A year without major ranks shows only its title and header.
        if (rank.getMajorRanks() != null) {
            CollegeGridItemAdapter adapter = new CollegeGridItemAdapter(rank.getMajorRanks(), context, type, true);
            for (int k = 0; k < adapter.getCount(); k++) {
                // Passing null as convertView makes every major row a new view, added under grid
                // in list order.
                grid.addView(adapter.getView(k, null, grid));
            }
        }
        return view1;
    }
}
