/*
 * Holds one row of a server answer, which Gson fills from JSON by exact field name, so each field
 * keeps the server's key and its case; keys a call does not send leave the field null, or false
 * for ZBFFlag. DatabaseHandler also turns rows into JSON to store holdings and back again,
 * matching HOLDING_COLUMNS against these field names, so renaming a holding field silently empties
 * that column. Rows read back from the holding table carry only those columns.
 */
package com.dalnenia.app.biswajitinvestment;

import java.util.List;

/** One row of a server answer; each call fills the fields it has. */
public class ArrayOfResponse {
    /**
     * Client list and onboarding fields, kept as the text the server sends; a number such as
     * ClientBasicInfoId is not parsed here.
     */
    private String ARNNO;
    private String OnBoardingFlag;
    /**
     * A primitive, so a missing key and a false value look the same; it is not among
     * HOLDING_COLUMNS, so rows read back from the holding table always give false.
     */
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
    /**
     * FolioNumber and FolioNo are separate fields: the holding report fills FolioNo, while
     * DatabaseHandler.getFolioNumber reads the FolioNo column into FolioNumber through
     * setFolioNumber, so its rows answer getFolioNumber and give null from getFolioNo.
     */
    private String FolioNumber;
    private String DividendOptionFlag;

    public String getAMC() {
        return AMC;
    }

    public String getAmcCode() {
        return AmcCode;
    }

    /**
     * Setters exist only for AMC, AmcCode and FolioNumber; every other field is written only by
     * Gson.
     */
    public void setAMC(String AMC) {
        this.AMC = AMC;
    }

    public void setAmcCode(String amcCode) {
        AmcCode = amcCode;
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

    /**
     * Amounts stay text as sent; callers must parse them before any arithmetic.
     */
    private String Units;
    private String CurrentValue;

    public String getUnits() {
        return Units;
    }

    public String getCurrentValue() {
        return CurrentValue;
    }

    private String SIPMINIMUMGAP;
    private String SIPMAXIMUMGAP;
    private String SIPMININSTALNO;
    private String SIPDATES;

    public String getSIPMINIMUMGAP() {
        return SIPMINIMUMGAP;
    }

    public String getSIPMAXIMUMGAP() {
        return SIPMAXIMUMGAP;
    }

    public String getsIPMININSTALNO() {
        return SIPMININSTALNO;
    }

    public String getSIPDATES() {
        return SIPDATES;
    }

    /** A holding report row's message: the first row's is "Record Exists" when there are holdings. */
    private String Message;
    /** The other holding fields, kept in the holding table as they come (DatabaseHandler.HOLDING_COLUMNS). */
    private String SchemeName, FolioNo, PurchaseUnits, NotinalGainLoss, PurchaseAmount, CurrentAmount, MutualFundType,
            PurPrice, NAV, Days, Dividend, DividendPaid, AbsReturn, CAGR, SchemeCode;

    public String getMessage() {
        return Message;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public String getSchemeCode() {
        return SchemeCode;
    }

    /** A fund list row (the factsheet's funds): the scheme's name, type, 1- and 3-year returns, codes and AMC (in AMC). */
    private String MutualFund, FundType, OneYearReturn, ThreeYearReturn, SCHEMECODE, AMCCODE;
    /** The scheme details call's row: the scheme's returns and 52-week high and low. */
    private List<SchemeObjective> SchemeObjective;

    public String getMutualFund() {
        return MutualFund;
    }

    public String getFundType() {
        return FundType;
    }

    public String getOneYearReturn() {
        return OneYearReturn;
    }

    public String getThreeYearReturn() {
        return ThreeYearReturn;
    }

    public String getSCHEMECODE() {
        return SCHEMECODE;
    }

    public String getAMCCODE() {
        return AMCCODE;
    }

    /**
     * Null when the answer has no SchemeObjective key, as in the rows of other calls.
     */
    public List<SchemeObjective> getSchemeObjective() {
        return SchemeObjective;
    }
    public String getFolioNo() {
        return FolioNo;
    }

    public String getPurchaseUnits() {
        return PurchaseUnits;
    }

    public String getNotinalGainLoss() {
        return NotinalGainLoss;
    }

    public String getPurchaseAmount() {
        return PurchaseAmount;
    }

    public String getCurrentAmount() {
        return CurrentAmount;
    }

    public String getMutualFundType() {
        return MutualFundType;
    }

    public String getPurPrice() {
        return PurPrice;
    }

    public String getNAV() {
        return NAV;
    }

    public String getDays() {
        return Days;
    }

    public String getDividend() {
        return Dividend;
    }

    public String getDividendPaid() {
        return DividendPaid;
    }

    public String getAbsReturn() {
        return AbsReturn;
    }

    public String getCAGR() {
        return CAGR;
    }
}
