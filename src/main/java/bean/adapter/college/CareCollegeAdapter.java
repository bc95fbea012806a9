/*
 * Drives a two-level expandable list of colleges. Each group, a CollegeExpand, shows its name and
 * the size of its college list. Each child, a College, shows a logo, province, type, tags and a
 * heart toggle. Toggling the heart posts the new care type to the server; on success it updates
 * the college, the icon and a like counter held in the view passed to the constructor. Delete and
 * message taps are forwarded as group and child positions to an OnItemClickListener set by the
 * host.
 */
package bean.adapter.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.college.College;
import bean.college.CollegeExpand;
import bean.result.ResponseMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.evvinix.R;
import com.evvinix.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.StringUtil;
import utils.SysUtils;
import utils.http.OkHttpClientManager;

public class CareCollegeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CollegeExpand> groupData;
    private View view;
    private TextView likeNumberView;

    private List<College> collegeList;

    public CareCollegeAdapter(List<CollegeExpand> groupData, Context context, View view,List<College> collegeList) {
        super();
        this.context = context;
        this.view = view;
        // The counter is looked up once here, so the view passed in must contain a like_number
        // TextView. Later updates write straight to it.
        likeNumberView = (TextView) view.findViewById(R.id.like_number);
        this.groupData = groupData;
        this.collegeList = collegeList;
    }


    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Child counts come directly from each group's college list, and getChild indexes the same
        // list.
        return groupData.get(i).getCollegeList().size();
    }

    @Override
    public Object getGroup(int i) {
        return groupData.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return groupData.get(i).getCollegeList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        final CollegeExpand expand = groupData.get(i);
        // The group view is inflated on every call with a null parent, so the parent's layout
        // params are not applied to the root. The number shown is the size of the group's list.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_care_college_group, null);
        TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
        TextView number = (TextView) convertView.findViewById(R.id.number);
        groupName.setText(expand.getName());
        number.setText(expand.getCollegeList().size() + "");
        return convertView;
    }

    /**
     * 二级列表
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        // The college is fetched through getChild, so the row and getChild agree on which college
        // a position means.
        final College college = (College) getChild(groupPosition, childPosition);
        convertView = LayoutInflater.from(context).inflate(R.layout.item_care_college_delete, null);
        TextView collegeName = (TextView) convertView.findViewById(R.id.college_name);
        TextView str1 = (TextView) convertView.findViewById(R.id.str1);
        TextView str2 = (TextView) convertView.findViewById(R.id.str2);
        ImageView img = (ImageView) convertView.findViewById(R.id.logo);
        final ImageView icHeard = (ImageView) convertView.findViewById(R.id.ic_heard);
        // The logo URL is built from the college id plus .png, and Glide caches both the source
        // and the transformed images on disk.
        Glide.with(context)
                .load("http://www.app-server.example/static/app/college/" + college.getId() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
        // Care type 4 shows the filled heart; any other value shows the outline heart.
        if (college.getCareType() == 4) {
            icHeard.setImageResource(R.drawable.ic_heart);
        } else {
            icHeard.setImageResource(R.drawable.ic_heart_o);
        }
        icHeard.setOnClickListener(new View.OnClickListener() {
            // This per-listener field holds the value being requested, so the response applies the
            // same value that was sent.
            int newCareType = 4;

            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                // The toggle flips between 4 and 1: a college at 4 is sent careType 1, and any
                // other value is sent 4. For example, a college with care type 2 becomes 4.
                if (college.getCareType() == 4) {
                    params.put("careType", "1");
                    newCareType = 1;
                } else {
                    params.put("careType", "4");
                    newCareType = 4;
                }
                params.put("id", college.getId().toString());
                OkHttpClientManager.postAsyn("https://www.app-server.example:4443/app/college/saveCareCollege.do", new OkHttpClientManager.ResultCallback<ResponseMessage>() {

                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(ResponseMessage response) {
                        // The college and icon change only after the server confirms. A false
                        // status shows a toast and leaves them as they were, and onError does
                        // nothing.
                        if (!response.getStatus()) {
                            SysUtils.toastShort(context, "设定意向失败");
                        } else {
                            college.setCareType(newCareType);
                            if (newCareType == 4) {
                                icHeard.setImageResource(R.drawable.ic_heart);
                            } else {
                                icHeard.setImageResource(R.drawable.ic_heart_o);
                            }
                            // The counter is recomputed from the list rather than adjusted by one.
                            // For example, three colleges at care type 4 in group 0 set the text
                            // to 3.
                            int number = 0;
                            // Counted over group 0 (所有学校), the total the outer counter shows.
                            for (College college : groupData.get(0).getCollegeList()) {
                                if (college.getCareType() == 4) {
                                    number++;
                                }
                            }
                            likeNumberView.setText("" + number);
                        }
                    }
                }, params);
            }
        });
        str1.setText("所在地：" + college.getProvinceName());
        str2.setText("类型：" + college.getSyscodename());
        collegeName.setText(college.getName());
        // The tag row is shown only when the college has nature ids; otherwise tag_group keeps its
        // layout visibility. ViewUtil.initTagView builds the tags from the id string.
        String ids = college.getNatureIds();
        if (!StringUtil.isEmpty(ids)) {
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.tag_group);
            layout.setVisibility(View.VISIBLE);
            ViewUtil.initTagView(context, layout, ids);
        }
        LinearLayout deleteBtn = (LinearLayout)convertView.findViewById(R.id.delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reports the group and child positions captured when the row was bound.
                onItemClickListener.onDeleteClick(groupPosition,childPosition);
            }
        });
        LinearLayout msg = (LinearLayout) convertView.findViewById(R.id.msg_layout);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onMsgClick(groupPosition,childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        public void onDeleteClick(int groupPosition, int childPosition);
        public void onMsgClick(int groupPosition, int childPosition);
    }
}
