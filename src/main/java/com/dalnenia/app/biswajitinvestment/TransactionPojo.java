package com.dalnenia.app.biswajitinvestment;

/** A scheme's minimum amounts: F9 for a first purchase, F10 for an additional one. */
public class TransactionPojo {
    private String F9;
    private String F10;

    public String getF9() {
        return F9;
    }

    public String getF10() {
        return F10;
    }
}
