/*
 * Sizes a ListView inside a ScrollView so it shows every row at once. It measures each adapter row
 * and sets the total as the layout height. The adapter must already be set, and the height is
 * fixed at call time, so call it again after the data changes.
 */
package utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView中的ListView按全部行的高度显示
 */
public class ListViewUtil {

    public static void setListViewBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Before layout the list's width is 0, so the screen width becomes the measuring limit.
        int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh with no recycled view, then measured with no height limit
            // to get its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus the dividers between them plus vertical padding. For example, 3 rows of 100px,
        // a 2px divider and 8px padding on each side give 300 + 4 + 16 = 320; zero rows give just
        // the padding.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
