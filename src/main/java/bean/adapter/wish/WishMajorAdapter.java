/*
 * Lists the majors of one CollegeSelect, which stores up to six majors in numbered slots rather
 * than in a collection. getCount derives the row count from the highest filled slot. getView maps
 * each position to that slot's name, plan number, adjust rank and fee getters. A new
 * item_wish_major view is inflated for every position.
 */
package bean.adapter.wish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.wish.CollegeSelect;

import com.evvinix.R;

public class WishMajorAdapter extends BaseAdapter {
    private CollegeSelect data;
    private Context context;

    public WishMajorAdapter(CollegeSelect data, Context context) {
        this.data = data;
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

        // Scans from slot 6 downward and stops at the first non-null major, so the count is the
        // highest filled slot, not the number of filled slots. For example, with major1 and major3
        // set and the rest null, it returns 3, and slot 2 still gets a row.
        if (data.getMajor6() != null) {
            return 6;
        } else if (data.getMajor5() != null) {
            return 5;
        } else if (data.getMajor4() != null) {
            return 4;
        } else if (data.getMajor3() != null) {
            return 3;
        } else if (data.getMajor2() != null) {
            return 2;
        } else if (data.getMajor1() != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wish_major, parent, false);

        TextView major_name = (TextView) view.findViewById(R.id.major_name);
        TextView plan = (TextView) view.findViewById(R.id.plan);
        TextView min_score = (TextView) view.findViewById(R.id.min_score);
        TextView price = (TextView) view.findViewById(R.id.price);
        // Position 0 reads the slot-1 getters, position 1 reads slot 2, and so on up to position 5
        // for slot 6. getCount never exceeds 6, so no other position is requested.
        if (position == 0) {
            major_name.setText(data.getMajor1Name());
            // Each value is appended to an empty string so setText receives text rather than an
            // int, which it would treat as a resource id.
            plan.setText(data.getPeopleNumber1() + "");
            min_score.setText(data.getAdjustPeopleRank1() + "");
            price.setText(data.getMajorFree1() + "");
        } else if (position == 1) {
            major_name.setText(data.getMajor2Name());
            plan.setText(data.getPeopleNumber2() + "");
            min_score.setText(data.getAdjustPeopleRank2() + "");
            price.setText(data.getMajorFree2() + "");
        } else if (position == 2) {
            major_name.setText(data.getMajor3Name());
            plan.setText(data.getPeopleNumber3() + "");
            min_score.setText(data.getAdjustPeopleRank3() + "");
            price.setText(data.getMajorFree3() + "");
        } else if (position == 3) {
            major_name.setText(data.getMajor4Name());
            plan.setText(data.getPeopleNumber4() + "");
            min_score.setText(data.getAdjustPeopleRank4() + "");
            price.setText(data.getMajorFree4() + "");
        } else if (position == 4) {
            major_name.setText(data.getMajor5Name());
            plan.setText(data.getPeopleNumber5() + "");
            min_score.setText(data.getAdjustPeopleRank5() + "");
            price.setText(data.getMajorFree5() + "");
        } else if (position == 5) {
            major_name.setText(data.getMajor6Name());
            plan.setText(data.getPeopleNumber6() + "");
            min_score.setText(data.getAdjustPeopleRank6() + "");
            price.setText(data.getMajorFree6() + "");
        }

        return view;
    }
}
