// Stand-in for MPAndroidChart (not served by the package registries): only what the app calls.
package com.github.mikephil.charting.animation;

/** The animation curves the app names; the stand-in chart draws at once and animates nothing. */
public class Easing {
    /**
     * The library offers many more curves than this one.
     */
    public enum EasingOption { EaseInOutCirc }
}
