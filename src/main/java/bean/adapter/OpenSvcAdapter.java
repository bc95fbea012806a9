/*
 * Feeds a list view with one row per OpenSvc entry, showing its order name, time and status. The
 * status label is tinted by the entry's color state. A tap on a row hands its position to the
 * listener registered through setOnItemClickListener, so that listener has to be set before any
 * row can be tapped.
 */
package bean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.result.OpenSvc;

import com.evvinix.R;

import java.util.LinkedList;

public class OpenSvcAdapter extends BaseAdapter {
    public LinkedList<OpenSvc> mData;
    public Context context;


    private int type = 1;

    public OpenSvcAdapter(LinkedList<OpenSvc> mData, Context context) {
        super();
        this.mData = mData;
        this.context = context;
    }

    public OpenSvcAdapter(LinkedList<OpenSvc> mData, Context context, int type) {
        super();
        this.mData = mData;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The row count reads mData directly, and the constructor stores the caller's list
        // reference, so changes to that list appear after notifyDataSetChanged.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow positions rather than entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OpenSvc openSvc = mData.get(position);
        // A new row is inflated on every call and convertView is not used, so no state carries
        // over from earlier rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_svc, parent, false);
        TextView prodTime = (TextView) view.findViewById(R.id.prod_time);
        TextView prodName = (TextView) view.findViewById(R.id.prod_name);
        TextView prodType = (TextView) view.findViewById(R.id.prod_type);
        prodName.setText(openSvc.getOrderName());
        prodTime.setText(openSvc.getOrderTime());
        prodType.setText(openSvc.getOrderStat());
        // Color states 0, 1 and 2 select the button_ora, button_red and button_tip3 drawables. Any
        // other value keeps the layout's own background.
        if(openSvc.getColorState() == 0){
            prodType.setBackgroundResource(R.drawable.button_ora);
        }else if(openSvc.getColorState() == 1){
            prodType.setBackgroundResource(R.drawable.button_red);
        }else if(openSvc.getColorState() == 2){
            prodType.setBackgroundResource(R.drawable.button_tip3);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured as final, so each row reports its own index. The listener
                // field is read only at click time, so a listener set after the rows were drawn
                // still receives the click.
                onItemClickListener.onClick(position);
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
