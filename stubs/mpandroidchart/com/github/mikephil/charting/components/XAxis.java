// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.components;

/** The label axis: the stand-in writes the labels under the bars, leaving out the given number after each one written. */
public class XAxis {
    public enum XAxisPosition { BOTTOM }

    private int labelsToSkip;

    public void setLabelsToSkip(int count) {
        // A negative count is kept; the library takes zero.
        labelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    // The stand-in always writes the labels at the bottom and draws no grid.
    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
