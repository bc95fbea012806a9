/*
 * setAnimationDurtion below is ignored in this stub, whereas the library's RollPagerView uses it
 * to change how long its pager takes to turn a page.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * Stand-in for the RollViewPager library (not served here): a banner built on androidx ViewPager
 * that turns to the next page every play delay and shows a dot hint along its bottom edge.
 * Page clicks are the page views' own listeners.
 */
public class RollPagerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager pager;
    private ColorPointHintView hintView;
    private int playDelay;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            play();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        pager.addOnPageChangeListener(this);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        play();
    }

    /** The ViewPager keeps its own page-turn speed. */
    public void setAnimationDurtion(int duration) {
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        if (hintView != null) {
            hintView.setCount(adapter.getCount());
            hintView.setCurrent(0);
        }
        play();
    }

    public void setHintView(ColorPointHintView hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = hint;
        int h = (int) (16 * getResources().getDisplayMetrics().density);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM));
        hint.setCount(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
        hint.setCurrent(pager.getCurrentItem());
    }

    private void play() {
        removeCallbacks(next);
        if (playDelay > 0 && isAttachedToWindow()) {
            postDelayed(next, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageSelected(int position) {
        if (hintView != null) {
            hintView.setCurrent(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
