/*
 * Keeps the insta-redemption form values as strings in a private SharedPreferences file, with one
 * public key constant for each field. The constructor opens the file and creates a single editor
 * that every Put method reuses; each Put writes one key and commits synchronously, so the value is
 * on disk before the call returns. Each Get returns the stored string, or "" when the key was
 * never written or was cleared by clearData.
 */
package com.dalnenia.app.biswajitinvestment;

import android.content.Context;
import android.content.SharedPreferences;

public class InstaRedemption_SessionManager {
    SharedPreferences pref;
    /**
     * Created once in the constructor and reused, so every commit also writes any other pending
     * puts on this editor.
     */
    SharedPreferences.Editor editor;
    Context context;
    /**
     * The file name shared by every instance, so separate instances read and write the same
     * values.
     */
    private static final String PREF_NAME = "insta_redemptionsession";
    public static final String KEY_INSTA_FOLIO_NUMBER = "key_insta_folio_number";
    public static final String KEY_INSTA_TAX_STATUS = "key_insta_tax_status";
    public static final String KEY_INSTA_PAN_NUMBER = "key_insta_pan_number";
    public static final String KEY_INSTA_HOLDING_TYPE = "key_insta_holding_type";
    public static final String KEY_INSTA_IMPS_MAX_REDEMPTION = "key_insta_imps_max_redemption";
    public static final String KEY_INSTA_REDEMPTION_AMOUNT = "key_insta_redemption_amount";
    public static final String KEY_INSTA_BANK_NAME = "key_insta_bank_name";
    public static final String KEY_INSTA_ACCOUNT_TYPE = "key_insta_account_type";
    public static final String KEY_INSTA_ACCOUNT_NUMBER = "key_insta_account_number";
    public static final String KEY_INSTA_PAYOUT_MECHANISM = "key_insta_payout_mechanism";
    public static final String KEY_INSTA_BANK_ADDRESS = "key_insta_bank_address";
    public static final String KEY_INSTA_BANK_CITY = "key_insta_bank_city";
    public static final String KEY_INSTA_NEFT_IFSC_CODE = "key_insta_neft_ifsc_code";
    public static final String KEY_INSTA_IFSC_CODE = "key_insta_ifsc_code";
    public static final String KEY_INSTA_TYPE = "key_insta_type";
    public static final String KEY_INSTA_PAYOUT_DESC = "key_insta_payout_desc";
    public static final String KEY_INSTA_OTP_NUMBER = "key_insta_otp_number";

/**
 * Both the preferences and the editor are created here, so an instance is usable right after
 * construction.
 */
public InstaRedemption_SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        }
        /**
         * Removes every key in this file, after which each getter returns "" until its value is
         * written again.
         */
        public void clearData() {
        editor.clear();
        editor.commit();
        }
    /**
     * Every Put method follows this pattern: putString on the shared editor, then commit, which
     * blocks until the write finishes.
     */
    public void PutInstaFolioNumber(String value) {
        editor.putString(KEY_INSTA_FOLIO_NUMBER, value);
        editor.commit();
    }
    /**
     * Every getter falls back to "" rather than null, so callers cannot tell a missing value from
     * a stored empty string.
     */
    public String GetInstaFolioNumber() {
        return pref.getString(KEY_INSTA_FOLIO_NUMBER, "");
    }
    public void PutInstaTaxStatus(String value) {
        editor.putString(KEY_INSTA_TAX_STATUS, value);
        editor.commit();
    }
    public String GetInstaTaxStatus() {
        return pref.getString(KEY_INSTA_TAX_STATUS, "");
    }
    public void PutInstaPanNumber(String value) {
        editor.putString(KEY_INSTA_PAN_NUMBER, value);
        editor.commit();
    }
    public String GetInstaPanNumber() {
        return pref.getString(KEY_INSTA_PAN_NUMBER, "");
    }
    public void PutInstaHoldingType(String value) {
        editor.putString(KEY_INSTA_HOLDING_TYPE, value);
        editor.commit();
    }
    public String GetInstaHoldingType() {
        return pref.getString(KEY_INSTA_HOLDING_TYPE, "");
    }
    /**
     * Stored as a string under the key for the maximum redemption amount, so a caller must parse
     * it before comparing it with an amount.
     */
    public void PutInstaMaxRedemptionAmount(String value) {
        editor.putString(KEY_INSTA_IMPS_MAX_REDEMPTION, value);
        editor.commit();
    }
    public String GetInstaMaxRedemptionAmount() {
        return pref.getString(KEY_INSTA_IMPS_MAX_REDEMPTION, "");
    }

    /**
     * The amount the user entered is kept under a separate key from the maximum, so both can be
     * read back for the same redemption.
     */
    public void PutInstaInputRedeemAmount(String value) {
        editor.putString(KEY_INSTA_REDEMPTION_AMOUNT, value);
        editor.commit();
    }
    public String GetInstaInputRedeemAmount() {
        return pref.getString(KEY_INSTA_REDEMPTION_AMOUNT, "");
    }

    public void PutInstaBankName(String value) {
        editor.putString(KEY_INSTA_BANK_NAME, value);
        editor.commit();
    }
    public String GetInstaBankName() {
        return pref.getString(KEY_INSTA_BANK_NAME, "");
    }

    public void PutInstaBankAccountType(String value) {
        editor.putString(KEY_INSTA_ACCOUNT_TYPE, value);
        editor.commit();
    }
    public String GetInstaBankAccountType() {
        return pref.getString(KEY_INSTA_ACCOUNT_TYPE, "");
    }

    public void PutInstaBankAccountNumber(String value) {
        editor.putString(KEY_INSTA_ACCOUNT_NUMBER, value);
        editor.commit();
    }
    public String GetInstaBankAccountNumber() {
        return pref.getString(KEY_INSTA_ACCOUNT_NUMBER, "");
    }
    public void PutInstaPayoutMechanism(String value) {
        editor.putString(KEY_INSTA_PAYOUT_MECHANISM, value);
        editor.commit();
    }
    public String GetInstaPayoutMechanism() {
        return pref.getString(KEY_INSTA_PAYOUT_MECHANISM, "");
    }
    public void PutInstaBankAddress(String value) {
        editor.putString(KEY_INSTA_BANK_ADDRESS, value);
        editor.commit();
    }
    public String GetInstaBankAddress() {
        return pref.getString(KEY_INSTA_BANK_ADDRESS, "");
    }
    public void PutInstaBankCity(String value) {
        editor.putString(KEY_INSTA_BANK_CITY, value);
        editor.commit();
    }
    public String GetInstaBankCity() {
        return pref.getString(KEY_INSTA_BANK_CITY, "");
    }

    /**
     * The NEFT IFSC code and the plain IFSC code use separate keys, so writing one never changes
     * the other.
     */
    public void PutInsta_NEFT_IFSC_CODE(String value) {
        editor.putString(KEY_INSTA_NEFT_IFSC_CODE, value);
        editor.commit();
    }
    public String GetInsta_NEFT_IFSC_CODE() {
        return pref.getString(KEY_INSTA_NEFT_IFSC_CODE, "");
    }
    public void PutInsta_IFSC_CODE(String value) {
        editor.putString(KEY_INSTA_IFSC_CODE, value);
        editor.commit();
    }
    public String GetInsta_IFSC_CODE() {
        return pref.getString(KEY_INSTA_IFSC_CODE, "");
    }

    /**
     * Stored under KEY_INSTA_TYPE, the key constant whose name does not include "bank".
     */
    public void PutInsta_BnkType(String value) {
        editor.putString(KEY_INSTA_TYPE, value);
        editor.commit();
    }
    public String GetInsta_BnkType() {
        return pref.getString(KEY_INSTA_TYPE, "");
    }
    /**
     * Writes the payout description under KEY_INSTA_PAYOUT_DESC and commits it at once.
     */
    public void PutInsta_PayoutDesc(String value) {
        editor.putString(KEY_INSTA_PAYOUT_DESC, value);
        editor.commit();
    }
    /**
     * The OTP is kept as a plain string in this private preferences file until clearData or a new
     * put replaces it.
     */
    public void PutInsta_OTPNumber(String value) {
        editor.putString(KEY_INSTA_OTP_NUMBER, value);
        editor.commit();
    }
    public String GetInsta_OTPNumber() {
        return pref.getString(KEY_INSTA_OTP_NUMBER, "");
    }

}
