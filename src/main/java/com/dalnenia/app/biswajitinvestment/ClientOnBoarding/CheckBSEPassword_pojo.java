package com.dalnenia.app.biswajitinvestment.ClientOnBoarding;

/** The answer to the BSE credential check: Flag "0" when the account is connected. */
public class CheckBSEPassword_pojo {
    /**
     * A String, so "0" is compared as text.
     */
    private String Flag;

    public String getFlag() {
        return Flag;
    }
}
