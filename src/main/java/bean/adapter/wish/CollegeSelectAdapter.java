/*
 * Feeds an expandable list of CollegeSelect choices in which every group has exactly one child.
 * The group row shows the choice label, college name, code and subject requirement. The child row
 * shows the plan count and a nested ListView whose rows come from a WishMajorAdapter over the same
 * CollegeSelect. Group and child lookups both return the group's CollegeSelect, and every view
 * call inflates a new layout.
 */
package bean.adapter.wish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bean.wish.CollegeSelect;

import com.evvinix.R;

import java.util.List;

import utils.ListViewUtil;

public class CollegeSelectAdapter extends BaseExpandableListAdapter {
    public List<CollegeSelect> groupData;
    private Context context;

    public CollegeSelectAdapter(List<CollegeSelect> groupData, Context context) {
        this.groupData = groupData;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The single child has no object of its own, so the group's entry is returned for any
        // childPosition.
        return groupData.get(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wish_free_dream_body, null);
        CollegeSelect collegeSelect = groupData.get(groupPosition);

        ListView listView = (ListView) view.findViewById(R.id.list_view);

        TextView score_line = (TextView) view.findViewById(R.id.score_line);
        TextView plan = (TextView) view.findViewById(R.id.plan);
        // The plan line is labelled with the year after admYear: an admYear of N reads N+1,
        // followed by the plan count. With no admYear, the whole score_plan block is hidden.
        if (collegeSelect.getAdmYear() != null) {
            plan.setText((collegeSelect.getAdmYear() + 1) + "计划数：" + collegeSelect.getPeopleNumber());
        } else {
            view.findViewById(R.id.score_plan).setVisibility(View.GONE);
        }
        // The nested list builds its rows from the same CollegeSelect, one row per major slot
        // counted by WishMajorAdapter.
        listView.setAdapter(new WishMajorAdapter(collegeSelect, context));

        // Called after setAdapter, so the helper receives the list with its WishMajorAdapter rows
        // already attached.
        ListViewUtil.setListViewBasedOnChildren(listView);

        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wish_free_dream_head, null);

        CollegeSelect collegeSelect = groupData.get(groupPosition);
        TextView wish_name = (TextView) view.findViewById(R.id.wish_name);
        TextView college_name = (TextView) view.findViewById(R.id.college_name);
        TextView college_code = (TextView) view.findViewById(R.id.college_code);
        TextView subject_select = (TextView) view.findViewById(R.id.subject_select);

        // Only three batch codes get a label; any other code, or a null one, leaves the name
        // empty. The number is the zero-based index plus one, so index 0 reads as choice 1.
        String name = "";
        if (collegeSelect.getBatchTpCd() != null) {
            if (collegeSelect.getBatchTpCd().longValue() == 2004001) {
                name = "零批次" + (collegeSelect.getIndex() + 1) + "志愿";
            } else if (collegeSelect.getBatchTpCd().longValue() == 2004002) {
                name = "提前批次" + (collegeSelect.getIndex() + 1) + "志愿";
            } else if (collegeSelect.getBatchTpCd().longValue() == 2004010) {
                name = "本科批次" + (collegeSelect.getIndex() + 1) + "志愿";
            }
        }
        wish_name.setText(name);
        college_name.setText(collegeSelect.getCollege());
        // A null government code shows as an empty value after the 代码： prefix.
        college_code.setText("代码：" + (collegeSelect.getGovCode() != null ? collegeSelect.getGovCode() : ""));
        subject_select.setText("加三要求：" + collegeSelect.getCollegeVSubjects());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child: the panel holding the plan line and the nested major list.
        return 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
}
