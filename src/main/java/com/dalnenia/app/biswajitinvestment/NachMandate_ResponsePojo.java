package com.dalnenia.app.biswajitinvestment;

/** The answer to the mandate check of a SIP mode: Flag "0" when the client's mandate is registered. */
public class NachMandate_ResponsePojo {
    /**
     * Kept as the answer's text; "0" is the registered case.
     */
    private String Flag;

    public String getFlag() {
        return Flag;
    }
}
