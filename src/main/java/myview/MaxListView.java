/*
 * ListView whose height can be capped. Once a positive limit is set, measuring asks for at most
 * that many pixels; a limit of zero or less keeps normal measuring.
 */
package myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 限制最大高度的ListView
 */
public class MaxListView extends ListView {

    private int listViewHeight;

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listViewHeight > 0) {
            // AT_MOST lets a short list stay short. With a 600px cap, rows needing 400px stay at
            // 400px, and rows needing 900px are held to 600px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
