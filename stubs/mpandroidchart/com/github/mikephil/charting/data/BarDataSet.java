// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

/** The entries of a bar chart, the colours of its bars (used in turn) and the space beside each bar. */
public class BarDataSet {
    private final List<BarEntry> yVals;
    private List<Integer> colors = Collections.singletonList(Color.GRAY);
    private float barSpacePercent;

    /**
     * The label is dropped; the library keeps it for the legend.
     */
    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals;
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    /** Takes colour values (not resource ids). */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** The share (in percent) of each bar's slot that is left empty. */
    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}
