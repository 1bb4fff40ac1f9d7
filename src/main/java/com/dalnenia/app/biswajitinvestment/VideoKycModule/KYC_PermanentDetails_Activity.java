/*
 * Collects an address-proof choice, an identification number, two address lines and a pin code,
 * then writes them to SessionManager_KYC through its setters ending in Per and opens
 * KYC_Proof_Activity. At creation, the session's same/different flag picks one of two modes. In
 * "same" mode the form is filled from values the session already holds and then locked. Otherwise
 * the form starts empty, the address-type list is fetched, and its success callback starts the
 * address-proof fetch. Two search popups fill the selections from those lists, and a six-character
 * pin code starts a city and state lookup. The string fields are the state shared between these
 * callbacks and the Next handler, which validates them in a fixed order before saving.
 */
package com.dalnenia.app.biswajitinvestment.VideoKycModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.DropDownPojo;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.KYC_MasterRequestPojo;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.VideoArrayOfResponse_Pojo;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.VideoKYC_ArrayOfResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every value the Next handler saves lives in the fields below. The popups, the pin-code watcher
 * and the three network callbacks write those fields, and Next reads them or reloads them from the
 * text boxes.
 */
public class KYC_PermanentDetails_Activity extends AppCompatActivity {

    ImageView imgView_back;
    EditText edtType, edtProof, edtIdentity, edtAddress1, edtAddress2, edtPincode, edtText_kyc_expiryDate;
    Button btn_next;
    TextView textView_cityStateCountry;
    SessionManager_KYC sessionManager;
    /**
     * Holds whichever popup was opened last. Each picker replaces it, and its dismiss row and item
     * click both close the popup held here.
     */
    PopupWindow pw;
    RetrofitInterface retrofitInterface;
    /**
     * listDropDownPojo receives the parsed address-type rows and listDropDownPojoAP the parsed
     * address-proof rows. Both only grow, by appending in their parse methods.
     */
    List<DropDownPojo> listDropDownPojo, listDropDownPojoAP;
    /**
     * Pairs of parallel lists: listAddType with listAddCode, and listAddProof with
     * listAddressProofCode. They are filled in the same loop, so index i in a description list
     * matches index i in its code list. The pickers rely on this when they map a chosen
     * description back to its code.
     */
    List<String> listAddType, listAddCode, listAddProof, listAddressProofCode;
    LinearLayout linear_view, linear_expiryDate;
    /**
     * In "different" mode, the city, district, state, state ID and country strings are set only by
     * the pin code lookup in getStateData. The user never types them, and Next refuses the pin
     * code while the city is empty.
     */
    String str_Outputstring, strCity = "", strDistrict = "", strState = "", strStateID = "", strCountry = "", strSelectedAddType = "", strSelectedAddTypeCode = ""
            , strSelectedAddProof = "", strSelectedAddProofCode = "", strExpiryDate = "", strIdentificationNumber = "", str_address_one = "", str_address_two = "", strPinCode = ""
            , strCode = "", strAdd = "";
    /**
     * Shared by getAddressType and getAddressProof. Each replaces it before showing it, and each
     * reply dismisses the dialog held at that moment. The proof fetch starts only after the type
     * reply has dismissed its own dialog, so the two never overlap. callPinCodeAPI keeps its own
     * local dialog and never touches this field.
     */
    Dialog pDialog;
    /**
     * Set only by the proof picker: true for "Passport" or "Driving License", false for any other
     * pick. In "different" mode it picks which validation chain Next runs. The "same" branch of
     * Next never reads it.
     */
    boolean showExpiryDate = false;

    /**
     * Starts at the time the activity is created. The date picker takes its first shown day from
     * it, and each chosen date overwrites its year, month and day.
     */
    Calendar newDate = Calendar.getInstance();
    private DatePickerDialog select_expiryDate;
    /**
     * Formats a day as two digits, an English three-letter month and a four-digit year, joined by
     * hyphens. Locale.US keeps the month text the same on every device language.
     */
    private SimpleDateFormat dateFormatter_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout so the mode check below can read the session flag straight
        // away.
        sessionManager = new SessionManager_KYC(this);
        setContentView(R.layout.activity_kyc__permanent_details);

        imgView_back = findViewById(R.id.imgView_back);
        edtType = findViewById(R.id.edtText_kyc_addressProofType);
        edtProof = findViewById(R.id.edtText_kyc_addressProof);
        edtIdentity = findViewById(R.id.edtText_kyc_identificationNumber);
        edtAddress1 = findViewById(R.id.edtText_kyc_address);
        edtAddress2 = findViewById(R.id.edtText_kyc_address_one);
        edtPincode = findViewById(R.id.edtText_kyc_pincode);
        textView_cityStateCountry = findViewById(R.id.textView_cityStateCountry);
        btn_next = findViewById(R.id.btn_next);
        linear_view = findViewById(R.id.linear_view);
        linear_expiryDate = findViewById(R.id.linear_expiryDate);
        edtText_kyc_expiryDate = findViewById(R.id.edtText_kyc_expiryDate);

        // All six lists start empty and are filled only by network replies. A picker opened before
        // its reply arrives, or after a failed fetch, shows an empty list.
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

        // Only the exact string "same" takes the copy-and-lock path. Any other value gets the
        // editable form. Next handles only "same" and "different", so with a flag holding any
        // third value a tap on Next does nothing.
        if (sessionManager.GetClientSameAddressFlag().equals("same")) {
            strSelectedAddType = sessionManager.GetClientAddressProofType();
            strSelectedAddTypeCode = sessionManager.GetClientAddressProofTypeID();
            strSelectedAddProof = sessionManager.GetClientAddressProof();
            // The comparison is exact and case-sensitive, so only these two proof names show the
            // expiry row.
            if (strSelectedAddProof.equals("Passport") || strSelectedAddProof.equals("Driving License")) {
                linear_expiryDate.setVisibility(View.VISIBLE);
                // Only the expiry date uses its own session getter. Next saves strExpiryDate
                // exactly as loaded here, because in this mode it never reads the text box.
                strExpiryDate = sessionManager.GetClientAddressProofExpDate_Comm();
                edtText_kyc_expiryDate.setText(strExpiryDate);
            } else {
                linear_expiryDate.setVisibility(View.GONE);
                strExpiryDate = "";
            }
            // Both codes come from the session rather than from a picker, because the pickers are
            // never wired up in this mode.
            strSelectedAddProofCode = sessionManager.GetClientAddressProofID();
            strIdentificationNumber = sessionManager.GetClientIdentificationNumber();
            str_address_one = sessionManager.GetClientAddressLineOne();
            str_address_two = sessionManager.GetClientAddressLineTwo();
            strPinCode = sessionManager.GetClientAddressPinCode();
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
            // The label joins city, district, state and country with ", ". The state ID is stored
            // but never shown.
            textView_cityStateCountry.setText(strCity + ", " + strDistrict + ", " + strState + ", " + strCountry);

            // Each field is both made unfocusable and disabled, so nothing the user does can
            // change them. Next in this mode ignores the text boxes and saves the strings loaded
            // above.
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

            // Removes any click handler so the expiry field cannot open a picker. In this branch
            // select_expiryDate is never created.
            edtText_kyc_expiryDate.setOnClickListener(null);
        } else {
            // The expiry row stays hidden until the proof picker selects one of the two proofs
            // that need it.
            linear_expiryDate.setVisibility(View.GONE);
            // Everything is reset to "" because Next checks emptiness against "". The pin check
            // also depends on strCity staying "" until a lookup fills it.
            strSelectedAddType = "";
            strSelectedAddTypeCode = "";
            strSelectedAddProof = "";
            strSelectedAddProofCode = "";
            strExpiryDate = "";
            strIdentificationNumber = "";
            str_address_one = "";
            str_address_two = "";
            strPinCode = "";
            strCity = "";
            strDistrict = "";
            strState = "";
            strStateID = "";
            strCountry = "";

            // The address-type fetch, and the proof fetch it chains, run only when
            // Constant_Class.isNetworkAvailable returns true. Otherwise both lists stay empty and
            // nothing in this activity asks for them again.
            if (Constant_Class.isNetworkAvailable(this)) {
                getAddressType();
            } else {
                Toast.makeText(this, "No internet Connection.", Toast.LENGTH_SHORT).show();
            }

            // Tapping the type box opens the picker, and the picker writes the chosen description
            // back into this box.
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

            // Only afterTextChanged acts. A lookup starts each time the text is exactly six
            // characters long, so typing "56000" does nothing and the sixth digit of "560001"
            // starts it. Going back to five characters keeps the old city, but Next then rejects
            // the pin for its length. Retyping a sixth character starts a fresh lookup, which
            // clears the old place first.
            edtPincode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().equals("")) {
                        if (s.toString().length() == 6) {
                            // Each six-character edit starts its own request with its own dialog.
                            // Quick replacements of the text can therefore leave several lookups
                            // in flight, and the last reply decides the place.
                            callPinCodeAPI(s.toString());
                        }
                    }
                }
            });

            // Opens the date dialog built just below. The listener is set first, but it only runs
            // after a tap, and by then the dialog exists.
            edtText_kyc_expiryDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select_expiryDate.show();
                }
            });

            // select_expiryDate must be built before the user can tap the expiry field. Both happen in
            // this branch, and the dialog only opens after a tap.
            select_expiryDate = new DatePickerDialog(KYC_PermanentDetails_Activity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Only the year, month and day change. The time of day from creation stays,
                    // and the shown format ignores it.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    // Only the text box is updated here. strExpiryDate is read back from this box
                    // when Next is tapped.
                    edtText_kyc_expiryDate.setText(dateFormatter_show.format(newDate.getTime()));
                }
            }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
            // The minimum is now minus one second, so today can still be picked while earlier days
            // cannot.
            select_expiryDate.getDatePicker().setMinDate(System.currentTimeMillis() - DateUtils.SECOND_IN_MILLIS);
        }

        imgView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, the same path as the system back button.
                onBackPressed();
            }
        });

        // The flag is read from the session again on each tap instead of being cached from
        // onCreate.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.GetClientSameAddressFlag().equals("same")) {
                    // In "same" mode the loaded values are saved with no validation at all.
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
                    // This activity is not finished, so back from the proof screen returns here
                    // with the form as it was.
                    startActivity(new Intent(KYC_PermanentDetails_Activity.this, KYC_Proof_Activity.class));
                } else if (sessionManager.GetClientSameAddressFlag().equals("different")) {
                    // Texts are reloaded from the boxes on each tap, but the type and proof codes
                    // are not. They keep whatever the pickers last set.
                    strSelectedAddType = edtType.getText().toString();
                    strSelectedAddProof = edtProof.getText().toString();
                    strIdentificationNumber = edtIdentity.getText().toString();
                    str_address_one = edtAddress1.getText().toString();
                    str_address_two = edtAddress2.getText().toString();
                    strPinCode = edtPincode.getText().toString();

                    // Checks run in this order: type, proof, expiry (only when needed),
                    // identification number, first address line, pin present, pin found by lookup,
                    // pin length. The first failure shows its toast and stops. The second address
                    // line is optional. The equals("") and length() == 0 tests are the same
                    // condition.
                    if (strSelectedAddType.equals("") || strSelectedAddType.length() == 0) {
                        Toast.makeText(KYC_PermanentDetails_Activity.this, "Select Address Proof Type.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (strSelectedAddProof.equals("") || strSelectedAddProof.length() == 0) {
                            Toast.makeText(KYC_PermanentDetails_Activity.this, "Select Address Proof.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (showExpiryDate) {
                                // The date is read from the text box that the picker filled, so an
                                // untouched box fails the next check.
                                strExpiryDate = edtText_kyc_expiryDate.getText().toString();

                                if (strExpiryDate.equals("") || strExpiryDate.length() == 0) {
                                    Toast.makeText(KYC_PermanentDetails_Activity.this, "Select Expiry Date", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (strIdentificationNumber.equals("") || strIdentificationNumber.length() == 0) {
                                        Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Identification Number.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (str_address_one.equals("") || str_address_one.length() == 0) {
                                            Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Address.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (strPinCode.equals("") || strPinCode.length() == 0) {
                                                Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Pin Code.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // "12345" is rejected for its length; "560001" is
                                                // accepted once its own lookup has found a city.
                                                if (strPinCode.length() == 6 && strCity.equals("")) {
                                                    Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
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
                                                    startActivity(new Intent(KYC_PermanentDetails_Activity.this, KYC_Proof_Activity.class));
                                                } else {
                                                    // A pin of any length other than six ends here. For
                                                    // example, "5600" (four characters) gets this toast.
                                                    // So does "5600011": the watcher ignores seven
                                                    // characters, so a city kept from "560001" lets it
                                                    // pass the city check and it is refused here for its
                                                    // length.
                                                    Toast.makeText(KYC_PermanentDetails_Activity.this, "Pin Code should be of 6 digits.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Blanking the date means a date picked while "Passport" was
                                // selected is not saved after the proof changes to one that has no
                                // expiry, even though the text box still holds it.
                                strExpiryDate = "";

                                // The same chain as the expiry branch above, minus the date check.
                                if (strIdentificationNumber.equals("") || strIdentificationNumber.length() == 0) {
                                    Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Identification Number.", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (str_address_one.equals("") || str_address_one.length() == 0) {
                                        Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Address.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (strPinCode.equals("") || strPinCode.length() == 0) {
                                            Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Pin Code.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The same pin rules as the expiry branch: a
                                            // six-character pin with no city is refused, a
                                            // six-character pin with a city is saved, and any
                                            // other length is refused.
                                            if (strPinCode.length() == 6 && strCity.equals("")) {
                                                Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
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
                                                startActivity(new Intent(KYC_PermanentDetails_Activity.this, KYC_Proof_Activity.class));
                                            } else {
                                                Toast.makeText(KYC_PermanentDetails_Activity.this, "Pin Code should be of 6 digits.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the address-type list behind a progress dialog. On a "0" flag it parses the reply
     * into the type lists and only then starts getAddressProof. The two fetches therefore run one
     * after the other, and when this one fails the proof list is never requested.
     */
    private void getAddressType() {
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        // Not cancelable, so back cannot close it. Only this call's reply or failure callback
        // dismisses it.
        pDialog.setCancelable(false);
        // A transparent window background leaves only the progress_bar layout visible.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // All three lookups in this activity send the same credentials, user-from value and info
        // string. They differ only in the flag and, for the pin lookup, the first argument. Here
        // all sixteen argument slots are blank.
        KYC_MasterRequestPojo masterRequestPojo = new KYC_MasterRequestPojo();
        masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        masterRequestPojo.setASPASSKEY("");
        masterRequestPojo.setASFLAG("GETVKYCAPPCOMMADDRTYPE");
        masterRequestPojo.setASARGUMENT1("");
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
        // A Retrofit interface is obtained again for each request rather than kept from an earlier
        // call.
        retrofitInterface = Constant_Class_KYC.getRetrofitInterface_Header_Common();

        Call<VideoArrayOfResponse_Pojo> callMaster = retrofitInterface.getDropdownMaster(masterRequestPojo);
        // The call is asynchronous: onCreate returns at once, and the lists fill only when the
        // reply arrives.
        callMaster.enqueue(new Callback<VideoArrayOfResponse_Pojo>() {
            @Override
            public void onResponse(@NonNull Call<VideoArrayOfResponse_Pojo> call, @NonNull Response<VideoArrayOfResponse_Pojo> response) {
                // Dismissed before anything else, so every reply path removes the dialog,
                // including the paths that throw.
                pDialog.dismiss();

                try {
                    // A flag of "0" is treated as success. Any exception raised here, such as a
                    // null body or an empty response array, is caught, logged and reported. In
                    // that case the lists stay empty.
                    if (response.body().getFlag().equals("0")) {
                        VideoArrayOfResponse_Pojo video_pojo = response.body();
                        List<VideoKYC_ArrayOfResponse> arrayOfResponsevideo = video_pojo.getArrayOfResponse();
                        // Only the first response element is used. Its output string is itself
                        // JSON text and is parsed again below.
                        str_Outputstring = arrayOfResponsevideo.get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        // The types are parsed before the proof fetch starts, so the type lists
                        // are filled before the proof lists.
                        getSpinnerData(str_Outputstring);
                        getAddressProof();
                    } else {
                        Toast.makeText(KYC_PermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(KYC_PermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoArrayOfResponse_Pojo> call, @NonNull Throwable t) {
                // A transport failure only logs and closes the dialog, with no toast. The lists
                // stay empty.
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Expects a JSON object whose "Table" array holds rows with "CODE" and "CODE_DESCRIPTION".
     * Each row is appended to listDropDownPojo, and then the whole list is copied into the
     * parallel description and code lists. Nothing is cleared first, so a second call would append
     * duplicates. Here it runs once per activity creation.
     */
    private void getSpinnerData(String output_data) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(output_data);

            JSONArray jArray = jObject.getJSONArray("Table");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);

                // strCode and strAdd are fields reused as scratch space by both parse methods.
                // Only the values of the last row parsed remain in them.
                strCode = jsonObject.getString("CODE");
                strAdd = jsonObject.getString("CODE_DESCRIPTION");
                Log.e("TAG", strCode + " : " + strAdd);

                DropDownPojo dropDownPojo = new DropDownPojo();
                dropDownPojo.setCODE(strCode);
                dropDownPojo.setCODE_DESCRIPTION(strAdd);
                listDropDownPojo.add(dropDownPojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This loop sits outside the try, so it copies whatever was parsed even when parsing
        // stopped early.
        for (int idx = 0; idx < listDropDownPojo.size(); idx++) {
            Log.e("LISTTAG: ", listDropDownPojo.get(idx).getCODE() + " : " + listDropDownPojo.get(idx).getCODE_DESCRIPTION());
            listAddType.add(listDropDownPojo.get(idx).getCODE_DESCRIPTION());
            listAddCode.add(listDropDownPojo.get(idx).getCODE());
        }
    }

    /**
     * Works like getAddressType but asks for the proof list and fills the proof lists. It starts
     * no further call.
     */
    private void getAddressProof() {
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Safe to replace the field here only because getAddressType's reply dismissed its dialog
        // before calling this method.
        pDialog.show();

        KYC_MasterRequestPojo masterRequestPojo = new KYC_MasterRequestPojo();
        masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        masterRequestPojo.setASPASSKEY("");
        masterRequestPojo.setASFLAG("GETVKYCAPPCOMMADDRPROOF");
        masterRequestPojo.setASARGUMENT1("");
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

        Call<VideoArrayOfResponse_Pojo> callMaster = retrofitInterface.getDropdownMaster(masterRequestPojo);
        callMaster.enqueue(new Callback<VideoArrayOfResponse_Pojo>() {
            @Override
            public void onResponse(@NonNull Call<VideoArrayOfResponse_Pojo> call, @NonNull Response<VideoArrayOfResponse_Pojo> response) {
                pDialog.dismiss();

                try {
                    if (response.body().getFlag().equals("0")) {
                        VideoArrayOfResponse_Pojo video_pojo = response.body();
                        List<VideoKYC_ArrayOfResponse> arrayOfResponsevideo = video_pojo.getArrayOfResponse();
                        str_Outputstring = arrayOfResponsevideo.get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        // On success the proof list fills. On any other outcome it stays empty,
                        // and the proof picker shows nothing.
                        getAddressProofSpinnerData(str_Outputstring);
                    } else {
                        Toast.makeText(KYC_PermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(KYC_PermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoArrayOfResponse_Pojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors getSpinnerData, with the same "Table", "CODE" and "CODE_DESCRIPTION" layout, the
     * same append-only behaviour and the same copy after the try. It writes to listDropDownPojoAP,
     * listAddProof and listAddressProofCode.
     */
    private void getAddressProofSpinnerData(String output_data) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(output_data);

            JSONArray jArray = jObject.getJSONArray("Table");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);

                strCode = jsonObject.getString("CODE");
                strAdd = jsonObject.getString("CODE_DESCRIPTION");
                Log.e("TAG", strCode + " : " + strAdd);

                DropDownPojo dropDownPojo = new DropDownPojo();
                dropDownPojo.setCODE(strCode);
                dropDownPojo.setCODE_DESCRIPTION(strAdd);
                listDropDownPojoAP.add(dropDownPojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int idx = 0; idx < listDropDownPojoAP.size(); idx++) {
            Log.e("LISTTAG: ", listDropDownPojoAP.get(idx).getCODE() + " : " + listDropDownPojoAP.get(idx).getCODE_DESCRIPTION());
            listAddProof.add(listDropDownPojoAP.get(idx).getCODE_DESCRIPTION());
            listAddressProofCode.add(listDropDownPojoAP.get(idx).getCODE());
        }
    }

    /**
     * Clears the shown place, then sends the pin as the first argument of the city and state
     * lookup. A reply with flag "0" is handed to getStateData.
     */
    private void callPinCodeAPI(String pin) {
        // The earlier pin code's place is dropped; this pin code's own lookup fills it again.
        strCity = strDistrict = strState = strStateID = strCountry = "";
        // The label is cleared together with the fields, so no old place stays on screen while the
        // new lookup runs.
        textView_cityStateCountry.setText("");

        // A local final dialog lets this reply dismiss exactly the dialog it opened, even when
        // several lookups overlap, and leaves the pDialog field alone.
        final Dialog pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        KYC_MasterRequestPojo masterRequestPojo = new KYC_MasterRequestPojo();
        masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        masterRequestPojo.setASPASSKEY("");
        masterRequestPojo.setASFLAG("GETVKYCCITYSTATE");
        // The pin typed in the box is the only argument this lookup sends.
        masterRequestPojo.setASARGUMENT1(pin);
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

        Call<VideoArrayOfResponse_Pojo> callMaster = retrofitInterface.getDropdownMaster(masterRequestPojo);
        callMaster.enqueue(new Callback<VideoArrayOfResponse_Pojo>() {
            @Override
            public void onResponse(@NonNull Call<VideoArrayOfResponse_Pojo> call, @NonNull Response<VideoArrayOfResponse_Pojo> response) {
                pDialog.dismiss();

                try {
                    // Any flag other than "0" leaves the place fields cleared, so Next refuses the
                    // six-character pin with "Enter Valid Pin Code."
                    if (response.body().getFlag().equals("0")) {
                        VideoArrayOfResponse_Pojo video_pojo = response.body();
                        List<VideoKYC_ArrayOfResponse> arrayOfResponsevideo = video_pojo.getArrayOfResponse();
                        str_Outputstring = arrayOfResponsevideo.get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        // The output string is parsed by getStateData, which writes the city,
                        // district, state, state ID and country fields and the label.
                        getStateData(str_Outputstring);
                    } else {
                        Toast.makeText(KYC_PermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(KYC_PermanentDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoArrayOfResponse_Pojo> call, @NonNull Throwable t) {
                // After a failure the fields stay as callPinCodeAPI cleared them. No toast appears
                // here, but Next will refuse the pin until a later lookup succeeds.
                pDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * If several rows come back, each one overwrites the fields and the label, so the last row
     * wins. An empty table clears everything and asks for a valid pin. Next then refuses the pin
     * until a lookup finds it.
     */
    private void getStateData(String output_data) {
        JSONObject jObject;

        try {
            jObject = new JSONObject(output_data);

            JSONArray jArray = jObject.getJSONArray("Table");

            // getJSONArray throws instead of returning null when the key is missing, so a missing
            // "Table" goes to the catch block and leaves the values empty, as callPinCodeAPI
            // cleared them.
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);

                    // getString throws when a key is missing, which jumps to the catch. For
                    // example, a row with "CITY" but no "DISTRICTNAME" leaves strCity set, the
                    // fields after it empty and the label unchanged.
                    strCity = jsonObject.getString("CITY");
                    strDistrict = jsonObject.getString("DISTRICTNAME");
                    strState = jsonObject.getString("STATE");
                    strStateID = jsonObject.getString("STATEID");
                    strCountry = jsonObject.getString("COUNTRY");

                    Log.e("City:-", strCity);
                    Log.e("District:-", strDistrict);
                    Log.e("State:-", strState);
                    Log.e("State ID:-", strStateID);
                    Log.e("Country:-", strCountry);

                    // The label is rewritten on every row, so it always shows the same row the
                    // fields hold.
                    textView_cityStateCountry.setText(strCity + ", " + strDistrict + ", " + strState + ", " + strCountry);
                }
            } else {
                strCity = "";
                strDistrict = "";
                strState = "";
                strStateID = "";
                strCountry = "";
                textView_cityStateCountry.setText("");
                Toast.makeText(KYC_PermanentDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed output text lands here. It is only logged: no toast is shown, and the
            // label and fields stay empty unless a row had already been read.
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen popup listing the proof descriptions. Typing in its search box filters
     * the list, and a tap on a row sets the proof text, its code and the expiry row, then closes
     * the popup after a short delay.
     */
    private void addressProofDialog() {
        View layout = getLayoutInflater().inflate(R.layout.state_popup, null);
        final EditText edtText = layout.findViewById(R.id.edit_search);
        LinearLayout linear_dismiss = layout.findViewById(R.id.linear_dismiss);
        final ListView list_popup = layout.findViewById(R.id.list_popup);

        // The adapter shows listAddProof, so it lists whatever the proof fetch has added by the
        // time the popup opens.
        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listAddProof);
        list_popup.setAdapter(adapter);

        // Focusable, so the search box inside the popup can take keyboard input.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.showAtLocation(linear_view, Gravity.CENTER, 0, 0);

        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is filtered on each keystroke. After filtering, a row's position no
                // longer matches its index in listAddProof, which is why the click handler looks
                // the code up by text.
                adapter.getFilter().filter(s);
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
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The selection, the form update and the close all happen 250 ms after the tap, on
                // the main thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is read from the tapped row of the possibly filtered adapter.
                        // indexOf then finds it in the full list. For example, the only row left
                        // after filtering, at position 0, might sit at index 3 of listAddProof and
                        // take code 3. With duplicate descriptions, the first one's code is used.
                        strSelectedAddProof = parent.getItemAtPosition(position).toString();
                        int index = listAddProof.indexOf(strSelectedAddProof);
                        strSelectedAddProofCode = listAddressProofCode.get(index);
                        Log.e("AddressProof ID", strSelectedAddProofCode);

                        edtProof.setText(strSelectedAddProof);

                        // Picking one of the two named proofs shows the expiry row and turns on
                        // the date check in Next. Any other pick hides the row and makes Next
                        // blank the saved date.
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
     * Mirrors addressProofDialog for the address-type list. A tap sets only the type text and its
     * code, and the expiry row is not touched.
     */
    private void addressTypeDialog() {
        View layout = getLayoutInflater().inflate(R.layout.state_popup, null);
        final EditText edtText = layout.findViewById(R.id.edit_search);
        LinearLayout linear_dismiss = layout.findViewById(R.id.linear_dismiss);
        final ListView list_popup = layout.findViewById(R.id.list_popup);

        final ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listAddType);
        list_popup.setAdapter(adapter);

        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.showAtLocation(linear_view, Gravity.CENTER, 0, 0);

        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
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
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up by text for the same reason as in the proof picker. Positions
                        // in a filtered list do not match indices in listAddType.
                        strSelectedAddType = parent.getItemAtPosition(position).toString();
                        int index = listAddType.indexOf(strSelectedAddType);
                        strSelectedAddTypeCode = listAddCode.get(index);
                        Log.e("AddressType ID", strSelectedAddTypeCode);

                        edtType.setText(strSelectedAddType);
                        pw.dismiss();
                    }
                }, 250);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only calls the default behaviour. The back arrow above routes through here.
        super.onBackPressed();
    }
}
