// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

/** The entries of a pie and the colours of its slices, used in turn. */
public class PieDataSet {
    private final List<Entry> yVals;
    private int[] colors = {Color.GRAY};

    /**
     * The label is dropped; the library keeps it as the set's label.
     */
    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    /** Takes colour resource ids and resolves them through the context. */
    public void setColors(int[] colorIds, Context context) {
        colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = context.getResources().getColor(colorIds[i]);
        }
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    // Look of the real chart that the plain stand-in does not draw (gaps, selection, value texts).
    public void setSliceSpace(float degrees) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setValueTextColor(int color) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
