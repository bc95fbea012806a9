/*
 * Fills grid rows of four cells from CollegeVMajorRank entries, with type choosing the columns.
 * Type 1 shows the major name, government code and planned admissions, plus the fee rounded to a
 * whole number when present. Type 2 shows the major name and actual admissions, plus the minimum
 * score and people rank when present. The fourth cell is made visible only when showTd4 is true.
 */
package bean.adapter.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.college.CollegeVMajorRank;

import com.evvinix.R;

import java.math.BigDecimal;
import java.util.List;

public class CollegeGridItemAdapter extends BaseAdapter {

    private List<CollegeVMajorRank> mData;
    private Context context;
    private int type;
    private boolean showTd4;

    public CollegeGridItemAdapter(List<CollegeVMajorRank> collegeVMajorRanks,Context context,int type,boolean showTd4) {
        this.mData = collegeVMajorRanks;
        this.context = context;
        this.type = type;
        this.showTd4 = showTd4;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CollegeVMajorRank rank = mData.get(i);
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_college_grid_item, viewGroup, false);
        TextView td1 = (TextView) view1.findViewById(R.id.td1);
        TextView td2 = (TextView) view1.findViewById(R.id.td2);
        TextView td3 = (TextView) view1.findViewById(R.id.td3);
        TextView td4 = (TextView) view1.findViewById(R.id.td4);
        // This only turns td4 on; when showTd4 is false, td4 keeps the layout's own visibility.
        if(showTd4){
            td4.setVisibility(View.VISIBLE);
        }

        // Any type other than 1 or 2 leaves all four cells with the layout's default text.
        if(type == 1){
            // Concatenating with "" turns a null field into the text null instead of throwing.
            td1.setText(""+rank.getMajorName());
            td2.setText(""+rank.getGovCode());
            td3.setText(""+rank.getAdmPeoplePlan());
            // setScale(0, ROUND_HALF_UP) rounds 1234.5 to 1235 and 1234.4 to 1234. A null fee
            // leaves td4 unset.
            if(rank.getMajorFree() != null)
                td4.setText(""+rank.getMajorFree().setScale(0, BigDecimal.ROUND_HALF_UP));
        }else if(type == 2){
            td1.setText(""+rank.getMajorName());
            td2.setText(""+rank.getAdmPeopleReal());
            // Math.round rounds halves up, so 612.5 becomes 613. A missing score or rank leaves
            // its cell unset, and intValue drops any fraction of the rank.
            if(rank.getMinScore() != null)
                td3.setText(""+Math.round(rank.getMinScore().doubleValue()));
            if(rank.getPeopleRank() != null)
                td4.setText(""+rank.getPeopleRank().intValue());
        }
        return view1;
    }
}
