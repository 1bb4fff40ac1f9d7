package com.dalnenia.app.biswajitinvestment.VideoKycModule;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The KYC forms' session: the communication address, the permanent ("Per") address and whether
 * the two are the same, in a private SharedPreferences file, with one put (and get, where the forms
 * read it) per key. Getters default to "", the same-address flag to "different", the only value the
 * communication forms set, so that a permanent form opened first takes its own address.
 */
public class SessionManager_KYC {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    int PRIVATE_MODE = 0;
    public static final String PREF_NAME = "kyc_session";
    public static final String KEY_CLIENT_ADDRESS_PROOF_TYPE = "key_client_address_proof_type";
    public static final String KEY_CLIENT_ADDRESS_PROOF_TYPE_ID = "key_client_address_proof_type_id";
    public static final String KEY_CLIENT_ADDRESS_PROOF = "key_client_address_proof";
    public static final String KEY_CLIENT_ADDRESS_PROOF_ID = "key_client_address_proof_id";
    public static final String KEY_CLIENT_ADDRESS_PROOF_EXPIRY_DATE_COMM = "key_client_address_proof_expiry_date_comm";
    public static final String KEY_CLIENT_IDENTIFICATION_NUMBER = "key_client_identification_number";
    public static final String KEY_CLIENT_ADDRESS_LINE_ONE = "key_client_address_line_one";
    public static final String KEY_CLIENT_ADDRESS_LINE_TWO = "key_client_address_line_two";
    public static final String KEY_CLIENT_ADDRESS_PIN_CODE = "key_client_address_pin_code";
    public static final String KEY_CLIENT_ADDRESS_CITY = "key_client_address_city";
    public static final String KEY_CLIENT_ADDRESS_DISTRICT = "key_client_address_district";
    public static final String KEY_CLIENT_ADDRESS_STATE = "key_client_address_state";
    public static final String KEY_CLIENT_ADDRESS_STATE_ID = "key_client_address_state_id";
    public static final String KEY_CLIENT_ADDRESS_COUNTRY = "key_client_address_country";
    public static final String KEY_CLIENT_SAME_ADDRESS_FLAG = "key_client_same_address_flag";
    public static final String KEY_CLIENT_ADDRESS_PROOF_TYPE_PER = "key_client_address_proof_type_per";
    public static final String KEY_CLIENT_ADDRESS_PROOF_TYPE_ID_PER = "key_client_address_proof_type_id_per";
    public static final String KEY_CLIENT_ADDRESS_PROOF_PER = "key_client_address_proof_per";
    public static final String KEY_CLIENT_ADDRESS_PROOF_ID_PER = "key_client_address_proof_id_per";
    public static final String KEY_CLIENT_ADDRESS_PROOF_EXPIRY_DATE_PER = "key_client_address_proof_expiry_date_per";
    public static final String KEY_CLIENT_IDENTIFICATION_NUMBER_PER = "key_client_identification_number_per";
    public static final String KEY_CLIENT_ADDRESS_LINE_ONE_PER = "key_client_address_line_one_per";
    public static final String KEY_CLIENT_ADDRESS_LINE_TWO_PER = "key_client_address_line_two_per";
    public static final String KEY_CLIENT_ADDRESS_PIN_CODE_PER = "key_client_address_pin_code_per";
    public static final String KEY_CLIENT_ADDRESS_CITY_PER = "key_client_address_city_per";
    public static final String KEY_CLIENT_ADDRESS_DISTRICT_PER = "key_client_address_district_per";
    public static final String KEY_CLIENT_ADDRESS_STATE_PER = "key_client_address_state_per";
    public static final String KEY_CLIENT_ADDRESS_STATE_ID_PER = "key_client_address_state_id_per";
    public static final String KEY_CLIENT_ADDRESS_COUNTRY_PER = "key_client_address_country_per";

    public SessionManager_KYC(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void PutClientAddressProofType(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_TYPE, key);
        editor.commit();
    }

    public String GetClientAddressProofType() {
        return pref.getString(KEY_CLIENT_ADDRESS_PROOF_TYPE, "");
    }

    public void PutClientAddressProofTypeID(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_TYPE_ID, key);
        editor.commit();
    }

    public String GetClientAddressProofTypeID() {
        return pref.getString(KEY_CLIENT_ADDRESS_PROOF_TYPE_ID, "");
    }

    public void PutClientAddressProof(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF, key);
        editor.commit();
    }

    public String GetClientAddressProof() {
        return pref.getString(KEY_CLIENT_ADDRESS_PROOF, "");
    }

    public void PutClientAddressProofID(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_ID, key);
        editor.commit();
    }

    public String GetClientAddressProofID() {
        return pref.getString(KEY_CLIENT_ADDRESS_PROOF_ID, "");
    }

    public void PutClientAddressProofExpiryDate_Comm(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_EXPIRY_DATE_COMM, key);
        editor.commit();
    }

    public String GetClientAddressProofExpDate_Comm() {
        return pref.getString(KEY_CLIENT_ADDRESS_PROOF_EXPIRY_DATE_COMM, "");
    }

    public void PutClientIdentificationNumber(String key) {
        editor.putString(KEY_CLIENT_IDENTIFICATION_NUMBER, key);
        editor.commit();
    }

    public String GetClientIdentificationNumber() {
        return pref.getString(KEY_CLIENT_IDENTIFICATION_NUMBER, "");
    }

    public void PutClientAddressLineOne(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_LINE_ONE, key);
        editor.commit();
    }

    public String GetClientAddressLineOne() {
        return pref.getString(KEY_CLIENT_ADDRESS_LINE_ONE, "");
    }

    public void PutClientAddressLineTwo(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_LINE_TWO, key);
        editor.commit();
    }

    public String GetClientAddressLineTwo() {
        return pref.getString(KEY_CLIENT_ADDRESS_LINE_TWO, "");
    }

    public void PutClientAddressPinCode(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PIN_CODE, key);
        editor.commit();
    }

    public String GetClientAddressPinCode() {
        return pref.getString(KEY_CLIENT_ADDRESS_PIN_CODE, "");
    }

    public void PutClientAddressCity(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_CITY, key);
        editor.commit();
    }

    public String GetClientAddressCity() {
        return pref.getString(KEY_CLIENT_ADDRESS_CITY, "");
    }

    public void PutClientAddressDistrict(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_DISTRICT, key);
        editor.commit();
    }

    public String GetClientAddressDistrict() {
        return pref.getString(KEY_CLIENT_ADDRESS_DISTRICT, "");
    }

    public void PutClientAddressState(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_STATE, key);
        editor.commit();
    }

    public String GetClientAddressState() {
        return pref.getString(KEY_CLIENT_ADDRESS_STATE, "");
    }

    public void PutClientAddressStateID(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_STATE_ID, key);
        editor.commit();
    }

    public String GetClientAddressStateID() {
        return pref.getString(KEY_CLIENT_ADDRESS_STATE_ID, "");
    }

    public void PutClientAddressCountry(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_COUNTRY, key);
        editor.commit();
    }

    public String GetClientAddressCountry() {
        return pref.getString(KEY_CLIENT_ADDRESS_COUNTRY, "");
    }

    public void PutClientSameAddressFlag(String key) {
        editor.putString(KEY_CLIENT_SAME_ADDRESS_FLAG, key);
        editor.commit();
    }

    public String GetClientSameAddressFlag() {
        return pref.getString(KEY_CLIENT_SAME_ADDRESS_FLAG, "different");
    }

    public void PutClientAddressProofTypePer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_TYPE_PER, key);
        editor.commit();
    }

    public void PutClientAddressProofTypeIDPer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_TYPE_ID_PER, key);
        editor.commit();
    }

    public void PutClientAddressProofPer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_PER, key);
        editor.commit();
    }

    public void PutClientAddressProofIDPer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_ID_PER, key);
        editor.commit();
    }

    public void PutClientAddressProofExpiryDate_Per(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PROOF_EXPIRY_DATE_PER, key);
        editor.commit();
    }

    public void PutClientIdentificationNumberPer(String key) {
        editor.putString(KEY_CLIENT_IDENTIFICATION_NUMBER_PER, key);
        editor.commit();
    }

    public void PutClientAddressLineOnePer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_LINE_ONE_PER, key);
        editor.commit();
    }

    public void PutClientAddressLineTwoPer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_LINE_TWO_PER, key);
        editor.commit();
    }

    public void PutClientAddressPinCodePer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_PIN_CODE_PER, key);
        editor.commit();
    }

    public void PutClientAddressCityPer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_CITY_PER, key);
        editor.commit();
    }

    public void PutClientAddressDistrictPer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_DISTRICT_PER, key);
        editor.commit();
    }

    public void PutClientAddressStatePer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_STATE_PER, key);
        editor.commit();
    }

    public void PutClientAddressStateIDPer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_STATE_ID_PER, key);
        editor.commit();
    }

    public void PutClientAddressCountryPer(String key) {
        editor.putString(KEY_CLIENT_ADDRESS_COUNTRY_PER, key);
        editor.commit();
    }
}
