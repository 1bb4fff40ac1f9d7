package com.dalnenia.app.biswajitinvestment;

/** One scheme of the scheme list. */
public class GetNewSchemes_ArrayOfResponse {
    /**
     * There are no setters; only the server's answer fills these two values.
     */
    private String SchemeName;
    private String SchemeCode;

    public String getSchemeName() {
        return SchemeName;
    }

    public String getSchemeCode() {
        return SchemeCode;
    }
}
