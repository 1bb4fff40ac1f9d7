// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.utils;

/** The format for values drawn on slices; the stand-in chart draws no values, so it formats nothing. */
public class PercentFormatter {
}
