package com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo;

/** One entry of a drop-down list: its code and the description that is shown. */
public class DropDownPojo {
    private String CODE;
    private String CODE_DESCRIPTION;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getCODE_DESCRIPTION() {
        return CODE_DESCRIPTION;
    }

    public void setCODE_DESCRIPTION(String CODE_DESCRIPTION) {
        this.CODE_DESCRIPTION = CODE_DESCRIPTION;
    }
}
