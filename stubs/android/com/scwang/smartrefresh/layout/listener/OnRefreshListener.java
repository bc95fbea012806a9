package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.0.x's pull-to-refresh listener (not served here). */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
