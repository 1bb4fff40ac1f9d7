// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * A plain pie chart: one solid slice per entry, its share of the total, in the data set's colours,
 * clockwise from the rotation angle; the legend's labels listed right of the pie. A tap on a slice
 * hands its entry to the listener, a tap beside the pie reports that nothing was selected.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private OnChartValueSelectedListener listener;
    private float rotationAngle;

    public PieChart(Context context) {
        super(context);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    // Look and motion of the real chart that the plain stand-in does not draw.
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColorTransparent(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void highlightValues(Highlight[] highlights) {
    }

    private float radius() {
        return Math.min(getWidth() / 2f, getHeight()) / 2f;
    }

    /** The slice's angle in degrees: its share of the sum of all entries. */
    private float sweep(int index) {
        List<Entry> entries = data.getDataSet().getYVals();
        float total = 0;
        for (Entry e : entries) {
            total += e.getVal();
        }
        return 360f * entries.get(index).getVal() / total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, where the library writes its no-data text.
        if (data == null) {
            return;
        }
        float r = radius(), cy = getHeight() / 2f, start = rotationAngle;
        float density = getResources().getDisplayMetrics().density, text = legend.getTextSize() * density;
        RectF pie = new RectF(0, cy - r, 2 * r, cy + r);
        paint.setTextSize(text);
        List<Entry> entries = data.getDataSet().getYVals();
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(pie, start, sweep(i), true, paint);
            start += sweep(i);
            if (legend.isEnabled()) {
                float y = cy - r + i * (text + legend.getYEntrySpace() * density);
                canvas.drawRect(2 * r + text, y, 2 * r + 2 * text, y + text, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(data.getXVals().get(entries.get(i).getXIndex()), 2 * r + 2.5f * text, y + text, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && data != null) {
            float r = radius(), dx = event.getX() - r, dy = event.getY() - getHeight() / 2f;
            double angle = ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360 + 360) % 360;
            List<Entry> entries = data.getDataSet().getYVals();
            for (int i = 0; dx * dx + dy * dy <= r * r && i < entries.size(); i++) {
                angle -= sweep(i);
                if (angle < 0) {
                    // Always data set 0 and an empty Highlight; the library's highlight names the
                    // touched slice's index and data set.
                    listener.onValueSelected(entries.get(i), 0, new Highlight());
                    return true;
                }
            }
            listener.onNothingSelected();
        }
        return true;
    }
}
