package com.dalnenia.app.biswajitinvestment;

import java.util.List;

/** The onboarding-flag answer: one entry with the ARN number, the onboarding flag and the ZBF flag. */
public class OnBoard_Response {
    /**
     * The shared ArrayOfResponse row type is reused, and the single entry is read at index 0.
     */
    private List<ArrayOfResponse> ArrayOfResponse;

    public List<ArrayOfResponse> getArrayOfResponse() {
        return ArrayOfResponse;
    }
}
