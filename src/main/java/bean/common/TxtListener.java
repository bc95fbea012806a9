/*
 * Click handler that ignores the clicked view and switches the given ViewPager to the page index
 * fixed at construction.
 */
package bean.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TxtListener implements View.OnClickListener {
    private int index = 0;
    private ViewPager mViewPager;

    public TxtListener(int index, ViewPager mViewPager) {
        this.index = index;
        this.mViewPager = mViewPager;
    }

    @Override
    public void onClick(View view) {
        mViewPager.setCurrentItem(index);
    }
}
