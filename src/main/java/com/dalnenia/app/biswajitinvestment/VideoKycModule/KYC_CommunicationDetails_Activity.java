/*
 * Collects an applicant's communication address for a video KYC flow and stores it for the next
 * screen. On start it fetches two dropdown lists from a master-data service, one after the other:
 * address proof types, then address proofs. Each response's JSON "Table" is parsed into matching
 * description and code lists that back searchable popups. Typing a six-character pin code triggers
 * a third request that fills the city, district, state, state ID and country fields. The Next
 * button checks the inputs in a fixed order, writes each value twice into SessionManager_KYC under
 * communication keys and permanent ("Per") keys, then opens KYC_Proof_Activity.
 */
package com.dalnenia.app.biswajitinvestment.VideoKycModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Popups, network callbacks and the Next handler share state only through the instance fields
 * below. onCreate starts every list empty and every string blank, and nothing here writes to
 * savedInstanceState.
 */
public class KYC_CommunicationDetails_Activity extends AppCompatActivity
{
    ImageView imgView_back;
    /**
     * Reassigned from Constant_Class_KYC before each of the three requests, so it always holds the
     * instance from the most recent call.
     */
    RetrofitInterface retrofitInterface;
    /**
     * Progress dialog for the two list requests. Each request creates a new one and stores it
     * here, and its callback dismisses whatever this field holds when the callback runs.
     */
    Dialog pDialog;
    /**
     * Raw JSON text from the most recent successful response of any request. Each success callback
     * overwrites it before parsing, so it reflects whichever response was handled last.
     */
    String str_Outputstring = "";
    /**
     * Scratch holders reused by both list-parsing loops for the current row's code and
     * description. After parsing they hold the last row's values.
     */
    String strCode = "", strAdd = "";
    /**
     * Parsed address-type rows. getSpinnerData appends to it, then copies each entry's description
     * and code into listAddType and listAddCode.
     */
    List<DropDownPojo> listDropDownPojo;
    /**
     * Parsed address-proof rows, filled the same way by getAddressProofSpinnerData and copied into
     * listAddProof and listAddressProofCode.
     */
    List<DropDownPojo> listDropDownPojoAP;

    /**
     * The popup currently on screen. Both dialog methods reassign it, and their item and dismiss
     * handlers close whatever it refers to when they run.
     */
    PopupWindow pw;
    LinearLayout linear_view;
    /**
     * Parallel lists: the description at index i belongs to the code at index i. A selection is
     * turned back into a code through indexOf on the description list.
     */
    List<String> listAddType, listAddCode;
    /**
     * Same pairing for address proofs: listAddProof.get(i) is described by code
     * listAddressProofCode.get(i).
     */
    List<String> listAddProof,listAddressProofCode;
    TextView textView_cityStateCountry;
    Button btn_next;

    // City, District, State, Country
    String strCity = "", strDistrict = "", strState = "",strStateID = "", strCountry = "";

    EditText edtText_kyc_addressProofType, edtText_kyc_addressProof, edtText_kyc_identificationNumber, edtText_kyc_pincode, edtAddress1, edtAddress2;
    /**
     * The two code fields are set only when an item is picked in a popup. The description fields
     * are re-read from the EditTexts when Next is pressed. Nothing in this class changes
     * strAddressFlag, so "different" is stored on every submit.
     */
    String strSelectedAddType = "", strSelectedAddTypeCode = "", strSelectedAddProof = "" ,
            strSelectedAddProofCode = "",strExpiryDate = "", strIdentificationNumber = "",
            str_address_one = "", str_address_two = "", strPinCode = "", strAddressFlag = "different";
    // Variable For Date Picker
    private DatePickerDialog select_expiryDate;
    /**
     * Calendar the date picker writes into. It starts at the current moment, which also gives the
     * picker its initial year, month and day.
     */
    Calendar newDate = Calendar.getInstance();
    /**
     * Formats the chosen expiry as a two-digit day, an English three-letter month abbreviation and
     * a four-digit year, joined by hyphens. Locale.US keeps the month text English whatever the
     * device language, and this text is what gets stored.
     */
    private SimpleDateFormat dateFormatter_show;
    /**
     * Shows the formatted expiry. Clicking it opens select_expiryDate rather than accepting typed
     * input through any code here.
     */
    EditText edtText_kyc_expiryDate;
    LinearLayout linear_expiryDate;
    /**
     * True only after "Passport" or "Driving License" is picked as address proof. It decides
     * whether the expiry row is visible and which validation branch Next follows.
     */
    boolean showExpiryDate = false;
    /**
     * Receives every submitted value when Next passes validation; both branches write the same set
     * of keys.
     */
    SessionManager_KYC sessionManager;

    /**
     * Views are bound before any listener is set, and the lists exist before the first request is
     * sent, so the parsers always have lists to append to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager_KYC(KYC_CommunicationDetails_Activity.this);

        setContentView(R.layout.activity_kyc__communication_details);

        imgView_back = findViewById(R.id.imgView_back);

        edtText_kyc_addressProofType = findViewById(R.id.edtText_kyc_addressProofType);
        edtText_kyc_addressProof = findViewById(R.id.edtText_kyc_addressProof);
        edtText_kyc_identificationNumber = findViewById(R.id.edtText_kyc_identificationNumber);
        edtAddress1 = findViewById(R.id.edtText_kyc_address);
        edtAddress2 = findViewById(R.id.edtText_kyc_address_one);
        edtText_kyc_pincode = findViewById(R.id.edtText_kyc_pincode);
        textView_cityStateCountry = findViewById(R.id.textView_cityStateCountry);
        linear_view = findViewById(R.id.linear_view);
        btn_next = findViewById(R.id.btn_next);
        linear_expiryDate = findViewById(R.id.linear_expiryDate);
        edtText_kyc_expiryDate = findViewById(R.id.edtText_kyc_expiryDate);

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

        // Date Format For Date Picker
        dateFormatter_show = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        // Get Current Date
        Date current_date = new Date();
        // Get After 62 Days Date
        Calendar date = Calendar.getInstance();
        // Starts from now so the minimum expiry is counted from the moment the screen opens.
        date.setTime(current_date);
        // Calendar.add carries past month and year ends, so the result is always 62 calendar days
        // after the start, whichever month it begins in.
        date.add(Calendar.DATE, 62);
        // Min Date For Expiry Date Selection
        long after_62_date = date.getTime().getTime();


        // The connectivity check guards only this first fetch. With no network the lists stay
        // empty, the popups open with nothing to pick, and nothing on this screen tries again.
        if (Constant_Class.isNetworkAvailable(KYC_CommunicationDetails_Activity.this))
        {
            // getAddressType starts getAddressProof only after its own flag-"0" response, so the
            // proof list loads only after the type request succeeds.
            getAddressType();
        }
        else
        {
            Toast.makeText(KYC_CommunicationDetails_Activity.this, "No internet Connection.", Toast.LENGTH_SHORT).show();
        }


        edtText_kyc_addressProofType.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Builds a fresh popup over the current listAddType, so a list that is still
                // loading or failed to load shows as empty.
                addressTypeDialog();
            }
        });


        edtText_kyc_addressProof.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the proof popup. Picking from it also decides whether the expiry field is
                // shown.
                addressProofDialog();
            }
        });


        edtText_kyc_pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Fires each time the text becomes exactly six characters, whether by typing,
                // pasting or deleting back from seven. Shorter or longer text never triggers a
                // lookup, and the characters are not checked to be digits here.
                if (!s.toString().equals("") && s.toString().length() == 6)
                {
                    // The lookup first clears the previous location, so a new six-character pin
                    // code never shows or submits the old place.
                    callPinCodeAPI(s.toString());
                }
            }
        });


        imgView_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Calls the override at the end of the class, which only delegates to the
                // superclass, so the icon behaves like the system back action.
                onBackPressed();
            }
        });


        edtText_kyc_expiryDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // select_expiryDate is assigned further down in onCreate. A click cannot arrive before
                // onCreate returns, so it is always set by then.
                select_expiryDate.show();
            }
        });

        /*------------------- Date Picker Code For Expiry Date ----------------------*/

        select_expiryDate = new DatePickerDialog(KYC_CommunicationDetails_Activity.this,
                new DatePickerDialog.OnDateSetListener()
                {

                    // monthOfYear is zero-based, as Calendar.set expects, so it is passed through
                    // unchanged.
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // The formatted text is both displayed and later read back as
                        // strExpiryDate by Next, so changing the pattern changes the stored value.
                        edtText_kyc_expiryDate.setText(dateFormatter_show.format(newDate.getTime()));
                    }
                }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
        // Set Min Date For Expiry Date Selection
        select_expiryDate.getDatePicker().setMinDate(after_62_date);

        // Checks run in a fixed order, and only the first failing check shows its toast. Nothing
        // is stored until every check passes.
        btn_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Text is read fresh on each press, so later edits to the address or pin count.
                // The type and proof codes, though, come only from the last popup selection.
                strSelectedAddType = edtText_kyc_addressProofType.getText().toString();
                strSelectedAddProof = edtText_kyc_addressProof.getText().toString();
                strIdentificationNumber = edtText_kyc_identificationNumber.getText().toString();
                str_address_one = edtAddress1.getText().toString();
                str_address_two = edtAddress2.getText().toString();
                strPinCode = edtText_kyc_pincode.getText().toString();

                // Type and proof are checked before the branch because showExpiryDate is only
                // meaningful once a proof has been picked.
                if (strSelectedAddType.equals("") || strSelectedAddType.length() == 0)
                {
                    Toast.makeText(KYC_CommunicationDetails_Activity.this, "Select Address Proof Type.", Toast.LENGTH_SHORT).show();
                }
                else if (strSelectedAddProof.equals("") || strSelectedAddProof.length() == 0)
                {
                    Toast.makeText(KYC_CommunicationDetails_Activity.this, "Select Address Proof.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // If Passport and Driving License
                    if (showExpiryDate)
                    {
                        // The expiry is read only in this branch; the other branch forces it to
                        // empty.
                        strExpiryDate = edtText_kyc_expiryDate.getText().toString();

                        if (strExpiryDate.equals("") || strExpiryDate.length() == 0)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Select Expiry Date.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strIdentificationNumber.equals("") || strIdentificationNumber.length() == 0)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Identification Number.", Toast.LENGTH_SHORT).show();
                        }
                        else if (str_address_one.equals("") || str_address_one.length() == 0)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Address.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strPinCode.equals("") || strPinCode.length() == 0)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Pin Code.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strPinCode.length() != 6)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Pin Code should be of 6 digits.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strCity.equals(""))
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // 1 Address Type
                            sessionManager.PutClientAddressProofType(strSelectedAddType);
                            // The stored ID is the code chosen in the popup, kept beside the
                            // description taken from the text field.
                            sessionManager.PutClientAddressProofTypeID(strSelectedAddTypeCode);
                            // 2 Address Proof
                            sessionManager.PutClientAddressProof(strSelectedAddProof);
                            sessionManager.PutClientAddressProofID(strSelectedAddProofCode);
                            // 3 Expiry Date
                            sessionManager.PutClientAddressProofExpiryDate_Comm(strExpiryDate);
                            // 4 Number ID
                            sessionManager.PutClientIdentificationNumber(strIdentificationNumber);

                            // 5 Address 1
                            sessionManager.PutClientAddressLineOne(str_address_one);
                            // 6 Address 2
                            sessionManager.PutClientAddressLineTwo(str_address_two);
                            // 7 PinCode
                            sessionManager.PutClientAddressPinCode(strPinCode);

                            // 8 City
                            sessionManager.PutClientAddressCity(strCity);
                            // 9 District
                            sessionManager.PutClientAddressDistrict(strDistrict);
                            // 10 State
                            sessionManager.PutClientAddressState(strState);
                            // 11 State ID
                            sessionManager.PutClientAddressStateID(strStateID);
                            // 12 Country
                            sessionManager.PutClientAddressCountry(strCountry);

                            // 13 Same Address Flag
                            sessionManager.PutClientSameAddressFlag(strAddressFlag);

                            // Put the same details as the permanent address details
                            // 14 Address Type
                            sessionManager.PutClientAddressProofTypePer(strSelectedAddType);
                            // The permanent-address keys receive exactly the same values as the
                            // communication keys written above.
                            sessionManager.PutClientAddressProofTypeIDPer(strSelectedAddTypeCode);
                            // 15 Address Proof
                            sessionManager.PutClientAddressProofPer(strSelectedAddProof);
                            sessionManager.PutClientAddressProofIDPer(strSelectedAddProofCode);
                            // 16 Expiry Date
                            sessionManager.PutClientAddressProofExpiryDate_Per(strExpiryDate);
                            // 17 Identification Number
                            sessionManager.PutClientIdentificationNumberPer(strIdentificationNumber);

                            // 18 Address Line 1
                            sessionManager.PutClientAddressLineOnePer(str_address_one);
                            // 19 Address Line 2
                            sessionManager.PutClientAddressLineTwoPer(str_address_two);
                            // 20 PinCode
                            sessionManager.PutClientAddressPinCodePer(strPinCode);

                            // 21 City
                            sessionManager.PutClientAddressCityPer(strCity);
                            // 22 District
                            sessionManager.PutClientAddressDistrictPer(strDistrict);
                            // 23 State
                            sessionManager.PutClientAddressStatePer(strState);
                            // 24 State ID
                            sessionManager.PutClientAddressStateIDPer(strStateID);
                            // 25 Country
                            sessionManager.PutClientAddressCountryPer(strCountry);

                            // The activity is not finished, so back from KYC_Proof_Activity
                            // returns here with the fields as they were.
                            startActivity(new Intent(KYC_CommunicationDetails_Activity.this, KYC_Proof_Activity.class));
                        }

                    }
                    // If Other Address Proof
                    else
                    {
                        // Reset on every pass through this branch, so a date picked under an
                        // earlier Passport or Driving License choice is stored as empty, not
                        // carried over.
                        strExpiryDate = "";

                        // The same sequence as the other branch, without the expiry check.
                        if (strIdentificationNumber.equals("") || strIdentificationNumber.length() == 0)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Identification Number.", Toast.LENGTH_SHORT).show();
                        }
                        else if (str_address_one.equals("") || str_address_one.length() == 0)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Address.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strPinCode.equals("") || strPinCode.length() == 0)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Pin Code.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strPinCode.length() != 6)
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Pin Code should be of 6 digits.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strCity.equals(""))
                        {
                            Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // 1 Address Type
                            sessionManager.PutClientAddressProofType(strSelectedAddType);
                            sessionManager.PutClientAddressProofTypeID(strSelectedAddTypeCode);
                            // 2 Address Proof
                            sessionManager.PutClientAddressProof(strSelectedAddProof);
                            sessionManager.PutClientAddressProofID(strSelectedAddProofCode);
                            // 3 Expiry Date
                            sessionManager.PutClientAddressProofExpiryDate_Comm(strExpiryDate);
                            // 4 Number ID
                            sessionManager.PutClientIdentificationNumber(strIdentificationNumber);

                            // 5 Address 1
                            sessionManager.PutClientAddressLineOne(str_address_one);
                            // 6 Address 2
                            sessionManager.PutClientAddressLineTwo(str_address_two);
                            // 7 PinCode
                            sessionManager.PutClientAddressPinCode(strPinCode);

                            // 8 City
                            sessionManager.PutClientAddressCity(strCity);
                            // 9 District
                            sessionManager.PutClientAddressDistrict(strDistrict);
                            // 10 State
                            sessionManager.PutClientAddressState(strState);
                            // 11 State ID
                            sessionManager.PutClientAddressStateID(strStateID);
                            // 12 Country
                            sessionManager.PutClientAddressCountry(strCountry);

                            // 13 Same Address Flag
                            sessionManager.PutClientSameAddressFlag(strAddressFlag);

                            // Put the same details as the permanent address details
                            // 14 Address Type
                            sessionManager.PutClientAddressProofTypePer(strSelectedAddType);
                            sessionManager.PutClientAddressProofTypeIDPer(strSelectedAddTypeCode);
                            // 15 Address Proof
                            sessionManager.PutClientAddressProofPer(strSelectedAddProof);
                            sessionManager.PutClientAddressProofIDPer(strSelectedAddProofCode);
                            // 16 Expiry Date
                            sessionManager.PutClientAddressProofExpiryDate_Per(strExpiryDate);
                            // 17 Identification Number
                            sessionManager.PutClientIdentificationNumberPer(strIdentificationNumber);

                            // 18 Address Line 1
                            sessionManager.PutClientAddressLineOnePer(str_address_one);
                            // 19 Address Line 2
                            sessionManager.PutClientAddressLineTwoPer(str_address_two);
                            // 20 PinCode
                            sessionManager.PutClientAddressPinCodePer(strPinCode);

                            // 21 City
                            sessionManager.PutClientAddressCityPer(strCity);
                            // 22 District
                            sessionManager.PutClientAddressDistrictPer(strDistrict);
                            // 23 State
                            sessionManager.PutClientAddressStatePer(strState);
                            // 24 State ID
                            sessionManager.PutClientAddressStateIDPer(strStateID);
                            // 25 Country
                            sessionManager.PutClientAddressCountryPer(strCountry);
                            // Same destination as the expiry branch; the two branches differ only
                            // in the expiry handling.
                            startActivity(new Intent(KYC_CommunicationDetails_Activity.this, KYC_Proof_Activity.class));
                        }

                    }


                }
            }
        });
    }

    // Dialog For Address Type Selection
    private void addressTypeDialog()
    {


        // A new view, adapter and popup are built on every call from the shared state_popup
        // layout; nothing is reused between openings.
        View customView = getLayoutInflater().inflate(R.layout.state_popup, null);
        final EditText editText = customView.findViewById(R.id.edit_search);
        LinearLayout linear_dismiss = customView.findViewById(R.id.linear_dismiss);
        final ListView list_popup = customView.findViewById(R.id.list_popup);

        // Add Data To Adapter
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(KYC_CommunicationDetails_Activity.this, android.R.layout.simple_list_item_1, listAddType);
        list_popup.setAdapter(arrayAdapter);

        //instantiate popup window
        pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //display the popup window
        pw.showAtLocation(linear_view, Gravity.CENTER, 0, 0);


        // Add Text Changed Listener For Search
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The adapter's filter narrows the visible rows asynchronously, so list positions
                // then refer to the filtered rows, not to listAddType.
                arrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        linear_dismiss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pw.dismiss();
            }
        });

        // Handles a picked row by recording both its description and its code, then closing the
        // popup.
        list_popup.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                // The chosen row is applied and the popup closed 250 ms after the tap; position is
                // captured as final for that delayed run.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        //code that will run after 250 milliseconds
                        strSelectedAddType = list_popup.getItemAtPosition(position).toString();

                        int index_add_type = listAddType.indexOf(strSelectedAddType);
                        strSelectedAddTypeCode = listAddCode.get(index_add_type);
                        Log.e("AddressType ID", strSelectedAddTypeCode);

                        edtText_kyc_addressProofType.setText(strSelectedAddType);

                        pw.dismiss();

                    }
                }, 250);


            }
        });
    }

    // Dialog For Address Proof Selection
    private void addressProofDialog()
    {


        // Same popup construction as the type dialog, backed by listAddProof.
        View customView = getLayoutInflater().inflate(R.layout.state_popup, null);
        final EditText editText = customView.findViewById(R.id.edit_search);
        LinearLayout linear_dismiss = customView.findViewById(R.id.linear_dismiss);
        final ListView list_popup = customView.findViewById(R.id.list_popup);

        // Add Data To Adapter
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(KYC_CommunicationDetails_Activity.this, android.R.layout.simple_list_item_1, listAddProof);
        list_popup.setAdapter(arrayAdapter);
        //instantiate popup window
        pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //display the popup window
        pw.showAtLocation(linear_view, Gravity.CENTER, 0, 0);


        // Add Text Changed Listener For Search
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Filters asynchronously, so list positions afterwards refer to the filtered rows.
                arrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        linear_dismiss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pw.dismiss();
            }
        });

        list_popup.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                // Applied 250 ms after the tap, with position captured as final, like the type
                // dialog.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        //code that will run after 250 milliseconds
                        strSelectedAddProof = list_popup.getItemAtPosition(position).toString();

                        // Maps the filtered row back to the full list's index to find the matching
                        // code in listAddressProofCode.
                        int index_add_proof = listAddProof.indexOf(strSelectedAddProof);
                        strSelectedAddProofCode = listAddressProofCode.get(index_add_proof);
                        Log.e("AddressProof ID", strSelectedAddProofCode);

                        edtText_kyc_addressProof.setText(strSelectedAddProof);

                        // The match is exact and case-sensitive against the server's description
                        // text, so any other spelling gets no expiry field.
                        if (strSelectedAddProof.equals("Passport") || strSelectedAddProof.equals("Driving License"))
                        {
                            linear_expiryDate.setVisibility(View.VISIBLE);

                            showExpiryDate = true;
                        }
                        else
                        {
                            // Hiding the row leaves any date text in place, but Next ignores it in
                            // this branch and stores an empty expiry.
                            showExpiryDate = false;
                            linear_expiryDate.setVisibility(View.GONE);
                        }


                        pw.dismiss();

                    }
                }, 250);


            }
        });
    }

    // Get Address Type List
    private void getAddressType()
    {
        // pDialog is a field shared by the two list requests, which run one after the other. The
        // pin lookup, which may overlap them, keeps its own dialog.
        pDialog = new Dialog(KYC_CommunicationDetails_Activity.this);
        // The dialog cannot be cancelled by the user, so it stays until one of the callbacks below
        // dismisses it.
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        KYC_MasterRequestPojo kyc_masterRequestPojo = new KYC_MasterRequestPojo();
        kyc_masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        kyc_masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        kyc_masterRequestPojo.setASPASSKEY("");
        // The flag selects which master list the shared getDropdownMaster endpoint returns; the
        // sixteen arguments are empty for this list.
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
        kyc_masterRequestPojo.setASMINFO("2d063eb543663c57$#$26$#$8.0.0$#$O$#$");

        // The Retrofit call is enqueued, so the callbacks run later and the rest of onCreate
        // continues without waiting.
        retrofitInterface = Constant_Class_KYC.getRetrofitInterface_Header_Common();
        Call<VideoArrayOfResponse_Pojo> call = retrofitInterface.getDropdownMaster(kyc_masterRequestPojo);
        call.enqueue(new Callback<VideoArrayOfResponse_Pojo>()
        {
            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, Response<VideoArrayOfResponse_Pojo> response)
            {
                // Dismissed before parsing, so the spinner closes even when the body is unusable.
                pDialog.dismiss();

                try
                {
                    // response.body() is null for non-2xx responses. That makes getFlag throw, and
                    // the catch below logs it and tells the user.
                    // Only the flag "0" is treated as success. Any other value shows a generic
                    // toast and leaves the dropdown lists unchanged.
                    if (response.body().getFlag().equals("0"))
                    {
                        // Only the first ArrayOfResponse element is read. Its Outputstring is
                        // itself JSON text parsed by getSpinnerData.
                        str_Outputstring = response.body().getArrayOfResponse().get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        // getSpinnerData catches its own JSON errors, so a bad output string still
                        // lets the proof request below go out.
                        getSpinnerData(str_Outputstring);

                        // Chaining here keeps the two shared-dialog requests from overlapping.
                        getAddressProof();
                    }
                    else
                    {
                        Toast.makeText(KYC_CommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(KYC_CommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t)
            {
                // A transport failure shows no message and never requests the proof list, leaving
                // both popups empty.
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Expects {"Table":[{"CODE":..,"CODE_DESCRIPTION":..}, ...]}. Two rows give two descriptions
     * in listAddType and two codes in listAddCode, in row order. It appends and never clears.
     */
    private void getSpinnerData(String strOutput)
    {
        JSONObject jsonObject_output;
        JSONArray jsonArray;
        try
        {
            // Create Json Object
            jsonObject_output = new JSONObject(strOutput);

            // Filter Json Array
            jsonArray = jsonObject_output.getJSONArray("Table");


            // Get Multiple Data From Json Array
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject row = jsonArray.getJSONObject(i);

                // Get Code After Filter Json Array
                strCode = row.getString("CODE");

                // Get Address Type After Filter Json Array
                strAdd = row.getString("CODE_DESCRIPTION");

                Log.e("TAG", strCode + " : " + strAdd);
                // Add Code And Description To The Model Class
                DropDownPojo dropDownPojo = new DropDownPojo();
                dropDownPojo.setCODE(strCode);
                dropDownPojo.setCODE_DESCRIPTION(strAdd);
                // Add Model Class Into The List
                listDropDownPojo.add(dropDownPojo);

            }
        }
        catch (JSONException e)
        {
            // After a parse error, the rows already parsed are still copied by the loop below.
            e.printStackTrace();
        }

        // Loop To Get Desire Value
        for (int i = 0; i < listDropDownPojo.size(); i++)
        {
            Log.e("LISTTAG: ", listDropDownPojo.get(i).getCODE() + " : " + listDropDownPojo.get(i).getCODE_DESCRIPTION());
            // Add To The String Array to Show In Dialog
            listAddType.add(listDropDownPojo.get(i).getCODE_DESCRIPTION());
            listAddCode.add(listDropDownPojo.get(i).getCODE());
        }

    }

    /**
     * Second request of the startup chain. Same request shape as the type list, but with the
     * address-proof flag.
     */
    private void getAddressProof()
    {
        // Replaces the field's dialog; the type-list dialog was already dismissed in its own
        // callback.
        pDialog = new Dialog(KYC_CommunicationDetails_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        KYC_MasterRequestPojo kyc_masterRequestPojo = new KYC_MasterRequestPojo();
        kyc_masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        kyc_masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        kyc_masterRequestPojo.setASPASSKEY("");
        // Only this flag differs from the type-list request.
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
        Call<VideoArrayOfResponse_Pojo> call = retrofitInterface.getDropdownMaster(kyc_masterRequestPojo);
        call.enqueue(new Callback<VideoArrayOfResponse_Pojo>()
        {
            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, Response<VideoArrayOfResponse_Pojo> response)
            {
                // Closed before parsing so a failure below cannot leave it on screen.
                pDialog.dismiss();

                try
                {
                    if (response.body().getFlag().equals("0"))
                    {
                        // Reads the first response element's Outputstring, the same shape as the
                        // type list.
                        str_Outputstring = response.body().getArrayOfResponse().get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        // Fills listAddProof and listAddressProofCode, which the proof popup reads
                        // on its next opening.
                        getAddressProofSpinnerData(str_Outputstring);
                    }
                    else
                    {
                        Toast.makeText(KYC_CommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(KYC_CommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t)
            {
                // A transport failure shows nothing and leaves the proof list empty.
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Same JSON shape and append behaviour as getSpinnerData, writing into the address-proof lists
     * instead.
     */
    private void getAddressProofSpinnerData(String strOutput)
    {
        JSONObject jsonObject_output;
        JSONArray jsonArray;
        try
        {
            // Create Json Object
            jsonObject_output = new JSONObject(strOutput);

            // Filter Json Array
            jsonArray = jsonObject_output.getJSONArray("Table");


            // Get Multiple Data From Json Array
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject row = jsonArray.getJSONObject(i);

                // Get Code After Filter Json Array
                strCode = row.getString("CODE");

                // Get Address Proof After Filter Json Array
                strAdd = row.getString("CODE_DESCRIPTION");

                Log.e("TAG", strCode + " : " + strAdd);
                // Add Code And Description To The Model Class
                DropDownPojo dropDownPojo = new DropDownPojo();
                dropDownPojo.setCODE(strCode);
                dropDownPojo.setCODE_DESCRIPTION(strAdd);
                // Add Model Class Into The List
                listDropDownPojoAP.add(dropDownPojo);

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Loop To Get Desire Value
        for (int i = 0; i < listDropDownPojoAP.size(); i++)
        {
            Log.e("LISTTAG: ", listDropDownPojoAP.get(i).getCODE() + " : " + listDropDownPojoAP.get(i).getCODE_DESCRIPTION());
            // Add To The String Array to Show In Dialog
            listAddProof.add(listDropDownPojoAP.get(i).getCODE_DESCRIPTION());
            listAddressProofCode.add(listDropDownPojoAP.get(i).getCODE());
        }

    }

    /**
     * Asks the master service for the location of one pin code and hands the result to
     * getStateData. It can run while a list request's dialog is still open.
     */
    private void callPinCodeAPI(final String strPinForAPI)
    {
        // The earlier pin code's place is dropped; this pin code's own lookup fills it again.
        strCity = strDistrict = strState = strStateID = strCountry = "";
        textView_cityStateCountry.setText("");

        // A local dialog, so dismissing it cannot affect the pDialog field used by the list
        // requests.
        final Dialog pDialog = new Dialog(KYC_CommunicationDetails_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        KYC_MasterRequestPojo kyc_masterRequestPojo = new KYC_MasterRequestPojo();
        kyc_masterRequestPojo.setASUSERNAME("YOUR_API_USERNAME");
        kyc_masterRequestPojo.setASPASSWORD("YOUR_API_PASSWORD");
        kyc_masterRequestPojo.setASPASSKEY("");
        kyc_masterRequestPojo.setASFLAG("GETVKYCCITYSTATE");
        // The pin code travels as the first argument; all other arguments stay empty.
        kyc_masterRequestPojo.setASARGUMENT1(strPinForAPI);  // Pin Code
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
        Call<VideoArrayOfResponse_Pojo> call = retrofitInterface.getDropdownMaster(kyc_masterRequestPojo);
        call.enqueue(new Callback<VideoArrayOfResponse_Pojo>()
        {
            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, Response<VideoArrayOfResponse_Pojo> response)
            {
                // Closed first so the spinner goes away even when parsing fails.
                pDialog.dismiss();

                try
                {
                    // A flag other than "0" shows a toast and leaves the location cleared, so Next
                    // will refuse the pin.
                    if (response.body().getFlag().equals("0"))
                    {
                        str_Outputstring = response.body().getArrayOfResponse().get(0).getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        // getStateData fills the location fields from the first response element's
                        // output string.
                        getStateData(str_Outputstring);
                    }
                    else
                    {
                        Toast.makeText(KYC_CommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(KYC_CommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t)
            {
                // On network failure the location stays empty, as cleared above, with no message
                // shown.
                pDialog.dismiss();
                t.printStackTrace();
            }
        });
    }


    /**
     * Reads CITY, DISTRICTNAME, STATE, STATEID and COUNTRY from the rows. Every row overwrites the
     * fields, so with several rows the last one wins. A row whose values are A, B, C, S, D stores
     * all five and shows "A, B, C, D", without the state ID.
     */
    private void getStateData(String strOutput)
    {
        JSONObject jsonObject_output;
        JSONArray jsonArray;
        try
        {
            // Create Json Object
            jsonObject_output = new JSONObject(strOutput);

            // Filter Json Array
            jsonArray = jsonObject_output.getJSONArray("Table");
            // An empty array means the pin matched nothing and goes to the else branch.
            if (jsonArray != null && jsonArray.length() > 0)
            {
                // Get Multiple Data From Json Array
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject row = jsonArray.getJSONObject(i);

                    // City, District, State, Country
                    strCity = row.getString("CITY");
                    strDistrict = row.getString("DISTRICTNAME");
                    strState = row.getString("STATE");
                    strStateID = row.getString("STATEID");
                    // A missing key throws partway through a row, leaving the fields set before it
                    // as they are.
                    strCountry = row.getString("COUNTRY");

                    Log.e("City:-", strCity);
                    Log.e("District:-", strDistrict);
                    Log.e("State:-", strState);
                    Log.e("State ID:-", strStateID);
                    Log.e("Country:-", strCountry);

                    // Rewritten on each row, so the label always shows the row whose values were
                    // stored last.
                    textView_cityStateCountry.setText(strCity + ", " + strDistrict + ", " + strState + ", " + strCountry);
                }
            }
            else
            {
                // Everything is blank again, and the empty city makes Next refuse the pin until a
                // later lookup returns a row.
                strCity = "";
                strDistrict = "";
                strState = "";
                strStateID = "";
                strCountry = "";
                textView_cityStateCountry.setText("");
                // The same text Next shows for an empty city, so the user sees one message for
                // both cases.
                Toast.makeText(KYC_CommunicationDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
            }


        }
        catch (JSONException e)
        {
            // A malformed output string leaves the location blank as set at the start of the
            // lookup, with no toast.
            e.printStackTrace();
        }


    }


    /**
     * Only delegates to the superclass, so it behaves like the default back action; the back icon
     * calls it too.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
