/*
 * Builds one new row per menu entry from item_user_menu, filled with the entry's icon and name;
 * getItem returns the UserMenu itself and the item id is just the position.
 */
package bean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.UserMenu;

import com.evvinix.R;

import java.util.LinkedList;

/**
 * 个人中心菜单，点击只回传位置
 */
public class UserMenuAdapter extends BaseAdapter {
    /**
     * Public and held by reference, so the list can be changed from outside the adapter.
     */
    public LinkedList<UserMenu> mData;
    public Context context;

    public UserMenuAdapter(LinkedList<UserMenu> mData, Context context) {
        super();
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null here, since there is no empty fallback.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserMenu userMenu = mData.get(position);
        // A new row is inflated on every call and convertView is never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_menu, parent, false);
        ((ImageView) view.findViewById(R.id.menu_icon)).setImageDrawable(userMenu.getIcon());
        ((TextView) view.findViewById(R.id.menu_name)).setText(userMenu.getName());
        // The lambda calls the listener with no null check, so setOnItemClickListener must be
        // called before any row can be tapped.
        view.setOnClickListener(v -> onItemClickListener.onClick(position));
        return view;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
