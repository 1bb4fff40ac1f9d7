package com.dalnenia.app.biswajitinvestment;

import java.util.List;

/** The common server answer: a message and its rows. */
public class AssetsPojo {
    private String Message;
    /**
     * Null, not empty, when the answer has no ArrayOfResponse key.
     */
    private List<ArrayOfResponse> ArrayOfResponse;

    public String getMessage() {
        return Message;
    }

    public List<ArrayOfResponse> getArrayOfResponse() {
        return ArrayOfResponse;
    }
}
