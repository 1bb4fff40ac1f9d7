package com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo;

/**
 * The body of a getDropdownMaster call: the API credentials, the flag that names the list and its
 * arguments. Gson writes each field under its own name.
 */
public class KYC_MasterRequestPojo {
    private String ASUSERNAME, ASPASSWORD, ASPASSKEY, ASFLAG, ASARGUMENT1, ASARGUMENT2, ASARGUMENT3,
            ASARGUMENT4, ASARGUMENT5, ASARGUMENT6, ASARGUMENT7, ASARGUMENT8, ASARGUMENT9,
            ASARGUMENT10, ASARGUMENT11, ASARGUMENT12, ASARGUMENT13, ASARGUMENT14, ASARGUMENT15,
            ASARGUMENT16, ASUSERFROM, ASMINFO;

    public void setASUSERNAME(String ASUSERNAME) {
        this.ASUSERNAME = ASUSERNAME;
    }

    public void setASPASSWORD(String ASPASSWORD) {
        this.ASPASSWORD = ASPASSWORD;
    }

    public void setASPASSKEY(String ASPASSKEY) {
        this.ASPASSKEY = ASPASSKEY;
    }

    public void setASFLAG(String ASFLAG) {
        this.ASFLAG = ASFLAG;
    }

    public void setASARGUMENT1(String ASARGUMENT1) {
        this.ASARGUMENT1 = ASARGUMENT1;
    }

    public void setASARGUMENT2(String ASARGUMENT2) {
        this.ASARGUMENT2 = ASARGUMENT2;
    }

    public void setASARGUMENT3(String ASARGUMENT3) {
        this.ASARGUMENT3 = ASARGUMENT3;
    }

    public void setASARGUMENT4(String ASARGUMENT4) {
        this.ASARGUMENT4 = ASARGUMENT4;
    }

    public void setASARGUMENT5(String ASARGUMENT5) {
        this.ASARGUMENT5 = ASARGUMENT5;
    }

    public void setASARGUMENT6(String ASARGUMENT6) {
        this.ASARGUMENT6 = ASARGUMENT6;
    }

    public void setASARGUMENT7(String ASARGUMENT7) {
        this.ASARGUMENT7 = ASARGUMENT7;
    }

    public void setASARGUMENT8(String ASARGUMENT8) {
        this.ASARGUMENT8 = ASARGUMENT8;
    }

    public void setASARGUMENT9(String ASARGUMENT9) {
        this.ASARGUMENT9 = ASARGUMENT9;
    }

    public void setASARGUMENT10(String ASARGUMENT10) {
        this.ASARGUMENT10 = ASARGUMENT10;
    }

    public void setASARGUMENT11(String ASARGUMENT11) {
        this.ASARGUMENT11 = ASARGUMENT11;
    }

    public void setASARGUMENT12(String ASARGUMENT12) {
        this.ASARGUMENT12 = ASARGUMENT12;
    }

    public void setASARGUMENT13(String ASARGUMENT13) {
        this.ASARGUMENT13 = ASARGUMENT13;
    }

    public void setASARGUMENT14(String ASARGUMENT14) {
        this.ASARGUMENT14 = ASARGUMENT14;
    }

    public void setASARGUMENT15(String ASARGUMENT15) {
        this.ASARGUMENT15 = ASARGUMENT15;
    }

    public void setASARGUMENT16(String ASARGUMENT16) {
        this.ASARGUMENT16 = ASARGUMENT16;
    }

    public void setASUSERFROM(String ASUSERFROM) {
        this.ASUSERFROM = ASUSERFROM;
    }

    public void setASMINFO(String ASMINFO) {
        this.ASMINFO = ASMINFO;
    }
}
