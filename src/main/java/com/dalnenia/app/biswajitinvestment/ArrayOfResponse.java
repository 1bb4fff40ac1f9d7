package com.dalnenia.app.biswajitinvestment;

/** One row of a server answer; each call fills the fields it has. */
public class ArrayOfResponse {
    private String ARNNO;
    private String OnBoardingFlag;
    private boolean ZBFFlag;

    public String getARNNO() {
        return ARNNO;
    }

    public String getOnBoardingFlag() {
        return OnBoardingFlag;
    }

    public boolean isZBFFlag() {
        return ZBFFlag;
    }
}
