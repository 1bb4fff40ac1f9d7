package com.dalnenia.app.biswajitinvestment.Calculator;

import android.text.InputFilter;
import android.text.Spanned;

/** Refuses an edit whose resulting text is a number outside [min, max]; deletions and partial entries such as "8." pass. */
public class CustomRangeInputFilter implements InputFilter {
    private final double min, max;

    public CustomRangeInputFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit. For example, typing "3" at the end of "12"
        // gives "123".
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        try {
            double value = Double.parseDouble(result);
            // start < end refuses only insertions; a deletion that leaves an out-of-range number
            // still passes.
            if (start < end && (value < min || value > max)) {
                return "";
            }
        } catch (NumberFormatException e) {
            // not a number yet, such as "" or "."
        }
        // Null keeps the edit as typed.
        return null;
    }
}
