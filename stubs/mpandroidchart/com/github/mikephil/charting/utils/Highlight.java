// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.utils;

/** A selected value, handed to the selection listener; the app only names the type. */
public class Highlight {
}
