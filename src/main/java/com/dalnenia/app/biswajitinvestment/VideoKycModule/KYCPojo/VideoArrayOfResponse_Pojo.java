package com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo;

import java.util.List;

/** A getDropdownMaster answer: the flag ("0" when it succeeded) and its rows. */
public class VideoArrayOfResponse_Pojo {
    private String Flag;
    private List<VideoKYC_ArrayOfResponse> ArrayOfResponse;

    public String getFlag() {
        return Flag;
    }

    public List<VideoKYC_ArrayOfResponse> getArrayOfResponse() {
        return ArrayOfResponse;
    }
}
