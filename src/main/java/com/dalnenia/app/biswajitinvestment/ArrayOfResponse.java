package com.dalnenia.app.biswajitinvestment;

/** One row of a server answer; each call fills the fields it has. */
public class ArrayOfResponse {
    private String ARNNO;
    private String OnBoardingFlag;
    private boolean ZBFFlag;
    private String ClientBasicInfoId;
    private String Name;
    private String UccCode;
    private String UserType;
    private String ClientRedeemFlag;
    private String ClientSwitchFlag;

    public String getARNNO() {
        return ARNNO;
    }

    public String getOnBoardingFlag() {
        return OnBoardingFlag;
    }

    public boolean isZBFFlag() {
        return ZBFFlag;
    }

    public String getClientBasicInfoId() {
        return ClientBasicInfoId;
    }

    public String getName() {
        return Name;
    }

    public String getUccCode() {
        return UccCode;
    }

    public String getUserType() {
        return UserType;
    }

    public String getClientRedeemFlag() {
        return ClientRedeemFlag;
    }

    public String getClientSwitchFlag() {
        return ClientSwitchFlag;
    }

    private String AMC;
    private String AmcCode;
    private String FolioNumber;
    private String DividendOptionFlag;

    public String getAMC() {
        return AMC;
    }

    public String getAmcCode() {
        return AmcCode;
    }

    public String getFolioNumber() {
        return FolioNumber;
    }

    public void setFolioNumber(String folioNumber) {
        FolioNumber = folioNumber;
    }

    public String getDividendOptionFlag() {
        return DividendOptionFlag;
    }
}
