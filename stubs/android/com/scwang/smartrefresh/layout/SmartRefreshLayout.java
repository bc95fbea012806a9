package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x (not served here): pull-to-refresh is androidx
 * SwipeRefreshLayout; load-more fires when the content (the direct child, a scrolling view) is
 * scrolled to its bottom end.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private OnLoadmoreListener loadmoreListener;
    private boolean loadmoreEnabled;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The header is shown as SwipeRefreshLayout's own spinner. */
    public void setRefreshHeader(ClassicsHeader header) {
    }

    public void setEnableLoadmore(boolean enable) {
        loadmoreEnabled = enable;
    }

    /** There is no footer view to move. */
    public void setEnableFooterTranslationContent(boolean enable) {
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    /** The load-more call has no indicator of its own to close. */
    @Override
    public RefreshLayout finishLoadmore() {
        return this;
    }

    /** Watches each child the layout holds; the content is the one that scrolls. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (y != oldY && !v.canScrollVertically(1) && loadmoreEnabled && loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        });
    }
}
