/*
 * Collects the permanent-address step of a KYC flow, stores it in SessionManager_KYC, then opens
 * PreKYC_BankDetails. The session's same-address flag picks the mode in onCreate. With "same",
 * values already in the session are copied into locked fields. Otherwise the form starts blank and
 * the address type list loads; once it arrives, the proof list loads, both from the one
 * getDropdownMaster endpoint whose ASFLAG selects the data. Popups write chosen descriptions and
 * codes into shared string fields, and a six-character pin code triggers a lookup that fills the
 * location fields. The Next handler reads these fields, checks them in the "different" mode, and
 * saves them through the Per setters.
 */
package com.dalnenia.app.biswajitinvestment.PreSignUpKYC;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.Constant_Class_KYC;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.DropDownPojo;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.KYC_MasterRequestPojo;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.VideoArrayOfResponse_Pojo;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.SessionManager_KYC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PreSignUpPermanentDetails_Activity extends AppCompatActivity {

    ImageView imgView_back;
    EditText edtType, edtProof, edtIdentity, edtAddress1, edtAddress2, edtPincode, edtText_kyc_expiryDate;
    TextView textView_cityStateCountry;
    Button btn_next;
    /**
     * Progress dialog shared by the two list loads. getAddressProof replaces it only from inside
     * getAddressType's response, after that response has dismissed the earlier dialog, so the two
     * never show at once. The pin lookup keeps its own local dialog and leaves this field alone.
     */
    Dialog pDialog;
    /**
     * Fetched again from Constant_Class_KYC before every request. All three requests here go
     * through getDropdownMaster, and only ASFLAG and the first argument tell the server which data
     * to return.
     */
    RetrofitInterface retrofitInterface;
    SessionManager_KYC sessionManager;
    /**
     * Holds the most recent popup from either list dialog. The dismiss handlers read this field
     * when they run, so they close whichever popup it points to at that moment.
     */
    PopupWindow pw;
    LinearLayout linear_view, linear_expiryDate;

    /**
     * Two pairs of parallel lists: the description at index i of listAddType belongs to the code
     * at index i of listAddCode, and likewise for listAddProof and listAddressProofCode. The
     * popups show only descriptions and recover the code through that shared index.
     */
    List<String> listAddType, listAddCode, listAddProof, listAddressProofCode;
    /**
     * Rows parsed from the two master responses. The four string lists above are filled from
     * these, one entry per row, in the same order.
     */
    List<DropDownPojo> listDropDownPojo, listDropDownPojoAP;

    /**
     * Last raw Outputstring from any of the three requests. It is only logged and passed to the
     * matching parser; nothing reads it later.
     */
    String str_Outputstring;
    /**
     * City, district, state, state ID and country are never typed in. They are filled either from
     * the session or from the pin code lookup, and each Next click saves whatever they hold at
     * that moment; in the "different" mode it refuses a pin code whose lookup found no city.
     */
    String strCity = "", strDistrict = "", strState = "", strStateID = "", strCountry = "";
    /**
     * Current selections. In the "same" mode they come from the session. Otherwise the codes are
     * set only by a tap in a popup, and Next saves them as they stand even when the description
     * text was read back from the field.
     */
    String strSelectedAddType = "", strSelectedAddTypeCode = "", strSelectedAddProof = "", strSelectedAddProofCode = "";
    /**
     * Typed values. In the "different" mode Next reads them again from the edit fields just before
     * its checks, so they hold the text as it was at the last click.
     */
    String strIdentificationNumber = "", str_address_one = "", str_address_two = "", strPinCode = "";
    /**
     * Scratch fields that both master parsers overwrite with the current row's CODE and
     * CODE_DESCRIPTION.
     */
    String strCode = "", strAdd = "";

    /**
     * Set only by the proof popup: true for the proofs "Passport" and "Driving License", false for
     * any other. Next uses it in the "different" mode to decide whether an expiry date is
     * required; the "same" mode never reads it.
     */
    boolean showExpiryDate = false;
    /**
     * Begins at the current date and time, which gives the picker the first date it shows. Each
     * pick then overwrites it so the chosen day can be formatted.
     */
    Calendar newDate = Calendar.getInstance();
    /**
     * Built only in the branch of onCreate for flags other than "same"; in the "same" mode it
     * stays null and nothing opens it.
     */
    private DatePickerDialog select_expiryDate;
    /**
     * Day, three-letter month and four-digit year joined by hyphens, with US month names whatever
     * the device language is.
     */
    private SimpleDateFormat dateFormatter_show;
    /**
     * Expiry text that Next saves: copied from the session in the "same" mode, read from the date
     * field when an expiry is required, and empty otherwise.
     */
    String strExpiryDate = "";

    /**
     * Binds the views, then splits on the session's same-address flag. "same" copies session
     * values and locks the form. Any other value clears the form, starts the list loads, and wires
     * up the popups, the pin watcher and the date picker. The Next handler added at the end checks
     * the flag again at click time, not the mode chosen here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager_KYC(PreSignUpPermanentDetails_Activity.this);
        setContentView(R.layout.activity_pre_sign_up_permanent_details);

        imgView_back = findViewById(R.id.imgView_back);
        edtType = findViewById(R.id.edtText_kyc_addressProofType);
        edtProof = findViewById(R.id.edtText_kyc_addressProof);
        edtIdentity = findViewById(R.id.edtText_kyc_identificationNumber);
        edtAddress1 = findViewById(R.id.edtText_kyc_address);
        edtAddress2 = findViewById(R.id.edtText_kyc_address_one);
        edtPincode = findViewById(R.id.edtText_kyc_pincode);
        textView_cityStateCountry = findViewById(R.id.textView_cityStateCountry);
        btn_next = findViewById(R.id.btn_next);
        // Anchor view that both list popups are shown over.
        linear_view = findViewById(R.id.linear_view);
        linear_expiryDate = findViewById(R.id.linear_expiryDate);
        edtText_kyc_expiryDate = findViewById(R.id.edtText_kyc_expiryDate);

        // The lists start empty here and only grow afterwards: the master parsers append to them,
        // and no shown code removes entries.
        listDropDownPojo = new ArrayList<>();
        listDropDownPojo.clear();

        listAddType = new ArrayList<>();
        listAddType.clear();

        listAddCode = new ArrayList<>();
        listAddCode.clear();

        listDropDownPojoAP = new ArrayList<>();
        listDropDownPojoAP.clear();

        listAddProof = new ArrayList<>();
        listAddProof.clear();

        listAddressProofCode = new ArrayList<>();
        listAddressProofCode.clear();

        dateFormatter_show = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        // Only the exact lowercase text "same" selects the read-only mode; any other value,
        // "different" included, goes to the editable branch below.
        if (sessionManager.GetClientSameAddressFlag().equals("same")) {
            strSelectedAddType = sessionManager.GetClientAddressProofType();
            strSelectedAddTypeCode = sessionManager.GetClientAddressProofTypeID();
            strSelectedAddProof = sessionManager.GetClientAddressProof();
            // The expiry row appears only for these two exact proof names. For them the saved
            // expiry date is copied; for any other proof it is blanked, so Next stores an empty
            // date.
            if (strSelectedAddProof.equals("Passport") || strSelectedAddProof.equals("Driving License")) {
                linear_expiryDate.setVisibility(View.VISIBLE);
                strExpiryDate = sessionManager.GetClientAddressProofExpDate_Comm();
                edtText_kyc_expiryDate.setText(strExpiryDate);
            } else {
                strExpiryDate = "";
                linear_expiryDate.setVisibility(View.GONE);
            }
            strSelectedAddProofCode = sessionManager.GetClientAddressProofID();

            strIdentificationNumber = sessionManager.GetClientIdentificationNumber();
            str_address_one = sessionManager.GetClientAddressLineOne();
            str_address_two = sessionManager.GetClientAddressLineTwo();
            strPinCode = sessionManager.GetClientAddressPinCode();

            // Location comes straight from the session. No pin lookup runs in this mode, because
            // the pin watcher is attached only in the other branch.
            strCity = sessionManager.GetClientAddressCity();
            strDistrict = sessionManager.GetClientAddressDistrict();
            strState = sessionManager.GetClientAddressState();
            strStateID = sessionManager.GetClientAddressStateID();
            strCountry = sessionManager.GetClientAddressCountry();

            edtType.setText(strSelectedAddType);
            edtProof.setText(strSelectedAddProof);
            edtIdentity.setText(strIdentificationNumber);
            edtAddress1.setText(str_address_one);
            edtAddress2.setText(str_address_two);
            edtPincode.setText(strPinCode);

            // The label joins four of the five location parts with a comma and a space; the state
            // ID is kept but not shown. Example: city X, district Y, state Z and country W show as
            // "X, Y, Z, W".
            textView_cityStateCountry.setText(strCity + ", " + strDistrict + ", " + strState + ", " + strCountry);

            // Each field is made both non-focusable and disabled so the copied values cannot be
            // edited. No popup listeners are attached in this mode, so taps on the type and proof
            // fields do nothing.
            edtType.setFocusable(false);
            edtType.setEnabled(false);
            edtProof.setFocusable(false);
            edtProof.setEnabled(false);
            edtIdentity.setFocusable(false);
            edtIdentity.setEnabled(false);
            edtAddress1.setFocusable(false);
            edtAddress1.setEnabled(false);
            edtAddress2.setFocusable(false);
            edtAddress2.setEnabled(false);
            edtPincode.setFocusable(false);
            edtPincode.setEnabled(false);
            // Removes any click listener from the date field. The picker dialog is never built in
            // this mode, so nothing here may call show on it.
            edtText_kyc_expiryDate.setOnClickListener(null);
        } else {
            // Every value starts empty, so Next's checks begin from a blank form. A city left in
            // the session therefore cannot satisfy the pin code rule until a lookup in this screen
            // has filled it.
            strSelectedAddType = "";
            strSelectedAddTypeCode = "";
            strSelectedAddProof = "";
            strSelectedAddProofCode = "";
            strIdentificationNumber = "";
            str_address_one = "";
            str_address_two = "";
            strPinCode = "";
            strCity = "";
            strDistrict = "";
            strState = "";
            strStateID = "";
            strCountry = "";

            // The list loads start only when a network is present. Without one, the four lists
            // stay empty, nothing shown here retries the load, and both popups open with no rows.
            if (Constant_Class.isNetworkAvailable(PreSignUpPermanentDetails_Activity.this)) {
                //Dropdown Master API
                getAddressType();
            } else {
                Toast.makeText(PreSignUpPermanentDetails_Activity.this, "No internet Connection.", Toast.LENGTH_SHORT).show();
            }

            // The type and proof fields act as buttons: a tap opens the searchable popup that
            // fills them.
            edtType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressTypeDialog();
                }
            });

            edtProof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressProofDialog();
                }
            });

            edtPincode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A lookup runs each time the text becomes exactly six characters, for example
                    // on typing the sixth digit or on replacing one digit of a six-digit value. At
                    // any other length nothing is called, and the location from the last lookup
                    // stays in place.
                    if (!editable.toString().equals("") && editable.toString().length() == 6) {
                        callPinCodeAPI(editable.toString());
                    }
                }
            });

            edtText_kyc_expiryDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click listener is attached before select_expiryDate is assigned. This works
                    // because a tap can only happen after onCreate has returned, and by then the
                    // picker is built.
                    select_expiryDate.show();
                }
            });

            // The picker first shows today's date, taken from newDate's initial value. Each pick
            // overwrites newDate and writes the formatted text into the date field, which Next
            // later reads back.
            select_expiryDate = new DatePickerDialog(PreSignUpPermanentDetails_Activity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker's month is zero-based, which is also the form Calendar.set takes,
                    // so it goes in unchanged.
                    newDate.set(year, month, dayOfMonth);

                    // Next reads this text, not newDate, so the formatted string is what gets
                    // saved.
                    edtText_kyc_expiryDate.setText(dateFormatter_show.format(newDate.getTime()));
                }
            }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));

            //To Set Date
            DatePicker dp = select_expiryDate.getDatePicker();
            //Get System Time in Milliseconds
            long systemTime = System.currentTimeMillis() - DateUtils.SECOND_IN_MILLIS;
            // The lower bound is one second before the current time, so days before today cannot
            // be picked while today itself stays available.
            dp.setMinDate(systemTime);

        }

        imgView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Next runs its check against the flag at click time. "same" saves with no checks at all.
        // "different" validates the form in a fixed order and shows a toast for the first check
        // that fails. Any other flag value makes the click do nothing.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the session-copied values under the Per setters without changes, then
                // opens the bank details screen. This activity is not finished, so the back key
                // returns to it.
                if (sessionManager.GetClientSameAddressFlag().equals("same")) {
                    sessionManager.PutClientAddressProofTypePer(strSelectedAddType);
                    sessionManager.PutClientAddressProofTypeIDPer(strSelectedAddTypeCode);
                    sessionManager.PutClientAddressProofPer(strSelectedAddProof);
                    sessionManager.PutClientAddressProofIDPer(strSelectedAddProofCode);

                    sessionManager.PutClientAddressProofExpiryDate_Per(strExpiryDate);

                    sessionManager.PutClientIdentificationNumberPer(strIdentificationNumber);
                    sessionManager.PutClientAddressLineOnePer(str_address_one);
                    sessionManager.PutClientAddressLineTwoPer(str_address_two);
                    sessionManager.PutClientAddressPinCodePer(strPinCode);
                    sessionManager.PutClientAddressCityPer(strCity);
                    sessionManager.PutClientAddressDistrictPer(strDistrict);
                    sessionManager.PutClientAddressStatePer(strState);
                    sessionManager.PutClientAddressStateIDPer(strStateID);
                    sessionManager.PutClientAddressCountryPer(strCountry);

                    startActivity(new Intent(PreSignUpPermanentDetails_Activity.this, PreKYC_BankDetails.class));
                } else if (sessionManager.GetClientSameAddressFlag().equals("different")) {
                    // Text is read again from the fields so that edits count. The codes and the
                    // location are not read again; they stay as the popups and the pin lookup left
                    // them.
                    strSelectedAddType = edtType.getText().toString();
                    strSelectedAddProof = edtProof.getText().toString();
                    strIdentificationNumber = edtIdentity.getText().toString();
                    str_address_one = edtAddress1.getText().toString();
                    str_address_two = edtAddress2.getText().toString();
                    strPinCode = edtPincode.getText().toString();
                    // Checks run in this order: type, proof, expiry (only when showExpiryDate is
                    // set), identification number, address line one, pin code. Address line two is
                    // never required. Nothing is trimmed, so a field that holds only spaces
                    // passes.
                    if (!strSelectedAddType.equals("") && strSelectedAddType.length() != 0) {
                        if (!strSelectedAddProof.equals("") && strSelectedAddProof.length() != 0) {
                            // Example: with proof "Passport" chosen and an empty date field, the
                            // click stops at "Select Expiry Date" before the identification number
                            // is checked.
                            if (showExpiryDate) {
                                strExpiryDate = edtText_kyc_expiryDate.getText().toString();
                                if (!strExpiryDate.equals("") && strExpiryDate.length() != 0) {
                                    if (!strIdentificationNumber.equals("") && strIdentificationNumber.length() != 0) {
                                        if (!str_address_one.equals("") && str_address_one.length() != 0) {
                                            if (!strPinCode.equals("") && strPinCode.length() != 0) {
                                                // A six-digit pin code moves on only once its
                                                // lookup has found a location.
                                                if (strPinCode.length() == 6 && strCity.equals("")) {
                                                    Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
                                                } else if (strPinCode.length() == 6) {
                                                    sessionManager.PutClientAddressProofTypePer(strSelectedAddType);
                                                    sessionManager.PutClientAddressProofTypeIDPer(strSelectedAddTypeCode);
                                                    sessionManager.PutClientAddressProofPer(strSelectedAddProof);
                                                    sessionManager.PutClientAddressProofIDPer(strSelectedAddProofCode);

                                                    sessionManager.PutClientIdentificationNumberPer(strIdentificationNumber);
                                                    sessionManager.PutClientAddressProofExpiryDate_Per(strExpiryDate);
                                                    sessionManager.PutClientAddressLineOnePer(str_address_one);
                                                    sessionManager.PutClientAddressLineTwoPer(str_address_two);
                                                    sessionManager.PutClientAddressPinCodePer(strPinCode);
                                                    sessionManager.PutClientAddressCityPer(strCity);
                                                    sessionManager.PutClientAddressDistrictPer(strDistrict);
                                                    sessionManager.PutClientAddressStatePer(strState);
                                                    sessionManager.PutClientAddressStateIDPer(strStateID);
                                                    sessionManager.PutClientAddressCountryPer(strCountry);
                                                    startActivity(new Intent(PreSignUpPermanentDetails_Activity.this, PreKYC_BankDetails.class));
                                                } else {
                                                    Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Pin Code should be of 6 digits.", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Pin Code.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Address.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Identification Number.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Select Expiry Date", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // No expiry is required, so an empty date is saved and any text
                                // left in the hidden date field is ignored.
                                strExpiryDate = "";
                                if (!strIdentificationNumber.equals("") && strIdentificationNumber.length() != 0) {
                                    if (!str_address_one.equals("") && str_address_one.length() != 0) {
                                        if (!strPinCode.equals("") && strPinCode.length() != 0) {
                                            // Same pin code rules as in the branch above: six
                                            // characters with no city found is refused, six with a
                                            // city found saves, and any other length is refused.
                                            if (strPinCode.length() == 6 && strCity.equals("")) {
                                                Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
                                            } else if (strPinCode.length() == 6) {
                                                sessionManager.PutClientAddressProofTypePer(strSelectedAddType);
                                                sessionManager.PutClientAddressProofTypeIDPer(strSelectedAddTypeCode);
                                                sessionManager.PutClientAddressProofPer(strSelectedAddProof);
                                                sessionManager.PutClientAddressProofIDPer(strSelectedAddProofCode);

                                                sessionManager.PutClientAddressProofExpiryDate_Per(strExpiryDate);
                                                sessionManager.PutClientIdentificationNumberPer(strIdentificationNumber);
                                                sessionManager.PutClientAddressLineOnePer(str_address_one);
                                                sessionManager.PutClientAddressLineTwoPer(str_address_two);
                                                sessionManager.PutClientAddressPinCodePer(strPinCode);
                                                sessionManager.PutClientAddressCityPer(strCity);
                                                sessionManager.PutClientAddressDistrictPer(strDistrict);
                                                sessionManager.PutClientAddressStatePer(strState);
                                                sessionManager.PutClientAddressStateIDPer(strStateID);
                                                sessionManager.PutClientAddressCountryPer(strCountry);
                                                startActivity(new Intent(PreSignUpPermanentDetails_Activity.this, PreKYC_BankDetails.class));
                                            } else {
                                                Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Pin Code should be of 6 digits.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Pin Code.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Address.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Identification Number.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Select Address Proof.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Select Address Proof Type.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the address type list, then chains the proof list. getAddressProof starts only from
     * this request's success path, after parsing, so when this request fails the proof list is
     * never requested and its popup stays empty.
     */
    private void getAddressType() {
        pDialog = new Dialog(PreSignUpPermanentDetails_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        // Not cancellable, so the screen stays blocked until one of the two callbacks dismisses
        // the dialog.
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        final KYC_MasterRequestPojo kyc_masterRequestPojo = new KYC_MasterRequestPojo();
        kyc_masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        kyc_masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        kyc_masterRequestPojo.setASPASSKEY("");
        // The flag chooses which master table the shared endpoint returns. For both list loads all
        // sixteen arguments are sent empty.
        kyc_masterRequestPojo.setASFLAG("GETVKYCAPPCOMMADDRTYPE");
        kyc_masterRequestPojo.setASARGUMENT1("");
        kyc_masterRequestPojo.setASARGUMENT2("");
        kyc_masterRequestPojo.setASARGUMENT3("");
        kyc_masterRequestPojo.setASARGUMENT4("");
        kyc_masterRequestPojo.setASARGUMENT5("");
        kyc_masterRequestPojo.setASARGUMENT6("");
        kyc_masterRequestPojo.setASARGUMENT7("");
        kyc_masterRequestPojo.setASARGUMENT8("");
        kyc_masterRequestPojo.setASARGUMENT9("");
        kyc_masterRequestPojo.setASARGUMENT10("");
        kyc_masterRequestPojo.setASARGUMENT11("");
        kyc_masterRequestPojo.setASARGUMENT12("");
        kyc_masterRequestPojo.setASARGUMENT13("");
        kyc_masterRequestPojo.setASARGUMENT14("");
        kyc_masterRequestPojo.setASARGUMENT15("");
        kyc_masterRequestPojo.setASARGUMENT16("");
        kyc_masterRequestPojo.setASUSERFROM("M");
        // All three requests in this activity send the same fixed ASMINFO text.
        kyc_masterRequestPojo.setASMINFO("2d063eb543663c57$#$26$#$8.0.0$#$O$#$");

        retrofitInterface = Constant_Class_KYC.getRetrofitInterface_Header_Common();
        Call<VideoArrayOfResponse_Pojo> getDropdownList = retrofitInterface.getDropdownMaster(kyc_masterRequestPojo);
        getDropdownList.enqueue(new retrofit2.Callback<VideoArrayOfResponse_Pojo>() {

            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, retrofit2.Response<VideoArrayOfResponse_Pojo> response) {
                // Dismissed first, outside the try, so the dialog closes even when the body is
                // missing or malformed.
                pDialog.dismiss();
                try {
                    // A null body, a null flag or an empty response array throws inside the try.
                    // That ends in the same "Something went wrong" toast as a flag other than "0",
                    // and the proof request is not sent.
                    if (response.body().getFlag().equals("0")) {
                        str_Outputstring = response.body().getArrayOfResponse().get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);
                        // Parsing finishes before the proof request is sent, so listAddType is
                        // already filled when the second load begins.
                        getSpinnerData(str_Outputstring);
                        getAddressProof();
                    } else {
                        Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Expects an object whose "Table" array holds rows with CODE and CODE_DESCRIPTION strings.
     * Each row is appended to listDropDownPojo, and all held rows are then copied into listAddType
     * and listAddCode at matching indexes. Example: rows {A, X} and {B, Y} give listAddType [X, Y]
     * and listAddCode [A, B].
     */
    private void getSpinnerData(String strResponseData) {
        try {
            // If the text is not JSON, has no "Table", or a row lacks a key, JSONException stops
            // the loop. Rows parsed before that point stay in listDropDownPojo and still reach the
            // string lists below.
            JSONObject jsonObject = new JSONObject(strResponseData);
            JSONArray jsonArray = jsonObject.getJSONArray("Table");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                strCode = object.getString("CODE");
                strAdd = object.getString("CODE_DESCRIPTION");
                Log.e("TAG", strCode + " : " + strAdd);

                DropDownPojo dropDownPojo = new DropDownPojo();
                dropDownPojo.setCODE(strCode);
                dropDownPojo.setCODE_DESCRIPTION(strAdd);
                listDropDownPojo.add(dropDownPojo);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Walks every row held in listDropDownPojo, adding the description and the code in the
        // same step so both lists keep the same index.
        for (int j = 0; j < listDropDownPojo.size(); j++) {
            Log.e("LISTTAG: ", listDropDownPojo.get(j).getCODE() + " : " + listDropDownPojo.get(j).getCODE_DESCRIPTION());

            listAddType.add(listDropDownPojo.get(j).getCODE_DESCRIPTION());
            listAddCode.add(listDropDownPojo.get(j).getCODE());
        }
    }

    /**
     * Same request shape as getAddressType, but with the proof flag; its response fills the proof
     * lists and ends the chain. It reuses the pDialog field, whose earlier dialog was already
     * dismissed when this runs from getAddressType's callback.
     */
    private void getAddressProof() {
        pDialog = new Dialog(PreSignUpPermanentDetails_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        final KYC_MasterRequestPojo kyc_masterRequestPojo = new KYC_MasterRequestPojo();
        kyc_masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        kyc_masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        kyc_masterRequestPojo.setASPASSKEY("");
        kyc_masterRequestPojo.setASFLAG("GETVKYCAPPCOMMADDRPROOF");
        kyc_masterRequestPojo.setASARGUMENT1("");
        kyc_masterRequestPojo.setASARGUMENT2("");
        kyc_masterRequestPojo.setASARGUMENT3("");
        kyc_masterRequestPojo.setASARGUMENT4("");
        kyc_masterRequestPojo.setASARGUMENT5("");
        kyc_masterRequestPojo.setASARGUMENT6("");
        kyc_masterRequestPojo.setASARGUMENT7("");
        kyc_masterRequestPojo.setASARGUMENT8("");
        kyc_masterRequestPojo.setASARGUMENT9("");
        kyc_masterRequestPojo.setASARGUMENT10("");
        kyc_masterRequestPojo.setASARGUMENT11("");
        kyc_masterRequestPojo.setASARGUMENT12("");
        kyc_masterRequestPojo.setASARGUMENT13("");
        kyc_masterRequestPojo.setASARGUMENT14("");
        kyc_masterRequestPojo.setASARGUMENT15("");
        kyc_masterRequestPojo.setASARGUMENT16("");
        kyc_masterRequestPojo.setASUSERFROM("M");
        kyc_masterRequestPojo.setASMINFO("2d063eb543663c57$#$26$#$8.0.0$#$O$#$");

        retrofitInterface = Constant_Class_KYC.getRetrofitInterface_Header_Common();
        Call<VideoArrayOfResponse_Pojo> getDropdownList = retrofitInterface.getDropdownMaster(kyc_masterRequestPojo);
        getDropdownList.enqueue(new retrofit2.Callback<VideoArrayOfResponse_Pojo>() {

            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, retrofit2.Response<VideoArrayOfResponse_Pojo> response) {
                // Closed before parsing, as in the type request. A failed response leaves
                // listAddProof empty, so the proof popup shows no rows.
                pDialog.dismiss();
                try {
                    if (response.body().getFlag().equals("0")) {
                        str_Outputstring = response.body().getArrayOfResponse().get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);
                        getAddressProofSpinnerData(str_Outputstring);
                    } else {
                        Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t) {
                // Only logs and closes the dialog; no toast is shown, and the proof lists keep
                // whatever they held.
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Parses the same "Table" shape as getSpinnerData into listDropDownPojoAP, then into
     * listAddProof and listAddressProofCode at matching indexes. On JSONException, rows read
     * before the bad one are kept. These descriptions are the text the proof popup compares with
     * "Passport" and "Driving License".
     */
    private void getAddressProofSpinnerData(String strResponseData) {
        try {
            JSONObject jsonObject = new JSONObject(strResponseData);
            JSONArray jsonArray = jsonObject.getJSONArray("Table");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                strCode = object.getString("CODE");
                strAdd = object.getString("CODE_DESCRIPTION");
                Log.e("TAG", strCode + " : " + strAdd);

                DropDownPojo dropDownPojo = new DropDownPojo();
                dropDownPojo.setCODE(strCode);
                dropDownPojo.setCODE_DESCRIPTION(strAdd);
                listDropDownPojoAP.add(dropDownPojo);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int j = 0; j < listDropDownPojoAP.size(); j++) {
            Log.e("LISTTAG: ", listDropDownPojoAP.get(j).getCODE() + " : " + listDropDownPojoAP.get(j).getCODE_DESCRIPTION());

            listAddProof.add(listDropDownPojoAP.get(j).getCODE_DESCRIPTION());
            listAddressProofCode.add(listDropDownPojoAP.get(j).getCODE());
        }
    }

    /**
     * Looks up the location for a six-character pin code, sent as the only argument together with
     * the city-state flag. The parser fills the five location fields and the label. Until a reply
     * arrives, and after any failure, the location stays empty, so Next refuses the pin code with
     * "Enter Valid Pin Code."
     */
    private void callPinCodeAPI(String strPinCode) {
        // The earlier pin code's place is dropped; this pin code's own lookup fills it again.
        strCity = strDistrict = strState = strStateID = strCountry = "";
        textView_cityStateCountry.setText("");

        // Kept local and final so that each callback dismisses exactly the dialog this lookup
        // opened, separate from the pDialog field used by the list loads.
        final Dialog pDialog = new Dialog(PreSignUpPermanentDetails_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        KYC_MasterRequestPojo masterRequestPojo = new KYC_MasterRequestPojo();
        masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        masterRequestPojo.setASPASSKEY("");
        masterRequestPojo.setASFLAG("GETVKYCCITYSTATE");
        // The parameter shadows the strPinCode field; this method never changes that field, which
        // Next fills from the edit text.
        masterRequestPojo.setASARGUMENT1(strPinCode);
        masterRequestPojo.setASARGUMENT2("");
        masterRequestPojo.setASARGUMENT3("");
        masterRequestPojo.setASARGUMENT4("");
        masterRequestPojo.setASARGUMENT5("");
        masterRequestPojo.setASARGUMENT6("");
        masterRequestPojo.setASARGUMENT7("");
        masterRequestPojo.setASARGUMENT8("");
        masterRequestPojo.setASARGUMENT9("");
        masterRequestPojo.setASARGUMENT10("");
        masterRequestPojo.setASARGUMENT11("");
        masterRequestPojo.setASARGUMENT12("");
        masterRequestPojo.setASARGUMENT13("");
        masterRequestPojo.setASARGUMENT14("");
        masterRequestPojo.setASARGUMENT15("");
        masterRequestPojo.setASARGUMENT16("");
        masterRequestPojo.setASUSERFROM("M");
        masterRequestPojo.setASMINFO("2d063eb543663c57$#$26$#$8.0.0$#$O$#$");
        retrofitInterface = Constant_Class_KYC.getRetrofitInterface_Header_Common();
        Call<VideoArrayOfResponse_Pojo> getPinCodeData = retrofitInterface.getDropdownMaster(masterRequestPojo);
        getPinCodeData.enqueue(new retrofit2.Callback<VideoArrayOfResponse_Pojo>() {
            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, retrofit2.Response<VideoArrayOfResponse_Pojo> response) {
                pDialog.dismiss();
                try {
                    // A flag other than "0", a null body or an empty array ends in the toast, and
                    // the location stays as cleared at the start.
                    if (response.body().getFlag().equals("0")) {
                        str_Outputstring = response.body().getArrayOfResponse().get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);
                        getStateData(str_Outputstring);
                    } else {
                        Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t) {
                // Only closes the dialog and logs. The location stays cleared from the start of
                // the method and no toast is shown.
                pDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Reads the "Table" rows into the five location fields and the label. With several rows each
     * one overwrites the one before, so the last row wins: rows for cities P and then Q leave
     * strCity as Q. An empty table clears everything and shows "Enter Valid Pin Code."
     */
    private void getStateData(String str_Outputstring) {
        try {
            JSONObject jsonObject = new JSONObject(str_Outputstring);
            JSONArray jsonArray = jsonObject.getJSONArray("Table");

            if (jsonArray != null && jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    // Keys are read one at a time. If a later key is missing, JSONException leaves
                    // the fields already set from this row with their new values, and the label is
                    // not updated for that row.
                    strCity = object.getString("CITY");
                    strDistrict = object.getString("DISTRICTNAME");
                    strState = object.getString("STATE");
                    strStateID = object.getString("STATEID");
                    strCountry = object.getString("COUNTRY");

                    Log.e("City:-", strCity);
                    Log.e("District:-", strDistrict);
                    Log.e("State:-", strState);
                    Log.e("State ID:-", strStateID);
                    Log.e("Country:-", strCountry);

                    textView_cityStateCountry.setText(strCity + ", " + strDistrict + ", " + strState + ", " + strCountry);
                }
            } else {
                strCity = "";
                strDistrict = "";
                strState = "";
                strStateID = "";
                strCountry = "";
                textView_cityStateCountry.setText("");
                Toast.makeText(PreSignUpPermanentDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the proof list in a full-screen searchable popup over linear_view. The search text
     * filters the adapter. A tap maps the tapped text back to its code, sets the expiry row and
     * the flag, and closes the popup after a short delay.
     */
    private void addressProofDialog() {
        View stateOptionsView = getLayoutInflater().inflate(R.layout.state_popup, null);
        EditText state_editText = stateOptionsView.findViewById(R.id.edit_search);
        LinearLayout linear_dismiss = stateOptionsView.findViewById(R.id.linear_dismiss);
        final ListView list_popup = stateOptionsView.findViewById(R.id.list_popup);

        // The adapter shows listAddProof. Filtering changes only what the adapter shows, so a list
        // position is a position among the filtered rows, and the code is therefore found by text
        // below.
        final ArrayAdapter arrayAdapter = new ArrayAdapter(PreSignUpPermanentDetails_Activity.this, android.R.layout.simple_list_item_1, listAddProof);
        list_popup.setAdapter(arrayAdapter);

        // MATCH_PARENT in both directions and focusable, so the popup covers the screen and its
        // search field can take typing.
        pw = new PopupWindow(stateOptionsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.showAtLocation(linear_view, Gravity.CENTER, 0, 0);

        state_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on each keystroke. ArrayAdapter's default filter keeps rows
                // whose text, or any word in it, starts with the typed prefix, ignoring case.
                arrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        linear_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        list_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The choice is applied 250 ms after the tap through a Handler on the current
                // thread's looper; the position is captured as final for that delayed run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        strSelectedAddProof = list_popup.getItemAtPosition(position).toString();
                        // indexOf finds the first matching description, so when two rows share a
                        // description the first row's code is used. Example: full list [X, Y, Z],
                        // a search that leaves [Z], and a tap at position 0 give text Z, index 2,
                        // and listAddressProofCode.get(2).
                        int selectedID = listAddProof.indexOf(strSelectedAddProof);
                        strSelectedAddProofCode = listAddressProofCode.get(selectedID);
                        Log.e("AddressProof ID", strSelectedAddProofCode);
                        edtProof.setText(strSelectedAddProof);
                        // These are exact, case-sensitive names. Any other proof hides the expiry
                        // row and stops Next from asking for a date; the date field's text is not
                        // cleared when the row is hidden.
                        if (strSelectedAddProof.equals("Passport") || strSelectedAddProof.equals("Driving License")) {
                            linear_expiryDate.setVisibility(View.VISIBLE);
                            showExpiryDate = true;
                        } else {
                            showExpiryDate = false;
                            linear_expiryDate.setVisibility(View.GONE);
                        }
                        pw.dismiss();
                    }
                }, 250);
            }
        });
    }

    /**
     * Same popup pattern as addressProofDialog, over listAddType. A tap sets the type text and its
     * code and does not touch the expiry row or showExpiryDate.
     */
    private void addressTypeDialog() {
        View stateOptionsView = getLayoutInflater().inflate(R.layout.state_popup, null);
        EditText state_editText = stateOptionsView.findViewById(R.id.edit_search);
        LinearLayout linear_dismiss = stateOptionsView.findViewById(R.id.linear_dismiss);
        final ListView list_popup = stateOptionsView.findViewById(R.id.list_popup);

        final ArrayAdapter arrayAdapter = new ArrayAdapter(PreSignUpPermanentDetails_Activity.this, android.R.layout.simple_list_item_1, listAddType);
        list_popup.setAdapter(arrayAdapter);

        pw = new PopupWindow(stateOptionsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.showAtLocation(linear_view, Gravity.CENTER, 0, 0);

        state_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                arrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        linear_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        list_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        strSelectedAddType = list_popup.getItemAtPosition(position).toString();
                        // Same text-to-index lookup as in the proof popup, against listAddType and
                        // listAddCode; with duplicate descriptions the first row's code is taken.
                        int selectedID = listAddType.indexOf(strSelectedAddType);
                        strSelectedAddTypeCode = listAddCode.get(selectedID);
                        Log.e("AddressType ID", strSelectedAddTypeCode);
                        edtType.setText(strSelectedAddType);
                        pw.dismiss();
                    }
                }, 250);
            }
        });
    }

    /**
     * Plain default back handling; the header back image also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
