package com.dalnenia.app.biswajitinvestment;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The app's main session: the signed-in user and what the screens hand to each other, in a private
 * SharedPreferences file, with one put and get pair per key. String getters default to "".
 */
public class SessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * 0 is Context.MODE_PRIVATE: only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    /**
     * Renaming this file name or any key leaves values stored under the old names unread.
     */
    public static final String PREF_NAME = "biswajit_session";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PORTFOLIO_LAST_CALL = "key_portfolio_last_call";
    public static final String KEY_ARN_NUMBER = "key_arn_number";
    public static final String KEY_ZBF_FLAG = "key_zbf_flag";
    public static final String KEY_VERSION_CODE = "key_version_code";
    public static final String KEY_ONBOARD_FLAG = "key_onboard_flag";
    public static final String KEY_USER_TYPE = "key_user_type";
    public static final String KEY_CLIENT_REDEEM_FLAG = "key_client_redeem_flag";
    public static final String KEY_CLIENT_SWITCH_FLAG = "key_client_switch_flag";

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is used for the object's life. Each setter calls commit(), which writes
        // synchronously, so the value is on disk before the setter returns.
        editor = pref.edit();
    }

    /**
     * This clears every key in the file: credentials, user type, flags and the transact values
     * alike.
     */
    public void clearData() {
        editor.clear();
        editor.commit();
    }

    /**
     * The stored username and password under the keys "username" and "password"; each is null
     * when it was never stored.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // Unlike the other getters, these default to null rather than "".
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        return user;
    }

    /** Stores the signed-in user's username and password (read by getUserDetails). */
    public void createLoginSession(String username, String password) {
        editor.putString(KEY_USERNAME, username);
        editor.putString(KEY_PASSWORD, password);
        editor.commit();
    }

    /**
     * No method of this class writes this key, so it reads "" unless something else puts it.
     */
    public String GetPortfolioLastCall() {
        String token = pref.getString(KEY_PORTFOLIO_LAST_CALL, "");
        return token;
    }

    /**
     * The ARN number has a setter but no getter here.
     */
    public void PutARNNumber(String key) {
        editor.putString(KEY_ARN_NUMBER, key);
        editor.commit();
    }

    public void setZBFFlag(boolean key) {
        editor.putBoolean(KEY_ZBF_FLAG, key);
        editor.commit();
    }
    public boolean getZBFFlag() {
        // false until setZBFFlag has stored a value.
        return pref.getBoolean(KEY_ZBF_FLAG, false);
    }

    public void PutVersionCode(int key) {
        editor.putInt(KEY_VERSION_CODE, key);
        editor.commit();
    }
    public int GetVersionCode() {
        // 0 until a version code has been stored.
        return pref.getInt(KEY_VERSION_CODE, 0);
    }

    /**
     * The onboarding flag has a setter but no getter here.
     */
    public void SetOnBoardFlag(String key) {
        editor.putString(KEY_ONBOARD_FLAG, key);
        editor.commit();
    }

    /** "3" for a client, "1" for a distributor, as the server's UserType header values are. */
    public void PutUserType(String key) {
        editor.putString(KEY_USER_TYPE, key);
        editor.commit();
    }
    public String GetUserType() {
        // "" before any sign-in or after clearData.
        String token = pref.getString(KEY_USER_TYPE, "");
        return token;
    }

    public void PutClientRedeemFlag(String key) {
        editor.putString(KEY_CLIENT_REDEEM_FLAG, key);
        editor.commit();
    }
    public String GetClientRedeemFlag() {
        String token = pref.getString(KEY_CLIENT_REDEEM_FLAG, "");
        return token;
    }

    public void PutClientSwitchFlag(String key) {
        editor.putString(KEY_CLIENT_SWITCH_FLAG, key);
        editor.commit();
    }
    public String GetClientSwitchFlag() {
        String token = pref.getString(KEY_CLIENT_SWITCH_FLAG, "");
        return token;
    }

    /**
     * These keys live in the same file as the rest, so clearData removes them too.
     */
    public static final String KEY_TRANSACT_BACK_FLAG = "key_transact_back_flag";
    public static final String KEY_PURCHASE_CART_FLAG = "key_purchase_cart_flag";

    /** The transaction screen last opened ("Purchase", ...). */
    public void PutTransact_BackFlag(String key) {
        editor.putString(KEY_TRANSACT_BACK_FLAG, key);
        editor.commit();
    }

    /** "false" when a purchase starts a new cart (the cart table is emptied before the row is added); the cart screen sets "true". */
    public void PutPurchaseCartFlag(String key) {
        editor.putString(KEY_PURCHASE_CART_FLAG, key);
        editor.commit();
    }
    /**
     * "" before any purchase has set it, which matches neither "false" nor "true".
     */
    public String Get_purchase_cart_flag() {
        String token = pref.getString(KEY_PURCHASE_CART_FLAG, "");
        return token;
    }

    public static final String KEY_ALLOWED_SIP_DATE = "key_allowed_sip_date";

    /** The day of the month last tapped among a SIP scheme's allowed dates. */
    public void PutAllowedSipDate(String key) {
        editor.putString(KEY_ALLOWED_SIP_DATE, key);
        editor.commit();
    }
    /**
     * The day is stored as text; "" when none has been tapped.
     */
    public String Get_Allowed_sip_date() {
        String token = pref.getString(KEY_ALLOWED_SIP_DATE, "");
        return token;
    }

    public static final String KEY_DIST_TRANSACTION_FACTSHEET_FLAG = "key_dist_transaction_factsheet_flag";

    /** The distributor's screen that filled the purchase cart: "purchase" (Purchase) or "factsheet" (Focused Funds). */
    public void PutDistTransactionFactsheetFlag(String key) {
        editor.putString(KEY_DIST_TRANSACTION_FACTSHEET_FLAG, key);
        editor.commit();
    }
    public String GetDistTransactionFactsheetFlag() {
        String token = pref.getString(KEY_DIST_TRANSACTION_FACTSHEET_FLAG, "");
        return token;
    }

    public static final String KEY_TRANSACT_CLIENT_ID = "key_transact_client_id";
    public static final String KEY_TRANSACT_CLIENT_NAME = "key_transact_client_name";
    public static final String KEY_TRANSACT_AMC_CODE = "key_transact_amc_code";
    public static final String KEY_TRANSACT_AMC_NAME = "key_transact_amc_name";
    public static final String KEY_TRANSACT_SCHEME_CODE = "key_transact_scheme_code";
    public static final String KEY_TRANSACT_SCHEME_NAME = "key_transact_scheme_name";
    public static final String KEY_TRANSACT_FOLIO_NUMBER = "key_transact_folio_number";

    /**
     * The holding or fund whose row action was tapped (client, AMC, scheme, folio), for the screen
     * it opens.
     */
    public void PutTransact_Clientid(String key) {
        editor.putString(KEY_TRANSACT_CLIENT_ID, key);
        editor.commit();
    }
    public String Get_TransactClientid() {
        String token = pref.getString(KEY_TRANSACT_CLIENT_ID, "");
        return token;
    }

    /**
     * The client name is stored but not read back by this class.
     */
    public void PutTransact_Clientname(String key) {
        editor.putString(KEY_TRANSACT_CLIENT_NAME, key);
        editor.commit();
    }

    /**
     * Set together with the other transact keys from the tapped row. Each is committed separately,
     * so a read between two puts can mix rows.
     */
    public void PutTransact_FolioNumber(String key) {
        editor.putString(KEY_TRANSACT_FOLIO_NUMBER, key);
        editor.commit();
    }
    public String Get_TransactFolioNumber() {
        String token = pref.getString(KEY_TRANSACT_FOLIO_NUMBER, "");
        return token;
    }

    public void PutTransact_AMCcode(String key) {
        editor.putString(KEY_TRANSACT_AMC_CODE, key);
        editor.commit();
    }
    public String Get_TransactAMCcode() {
        String token = pref.getString(KEY_TRANSACT_AMC_CODE, "");
        return token;
    }

    public void PutTransact_AMCName(String key) {
        editor.putString(KEY_TRANSACT_AMC_NAME, key);
        editor.commit();
    }
    public String Get_TransactAMCName() {
        String token = pref.getString(KEY_TRANSACT_AMC_NAME, "");
        return token;
    }

    public void PutTransact_SchemeCode(String key) {
        editor.putString(KEY_TRANSACT_SCHEME_CODE, key);
        editor.commit();
    }
    public String Get_TransactSchemecode() {
        String token = pref.getString(KEY_TRANSACT_SCHEME_CODE, "");
        return token;
    }

    public void PutTransact_SchemeName(String key) {
        editor.putString(KEY_TRANSACT_SCHEME_NAME, key);
        editor.commit();
    }
    public String Get_TransactSchemename() {
        String token = pref.getString(KEY_TRANSACT_SCHEME_NAME, "");
        return token;
    }

    public static final String KEY_TITLE_FLAG = "key_title_flag";

    /** The fund list that a scheme's charts were opened from: "Factsheet" or "RecommendedFunds" (their back key returns there). */
    public void PutTitle_Flag(String key) {
        editor.putString(KEY_TITLE_FLAG, key);
        editor.commit();
    }
    /**
     * "" until a fund list screen has stored its flag.
     */
    public String Get_Title_Flag() {
        String token = pref.getString(KEY_TITLE_FLAG, "");
        return token;
    }
}
