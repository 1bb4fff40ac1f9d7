package com.dalnenia.app.biswajitinvestment;

import java.util.List;

/** The answer of the scheme list: its rows. */
public class GetNewSchemes_Response {
    /**
     * The only field, with no setter; only the server's answer fills it.
     */
    private List<GetNewSchemes_ArrayOfResponse> ArrayOfResponse;

    public List<GetNewSchemes_ArrayOfResponse> getArrayOfResponse() {
        return ArrayOfResponse;
    }
}
