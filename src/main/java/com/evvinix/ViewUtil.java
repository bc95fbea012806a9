/*
 * Builds small text tags into a layout from a comma-separated string. Existing tags are cleared
 * first, so a row can be filled again.
 */
package com.evvinix;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.SysUtils;

/**
 * 列表行中的小标签
 */
public class ViewUtil {

    /**
     * 按逗号分隔的属性填充一行标签
     */
    public static void initTagView(Context context, LinearLayout layout, String natureIds) {
        layout.removeAllViews();
        int padding = SysUtils.dp2px(context, 4);
        // Each comma-separated part becomes one trimmed tag: "A, B" gives A and B. An empty string
        // still yields one blank tag.
        for (String nature : natureIds.split(",")) {
            TextView tag = new TextView(context);
            tag.setText(nature.trim());
            tag.setTextSize(10);
            tag.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tag.setBackgroundColor(context.getResources().getColor(R.color.page_background));
            tag.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            layout.addView(tag, params);
        }
    }
}
