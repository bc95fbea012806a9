/*
 * ViewPager meant to sit inside a ScrollView, with a height that follows the current page. Pages
 * register their content view by position. Each measure pass measures the current page's view at
 * the pager's width with no height limit, then fixes the pager to that height, never below its
 * minimum height.
 */
package myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化的ViewPager（放在ScrollView中）
 */
public class MyViewPager extends ViewPager {

    private final Map<Integer, View> views = new HashMap<>();

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 登记每页的内容View，用来计算高度
     */
    public void setObjectForPosition(View view, int position) {
        views.put(position, view);
    }

    /**
     * 切换页面后按该页重新计算高度
     */
    public void resetHeight(int position) {
        // Only a page that registered a view triggers a new layout pass.
        if (views.containsKey(position)) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getMinimumHeight();
        View view = views.get(getCurrentItem());
        if (view != null) {
            // An UNSPECIFIED height lets the page report its full content height. For example, a
            // minimum of 200 and content of 850 give an exact 850.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, view.getMeasuredHeight());
        }
        // EXACTLY pins the pager to the computed height, whatever the ScrollView parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
