package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.0.x's classic header (not served here): a marker the layout
 * accepts; the refresh indicator shown is SwipeRefreshLayout's spinner.
 */
public class ClassicsHeader extends View {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
