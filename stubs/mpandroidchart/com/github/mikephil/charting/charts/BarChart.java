// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * A plain bar chart: one solid bar per entry in the data set's colours, in the slot of its label,
 * growing from zero (or from the axis' end when zero lies outside the values), over the grid
 * background; the labels are written under the slots and an enabled value axis is a line at its side.
 * With the left axis not starting at zero the axis begins a tenth of the values' span below the
 * smallest one. Nothing is drawn before data is set; the legend is not drawn.
 */
public class BarChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gridBackgroundColor = Color.LTGRAY;
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    // Description, touch (highlight, zoom, scale) and animation of the real chart: the plain
    // stand-in draws no description, ignores touches and draws at once.
    public void setDescription(String description) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void animateY(int durationMillis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, where the library writes its no-data text.
        if (data == null) {
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getYVals();
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
        for (BarEntry e : entries) {
            low = Math.min(low, e.getVal());
            high = Math.max(high, e.getVal());
        }
        if (axisLeft.isStartAtZero()) {
            low = Math.min(low, 0);
            high = Math.max(high, 0);
        } else {
            low -= (high - low) / 10;
        }
        if (high <= low) {
            low = high - 1;
        }
        float base = Math.max(low, Math.min(0, high));
        float text = 12 * getResources().getDisplayMetrics().density;
        RectF plot = new RectF(0, 0, getWidth(), getHeight() - 2 * text);
        float slot = plot.width() / Math.max(1, data.getXVals().size()), bar = slot * (1 - set.getBarSpacePercent() / 100);

        paint.setColor(gridBackgroundColor);
        canvas.drawRect(plot, paint);
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float left = plot.left + e.getXIndex() * slot + (slot - bar) / 2;
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, y(plot, low, high, Math.max(e.getVal(), base)), left + bar, y(plot, low, high, Math.min(e.getVal(), base)), paint);
        }
        paint.setColor(Color.BLACK);
        for (int x = 0; x < data.getXVals().size(); x += xAxis.getLabelsToSkip() + 1) {
            canvas.drawText(data.getXVals().get(x), plot.left + (x + 0.5f) * slot, plot.bottom + 1.5f * text, paint);
        }
        // Only a line is drawn; the library's axes also carry value labels and grid lines.
        if (axisLeft.isEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint);
        }
    }

    /** The height in the plot of a value on the axis from low to high. */
    private static float y(RectF plot, float low, float high, float value) {
        return plot.bottom - (value - low) / (high - low) * plot.height();
    }
}
