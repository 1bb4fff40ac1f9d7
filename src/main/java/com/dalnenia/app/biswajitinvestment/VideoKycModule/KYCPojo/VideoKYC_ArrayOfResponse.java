package com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo;

/** One row of a getDropdownMaster answer: JSON text that holds the list as "Table". */
public class VideoKYC_ArrayOfResponse {
    private String Outputstring;

    public String getOutputstring() {
        return Outputstring;
    }
}
