/*
 * TextView that draws its text with the icon font from the assets. The typeface is loaded once
 * into a static field and shared by every instance.
 */
package myview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示FontAwesome图标的TextView
 */
public class IconTextView extends TextView {

    private static Typeface font;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        }
        setTypeface(font);
    }
}
