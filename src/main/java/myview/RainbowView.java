/*
 * Draws three concentric half rings for the 冲, 稳 and 保 tiers, with a line of text under them
 * giving each tier's college count. init posts the positioning code to the server, counts the
 * returned colleges by typeId into counts, and redraws. Until a usable reply arrives, or after a
 * reply with a false status, the text reads 暂无定位结果. A network error only prints the stack trace
 * and leaves the last drawing in place.
 */
package myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import bean.college.College;
import bean.result.ResponseMessage;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.http.OkHttpClientManager;

/**
 * 定位彩虹图：按定位结果把目标院校分成冲（高于定位）、稳（匹配）、保（低于定位）三道彩虹，标出各档院校数
 */
public class RainbowView extends View {

    /**
     * NAMES, COLORS and counts share one index order: 0 is 冲, 1 is 稳, 2 is 保. Index 0 is the
     * outermost ring.
     */
    private static final String[] NAMES = {"冲", "稳", "保"};
    private static final int[] COLORS = {0xFFF0605A, 0xFFF5B041, 0xFF47A3F9};
    private int[] counts = new int[3];
    /**
     * onDraw reads this together with counts to choose between the counts text and the no-data
     * text.
     */
    private boolean hasData = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RainbowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * “去定位”入口：各处调用都传 false，图上不设入口
     */
    public void showLocationBtn(boolean show) {
    }

    /**
     * 取该定位（scoreTpCd）的目标院校并重画；两处布尔参数各处调用都传 true
     */
    public void init(Integer scoreTpCd, boolean reload, FragmentActivity activity, boolean showNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("scoreTpCd", scoreTpCd + "");
        OkHttpClientManager.postAsyn("https://www.wish-service.example:4443/app/admin/wish/getGoalCollege.do",
                new OkHttpClientManager.ResultCallback<ResponseMessage<List<College>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(ResponseMessage<List<College>> response) {
                        // A fresh array on each reply, so repeated init calls never add to old
                        // counts.
                        counts = new int[3];
                        // A false status and a null list both lead to the no-data text.
                        hasData = response.getStatus() && response.getObject() != null;
                        if (hasData) {
                            // typeId 1 高于定位，0 匹配，2 低于定位
                            for (College college : response.getObject()) {
                                Integer t = college.getTypeId();
                                // A null typeId, or any value other than 0, 1 or 2, falls into no
                                // tier. For example, types 1, 1, 0, 2, 3 give counts 2, 1, 1.
                                if (t != null && t == 1) counts[0]++;
                                else if (t != null && t == 0) counts[1]++;
                                else if (t != null && t == 2) counts[2]++;
                            }
                        }
                        invalidate();
                    }
                }, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        // The centre sits 30dp above the bottom, leaving room for the text line drawn 10dp above
        // the bottom.
        float cy = getHeight() - 30 * density;
        // The radius is half the width or the centre's height from the top, whichever is smaller,
        // minus a 10dp margin.
        float r = Math.min(cx, cy) - 10 * density;
        // Each ring is a fifth of the radius wide, so the three rings fill the outer three fifths
        // and the inner two fifths stay empty. For example, r = 100 gives stroke 20 and ring radii
        // of 90, 70 and 50.
        float band = r / 5;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(band);
        for (int i = 0; i < 3; i++) {
            float rr = r - band / 2 - i * band;
            paint.setColor(COLORS[i]);
            // A start of 180 and a sweep of 180 draw the upper half, from the left through the top
            // to the right.
            canvas.drawArc(new RectF(cx - rr, cy - rr, cx + rr, cy + rr), 180, 180, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = !hasData ? "暂无定位结果" : NAMES[0] + " " + counts[0] + "所   " + NAMES[1] + " " + counts[1] + "所   "
                + NAMES[2] + " " + counts[2] + "所";
        canvas.drawText(text, cx, getHeight() - 10 * density, paint);
    }
}
