package com.dalnenia.app.biswajitinvestment;

/** A scheme's returns over each period (percent) and its 52-week high and low NAV, as the scheme details call gives them. */
public class SchemeObjective {
    /**
     * The values stay as the answer's text, not numbers. A caller needing figures must parse them
     * and handle empty or null values.
     */
    private String OneYRRET, TwoYEARRET, ThreeYEARRET, FiveYEARRET, OneWEEKRET, OneMONTHRET, ThreeMONTHRET, SixMONTHRET,
            FiftyTwoWeekhHigh, FiftyTwoWeekLow;

    public String getOneYRRET() {
        return OneYRRET;
    }

    public String getTwoYEARRET() {
        return TwoYEARRET;
    }

    public String getThreeYEARRET() {
        return ThreeYEARRET;
    }

    public String getFiveYEARRET() {
        return FiveYEARRET;
    }

    public String getOneWEEKRET() {
        return OneWEEKRET;
    }

    public String getOneMONTHRET() {
        return OneMONTHRET;
    }

    public String getThreeMONTHRET() {
        return ThreeMONTHRET;
    }

    public String getSixMONTHRET() {
        return SixMONTHRET;
    }

    public String getFiftyTwoWeekhHigh() {
        return FiftyTwoWeekhHigh;
    }

    public String getFiftyTwoWeekLow() {
        return FiftyTwoWeekLow;
    }
}
