// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** How the chart lists its labels: shown or not, text size (dp) and colour, space between rows (dp). */
public class Legend {
    public enum LegendPosition { RIGHT_OF_CHART_CENTER }

    private boolean enabled = true;
    private float textSize = 10;
    private int textColor = Color.BLACK;
    private float yEntrySpace = 5;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stored as given; the library clamps it to 6 to 24 dp.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    // The stand-in always lists the labels right of the pie.
    public void setPosition(LegendPosition position) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYOffset(float offset) {
    }
}
