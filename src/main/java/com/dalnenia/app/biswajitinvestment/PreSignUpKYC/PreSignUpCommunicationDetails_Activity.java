/*
 * Runs the pre-sign-up KYC step where the user gives an address proof and a communication address,
 * then hands on to PreKYC_BankDetails. onCreate loads the address-type list from the server, and
 * only a successful load goes on to fetch the address-proof list. Each list is parsed into
 * parallel description and code lists that feed searchable full-screen pickers. Typing a
 * six-character pin code sends a lookup that fills shared city, district, state and country
 * fields. The Next button checks the fields in a fixed order, then writes one set of values twice
 * into SessionManager_KYC, under its plain keys and under its keys ending in Per, and opens the
 * next screen.
 */
package com.dalnenia.app.biswajitinvestment.PreSignUpKYC;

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
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.VideoKYC_ArrayOfResponse;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.SessionManager_KYC;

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
 * Every piece of work here runs on the main thread: the view listeners, the delayed picker
 * runnables and the Retrofit callbacks. The fields are therefore shared without locking, and each
 * callback may touch views directly.
 */
public class PreSignUpCommunicationDetails_Activity extends AppCompatActivity
{
    /**
     * linear_expiryDate wraps the expiry-date input and is shown only while the chosen address
     * proof needs an expiry date. linear_view serves only as the anchor both picker popups are
     * shown against.
     */
    LinearLayout linear_expiryDate, linear_view;
    /**
     * The two picker fields are filled from the popups rather than typed into, and Next reads
     * every one of these boxes again when tapped.
     */
    EditText edtText_kyc_addressProofType, edtText_kyc_addressProof, edtText_kyc_identificationNumber, edtAddress1, edtAddress2;
    EditText edtText_kyc_pincode, edtText_kyc_expiryDate;
    ImageView imgView_back;
    Button btn_next;
    /**
     * Shows the place found for the current pin code as "city, district, state, country", and is
     * cleared whenever a new lookup starts.
     */
    TextView textView_cityStateCountry;

    /**
     * Reassigned from Constant_Class_KYC before each request, so whatever instance it holds after
     * a request is the one that request used.
     */
    RetrofitInterface retrofitInterface;
    /**
     * Parsed rows for the address-type list and, in the AP list, for the address-proof list. The
     * pickers read the string lists that are copied from these rows.
     */
    List<DropDownPojo> listDropDownPojo, listDropDownPojoAP;

    /**
     * Two pairs of parallel lists: an entry in listAddType matches the entry at the same index in
     * listAddCode, and the same holds for listAddProof and listAddressProofCode. The pickers find
     * a code by taking the index of the chosen description, so with duplicate descriptions the
     * first entry's code is the one used.
     */
    List<String> listAddType, listAddCode, listAddProof, listAddressProofCode;

    /**
     * Receives every captured value when Next succeeds, and is created before the layout so it
     * exists for any later step.
     */
    SessionManager_KYC sessionManager;

    /**
     * The drop-down loads put their progress dialog in this field, one after the other. A pin code
     * lookup keeps its own dialog, so it may run while they load and each callback dismisses its
     * own dialog.
     */
    Dialog pDialog;
    /**
     * Holds whichever picker popup was opened last. Both popups' dismiss actions call pw, so they
     * close the most recent popup.
     */
    PopupWindow pw;

    /**
     * Overwritten by every successful response with that response's output text, which is then
     * parsed as a JSON object with a "Table" array.
     */
    String str_Outputstring = "";

    /**
     * The pin code lookup fills these fields, and each new lookup first empties them. Next refuses
     * a pin code while they are empty, that is until its lookup has found a place.
     */
    String strCode = "", strAdd = "", strCity = "", strDistrict = "", strState = "", strCountry = "", strStateID = "";
    /**
     * Chosen picker texts and their codes, plus the typed values that Next copies out of the boxes
     * just before it validates them.
     */
    String strSelectedAddType = "", strSelectedAddTypeCode = "", strSelectedAddProof = "", strSelectedAddProofCode = "", strIdentificationNumber = "",
            str_address_one = "", str_address_two = "", strPinCode = "";

    /**
     * Nothing shown here changes this value, so Next always saves "different" as the same-address
     * flag.
     */
    String strAddressFlag = "different";

    /**
     * Created once in onCreate and shown again on each tap of the expiry field.
     */
    private DatePickerDialog select_expiryDate;
    /**
     * Formats the picked expiry date as a two-digit day, a three-letter English month and a
     * four-digit year, separated by dashes. That text is what gets saved.
     */
    private SimpleDateFormat dateFormatter_show;
    /**
     * Holds the moment of creation until a date is picked, and after that the picked day. The
     * dialog opens on the day it held when the dialog was built.
     */
    Calendar newDate = Calendar.getInstance();

    /**
     * Set only by the address-proof picker. It decides whether Next asks for an expiry date and
     * which validation branch runs.
     */
    boolean showExpiryDate = false;
    /**
     * Read from the expiry box only when an expiry is needed. Otherwise Next sets it to "" so that
     * nothing is saved for it.
     */
    String strExpiryDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The session manager must exist before any listener can reach Next, because that handler
        // writes to it.
        sessionManager = new SessionManager_KYC(this);
        setContentView(R.layout.activity_pre_sign_up_communication_details);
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

        /* Expiry date display format */
        dateFormatter_show = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        // The next lines work out the moment 62 days after now, in milliseconds since the epoch,
        // to be used as the date picker's lower bound.
        Date afterAdding62Days;
        Date currentDate = new Date();
        long afterAdding62DaysTime = 0;

        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);

        // Calendar.add rolls the month and year over as needed, so adding 62 days near the end of
        // a year lands in the next year.
        c.add(Calendar.DATE, 62);
        afterAdding62Days = c.getTime();
        afterAdding62DaysTime = afterAdding62Days.getTime();

        // Without a network the lists are never loaded, so both pickers open empty and Next cannot
        // pass the address-type check.
        if (Constant_Class.isNetworkAvailable(PreSignUpCommunicationDetails_Activity.this))
        {
            getAddressType();
        }
        else
        {
            Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "No internet Connection.", Toast.LENGTH_SHORT).show();
        }

        edtText_kyc_addressProofType.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addressTypeDialog();
            }
        });

        edtText_kyc_addressProof.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addressProofDialog();
            }
        });

        // Watches the pin code box and starts a lookup only when an edit leaves exactly six
        // characters.
        edtText_kyc_pincode.addTextChangedListener(new TextWatcher()
        {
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
                if (!s.toString().equals(""))
                {
                    // Every edit that ends at six characters sends a new lookup, even for the same
                    // digits. Shorter text sends nothing and keeps the place fields from the last
                    // lookup, but Next still refuses it because of its length.
                    if (s.toString().length() == 6)
                    {
                        callPinCodeAPI(s.toString());
                    }
                }
            }
        });

        edtText_kyc_expiryDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // select_expiryDate is assigned further down in onCreate. A click can only arrive after
                // onCreate returns, so the dialog exists by then.
                select_expiryDate.show();
            }
        });

        // Picking a date stores it in newDate and shows it in the box. The box's text, not
        // newDate, is what Next reads.
        select_expiryDate = new DatePickerDialog(PreSignUpCommunicationDetails_Activity.this, new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                newDate.set(year, monthOfYear, dayOfMonth);
                edtText_kyc_expiryDate.setText(dateFormatter_show.format(newDate.getTime()));
            }
        }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));

        // Days before the point 62 days from now cannot be chosen, so any expiry date a user picks
        // is at least 62 days away.
        select_expiryDate.getDatePicker().setMinDate(afterAdding62DaysTime);

        imgView_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PreSignUpCommunicationDetails_Activity.this.onBackPressed();
            }
        });

        // Next validates in this order: address-proof type, address proof, then in the expiry
        // branch the expiry date, identification number, address line one and pin code. The second
        // address line is never required. The first failing check shows its toast and stops.
        btn_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                strSelectedAddType = edtText_kyc_addressProofType.getText().toString();
                strSelectedAddProof = edtText_kyc_addressProof.getText().toString();
                strIdentificationNumber = edtText_kyc_identificationNumber.getText().toString();
                str_address_one = edtAddress1.getText().toString();
                str_address_two = edtAddress2.getText().toString();
                strPinCode = edtText_kyc_pincode.getText().toString();

                if (strSelectedAddType.equals("") || strSelectedAddType.length() == 0)
                {
                    Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Select Address Proof Type.", Toast.LENGTH_SHORT).show();
                }
                else if (strSelectedAddProof.equals("") || strSelectedAddProof.length() == 0)
                {
                    Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Select Address Proof.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The two branches differ only in the expiry-date check and in the saved
                    // expiry value. Any change to the shared checks or the saved keys has to be
                    // made in both branches.
                    if (showExpiryDate)
                    {
                        strExpiryDate = edtText_kyc_expiryDate.getText().toString();

                        if (strExpiryDate.equals("") || strExpiryDate.length() == 0)
                        {
                            Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Select Expiry Date.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strIdentificationNumber.equals("") || strIdentificationNumber.length() == 0)
                        {
                            Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Identification Number.", Toast.LENGTH_SHORT).show();
                        }
                        else if (str_address_one.equals("") || str_address_one.length() == 0)
                        {
                            Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Address.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strPinCode.equals("") || strPinCode.length() == 0)
                        {
                            Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Pin Code.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Only a pin code of exactly 6 characters whose lookup found a place
                            // moves on. This matches the length at which the lookup fires.
                            if (strPinCode.length()==6 && strCity.equals(""))
                            {
                                Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
                            }
                            else if (strPinCode.length()==6)
                            {

                                // Saves the communication address under the plain keys. The proof
                                // codes come from the pickers, and the place fields come from the
                                // last pin lookup.
                                sessionManager.PutClientAddressProofType(strSelectedAddType);
                                sessionManager.PutClientAddressProofTypeID(strSelectedAddTypeCode);
                                sessionManager.PutClientAddressProof(strSelectedAddProof);
                                sessionManager.PutClientAddressProofID(strSelectedAddProofCode);
                                sessionManager.PutClientAddressProofExpiryDate_Comm(strExpiryDate);
                                sessionManager.PutClientIdentificationNumber(strIdentificationNumber);
                                sessionManager.PutClientAddressLineOne(str_address_one);
                                sessionManager.PutClientAddressLineTwo(str_address_two);
                                sessionManager.PutClientAddressPinCode(strPinCode);
                                sessionManager.PutClientAddressCity(strCity);
                                sessionManager.PutClientAddressDistrict(strDistrict);
                                sessionManager.PutClientAddressState(strState);
                                sessionManager.PutClientAddressStateID(strStateID);
                                sessionManager.PutClientAddressCountry(strCountry);

                                // Saved between the two blocks along with the same values, so the
                                // Per keys receive exactly the communication values.
                                sessionManager.PutClientSameAddressFlag(strAddressFlag);

                                // The same values are written again under the Per keys.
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

                                // The next screen is started without finishing this one, so going
                                // back returns here with the fields still filled.
                                startActivity(new Intent(PreSignUpCommunicationDetails_Activity.this, PreKYC_BankDetails.class));
                            }
                            else
                            {
                                Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Pin Code should be of 6 digits.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        // Cleared so that a date picked while Passport or Driving License was
                        // selected is not saved after a switch to a proof that needs no expiry.
                        strExpiryDate = "";

                        if (strIdentificationNumber.equals("") || strIdentificationNumber.length() == 0)
                        {
                            Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Identification Number.", Toast.LENGTH_SHORT).show();
                        }
                        else if (str_address_one.equals("") || str_address_one.length() == 0)
                        {
                            Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Address.", Toast.LENGTH_SHORT).show();
                        }
                        else if (strPinCode.equals("") || strPinCode.length() == 0)
                        {
                            Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Pin Code.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // The branch without an expiry date uses the same pin code rule as the
                            // branch with one.
                            if (strPinCode.length()==6 && strCity.equals(""))
                            {
                                Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
                            }
                            else if (strPinCode.length()==6)
                            {
                                // This block matches the one in the expiry branch exactly, except
                                // that strExpiryDate is "" here.
                                sessionManager.PutClientAddressProofType(strSelectedAddType);
                                sessionManager.PutClientAddressProofTypeID(strSelectedAddTypeCode);
                                sessionManager.PutClientAddressProof(strSelectedAddProof);
                                sessionManager.PutClientAddressProofID(strSelectedAddProofCode);
                                sessionManager.PutClientAddressProofExpiryDate_Comm(strExpiryDate);
                                sessionManager.PutClientIdentificationNumber(strIdentificationNumber);
                                sessionManager.PutClientAddressLineOne(str_address_one);
                                sessionManager.PutClientAddressLineTwo(str_address_two);
                                sessionManager.PutClientAddressPinCode(strPinCode);
                                sessionManager.PutClientAddressCity(strCity);
                                sessionManager.PutClientAddressDistrict(strDistrict);
                                sessionManager.PutClientAddressState(strState);
                                sessionManager.PutClientAddressStateID(strStateID);
                                sessionManager.PutClientAddressCountry(strCountry);

                                sessionManager.PutClientSameAddressFlag(strAddressFlag);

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

                                startActivity(new Intent(PreSignUpCommunicationDetails_Activity.this, PreKYC_BankDetails.class));
                            }
                            else
                            {
                                // Reached when the pin code is not six characters long, whatever
                                // the last lookup found.
                                Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Pin Code should be of 6 digits.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens a full-screen searchable popup that lists listAddType and turns a tap into the chosen
     * text and its code. The adapter wraps listAddType itself, so the popup shows whatever the
     * address-type load has added so far, which may be nothing.
     */
    private void addressTypeDialog()
    {
        // Both pickers inflate the same state_popup layout, which must contain edit_search,
        // linear_dismiss and list_popup.
        View customView = getLayoutInflater().inflate(R.layout.state_popup, null);

        final EditText edit_search = customView.findViewById(R.id.edit_search);
        final LinearLayout linear_dismiss = customView.findViewById(R.id.linear_dismiss);
        final ListView list_popup = customView.findViewById(R.id.list_popup);

        //simple adapter to show dialog items
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PreSignUpCommunicationDetails_Activity.this, android.R.layout
                .simple_list_item_1, listAddType);
        list_popup.setAdapter(arrayAdapter);

        //Specify the length and width through constants
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;

        // The popup is created focusable, so it takes key input for its search box. It is kept in
        // pw so that the dismiss handlers can close it.
        pw = new PopupWindow(customView, width, height, true);
        pw.showAtLocation(linear_view, Gravity.CENTER, 0, 0);

        edit_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The adapter's filter narrows the items shown to the typed text, so a list
                // position no longer matches an index in listAddType.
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
            public void onClick(View v)
            {
                pw.dismiss();
            }
        });

        list_popup.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // The choice is applied 250 milliseconds after the tap, through a Handler on the
                // main looper, and the popup closes at the end of that runnable.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The adapter gives back the shown text at the tapped position. indexOf in
                        // the full list turns it back into the index the code list uses. For
                        // example, if a filter leaves one row at position 0 that is entry 3 of
                        // listAddType, the code comes from listAddCode.get(3).
                        strSelectedAddType = list_popup.getItemAtPosition(position).toString();
                        int index = listAddType.indexOf(strSelectedAddType);
                        strSelectedAddTypeCode = listAddCode.get(index);
                        Log.e("AddressType ID", strSelectedAddTypeCode);

                        edtText_kyc_addressProofType.setText(strSelectedAddType);
                        pw.dismiss();
                    }
                }, 250);
            }
        });
    }

    /**
     * Works like the address-type picker over listAddProof and listAddressProofCode. In addition
     * it decides from the chosen text whether an expiry date is needed.
     */
    private void addressProofDialog()
    {
        View customView = getLayoutInflater().inflate(R.layout.state_popup, null);

        final EditText edit_search = customView.findViewById(R.id.edit_search);
        final LinearLayout linear_dismiss = customView.findViewById(R.id.linear_dismiss);
        final ListView list_popup = customView.findViewById(R.id.list_popup);

        //simple adapter to show dialog items
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PreSignUpCommunicationDetails_Activity.this, android.R.layout
                .simple_list_item_1, listAddProof);
        list_popup.setAdapter(arrayAdapter);

        //Specify the length and width through constants
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;

        pw = new PopupWindow(customView, width, height, true);
        pw.showAtLocation(linear_view, Gravity.CENTER, 0, 0);

        edit_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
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
            public void onClick(View v)
            {
                pw.dismiss();
            }
        });

        list_popup.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // As in the type picker, the shown text is mapped back through the full
                        // list, so filtering does not pick a wrong code.
                        strSelectedAddProof = list_popup.getItemAtPosition(position).toString();
                        int index = listAddProof.indexOf(strSelectedAddProof);
                        strSelectedAddProofCode = listAddressProofCode.get(index);
                        Log.e("AddressProof ID", strSelectedAddProofCode);

                        edtText_kyc_addressProof.setText(strSelectedAddProof);
                        // The match is exact and case-sensitive against the server's description
                        // text. Any other spelling hides the expiry field and turns off the expiry
                        // check.
                        if (strSelectedAddProof.equals("Passport") || strSelectedAddProof.equals("Driving License"))
                        {
                            linear_expiryDate.setVisibility(View.VISIBLE);
                            showExpiryDate = true;
                        }
                        else
                        {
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
     * Shows a modal progress dialog and sends a master request with the address-type flag and all
     * arguments empty. A reply with flag "0" fills the address-type lists and then starts the
     * address-proof load.
     */
    private void getAddressType()
    {
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        // Made not cancelable, so the back key cannot close it; only the request's callbacks
        // dismiss it.
        pDialog.setCancelable(false);
        // The transparent background means only the progress_bar layout is visible, with no dialog
        // frame around it.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        final KYC_MasterRequestPojo kyc_masterRequestPojo = new KYC_MasterRequestPojo();
        kyc_masterRequestPojo.setASUSERNAME("YOUR_USERNAME");
        kyc_masterRequestPojo.setASPASSWORD("YOUR_PASSWORD");
        kyc_masterRequestPojo.setASPASSKEY("");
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

        retrofitInterface = Constant_Class_KYC.getRetrofitInterface_Header_Common();
        Call<VideoArrayOfResponse_Pojo> call = retrofitInterface.getDropdownMaster(kyc_masterRequestPojo);

        // enqueue returns at once. Retrofit on Android calls onResponse or onFailure on the main
        // thread, so these callbacks may show toasts and use views.
        call.enqueue(new Callback<VideoArrayOfResponse_Pojo>()
        {
            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, Response<VideoArrayOfResponse_Pojo> response)
            {
                // Dismissed before parsing, so the dialog closes even when the body or its parsing
                // throws.
                pDialog.dismiss();
                try
                {
                    // A flag of "0" is treated as success. A missing body makes this throw a
                    // NullPointerException, which the catch below logs and reports.
                    if (response.body().getFlag().equals("0"))
                    {
                        VideoArrayOfResponse_Pojo arrayOfResponses = response.body();

                        List<VideoKYC_ArrayOfResponse> list = arrayOfResponses.getArrayOfResponse();

                        // Only the first entry of the response array is used. An empty array
                        // throws, is caught and reported, and leaves the lists empty.
                        VideoKYC_ArrayOfResponse data = list.get(0);
                        str_Outputstring = data.getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        // Parses first so the type list is filled before the proof request starts.
                        // The proof request's dialog then replaces this one in pDialog only after
                        // this one is closed.
                        getSpinnerData(str_Outputstring);

                        getAddressProof();
                    }
                    else
                    {
                        Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures only close the dialog. No message is shown, the proof list is not
            // requested and both pickers stay empty.
            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t)
            {
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Parses an object with a "Table" array of rows, each having "CODE" and "CODE_DESCRIPTION",
     * into listDropDownPojo and then into the two string lists. strCode and strAdd are used as
     * scratch space and keep the last row parsed.
     */
    private void getSpinnerData(String str_Outputstring)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(str_Outputstring);
            JSONArray jsonArray = jsonObj.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject row = jsonArray.getJSONObject(i);
                // getString throws JSONException when a key is missing. The loop then stops at
                // that row, and the rows before it are still copied into the lists below.
                strCode = row.getString("CODE");
                strAdd = row.getString("CODE_DESCRIPTION");
                Log.e("TAG", strCode + " : " + strAdd);

                DropDownPojo dropDownPojo = new DropDownPojo();
                dropDownPojo.setCODE(strCode);
                dropDownPojo.setCODE_DESCRIPTION(strAdd);
                listDropDownPojo.add(dropDownPojo);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Appends to the lists without clearing them first. This runs once per activity, on the
        // onCreate request chain.
        for (int i = 0; i < listDropDownPojo.size(); i++)
        {
            Log.e("LISTTAG: ", listDropDownPojo.get(i).getCODE() + " : " + listDropDownPojo.get(i).getCODE_DESCRIPTION());
            listAddType.add(listDropDownPojo.get(i).getCODE_DESCRIPTION());
            listAddCode.add(listDropDownPojo.get(i).getCODE());
        }
    }

    /**
     * Same request as getAddressType with the address-proof flag. Its result fills the proof lists
     * and nothing else is chained after it.
     */
    private void getAddressProof()
    {
        // Reuses the shared pDialog field. The type request's dialog has already been dismissed
        // when this runs.
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        final KYC_MasterRequestPojo kyc_masterRequestPojo = new KYC_MasterRequestPojo();
        kyc_masterRequestPojo.setASUSERNAME("YOUR_USERNAME");
        kyc_masterRequestPojo.setASPASSWORD("YOUR_PASSWORD");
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
        Call<VideoArrayOfResponse_Pojo> call = retrofitInterface.getDropdownMaster(kyc_masterRequestPojo);

        call.enqueue(new Callback<VideoArrayOfResponse_Pojo>()
        {
            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, Response<VideoArrayOfResponse_Pojo> response)
            {
                pDialog.dismiss();
                try
                {
                    // As in the address-type load, a missing body or an empty array throws here,
                    // is caught, and leaves the proof picker empty.
                    if (response.body().getFlag().equals("0"))
                    {
                        VideoArrayOfResponse_Pojo arrayOfResponses = response.body();

                        List<VideoKYC_ArrayOfResponse> list = arrayOfResponses.getArrayOfResponse();

                        VideoKYC_ArrayOfResponse data = list.get(0);
                        str_Outputstring = data.getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        getAddressProofSpinnerData(str_Outputstring);
                    }
                    else
                    {
                        Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t)
            {
                t.printStackTrace();
                // A failure leaves the proof list empty, so Next stops at "Select Address Proof."
                // because nothing can be picked.
                pDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors getSpinnerData for the address-proof rows and writes to listDropDownPojoAP,
     * listAddProof and listAddressProofCode, with the same behaviour when a row is missing a key.
     */
    private void getAddressProofSpinnerData(String str_Outputstring)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(str_Outputstring);
            JSONArray jsonArray = jsonObj.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject row = jsonArray.getJSONObject(i);
                strCode = row.getString("CODE");
                strAdd = row.getString("CODE_DESCRIPTION");
                Log.e("TAG", strCode + " : " + strAdd);

                DropDownPojo dropDownPojo = new DropDownPojo();
                dropDownPojo.setCODE(strCode);
                dropDownPojo.setCODE_DESCRIPTION(strAdd);
                listDropDownPojoAP.add(dropDownPojo);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        for (int i = 0; i < listDropDownPojoAP.size(); i++)
        {
            Log.e("LISTTAG: ", listDropDownPojoAP.get(i).getCODE() + " : " + listDropDownPojoAP.get(i).getCODE_DESCRIPTION());
            listAddProof.add(listDropDownPojoAP.get(i).getCODE_DESCRIPTION());
            listAddressProofCode.add(listDropDownPojoAP.get(i).getCODE());
        }
    }

    /**
     * Sends the pin code as the first argument of a city-and-state request. A reply with flag "0"
     * is handed to getStateData, which fills the place fields and the summary text.
     */
    private void callPinCodeAPI(String pincode)
    {
        // The earlier pin code's place is dropped; this pin code's own lookup fills it again.
        strCity = strDistrict = strState = strStateID = strCountry = "";
        textView_cityStateCountry.setText("");

        // A local dialog that hides the pDialog field, so a pin lookup never replaces or dismisses
        // the dialog of a list load.
        final Dialog pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        // Not cancelable and modal, which blocks input to the screen, including edits to the pin
        // code, until this lookup's callback dismisses it.
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        final KYC_MasterRequestPojo kyc_CityPinRequestPojo = new KYC_MasterRequestPojo();
        kyc_CityPinRequestPojo.setASUSERNAME("YOUR_USERNAME");
        kyc_CityPinRequestPojo.setASPASSWORD("YOUR_PASSWORD");
        kyc_CityPinRequestPojo.setASPASSKEY("");
        kyc_CityPinRequestPojo.setASFLAG("GETVKYCCITYSTATE");
        kyc_CityPinRequestPojo.setASARGUMENT1(pincode);
        kyc_CityPinRequestPojo.setASARGUMENT2("");
        kyc_CityPinRequestPojo.setASARGUMENT3("");
        kyc_CityPinRequestPojo.setASARGUMENT4("");
        kyc_CityPinRequestPojo.setASARGUMENT5("");
        kyc_CityPinRequestPojo.setASARGUMENT6("");
        kyc_CityPinRequestPojo.setASARGUMENT7("");
        kyc_CityPinRequestPojo.setASARGUMENT8("");
        kyc_CityPinRequestPojo.setASARGUMENT9("");
        kyc_CityPinRequestPojo.setASARGUMENT10("");
        kyc_CityPinRequestPojo.setASARGUMENT11("");
        kyc_CityPinRequestPojo.setASARGUMENT12("");
        kyc_CityPinRequestPojo.setASARGUMENT13("");
        kyc_CityPinRequestPojo.setASARGUMENT14("");
        kyc_CityPinRequestPojo.setASARGUMENT15("");
        kyc_CityPinRequestPojo.setASARGUMENT16("");
        kyc_CityPinRequestPojo.setASUSERFROM("M");
        kyc_CityPinRequestPojo.setASMINFO("2d063eb543663c57$#$26$#$8.0.0$#$O$#$");

        retrofitInterface = Constant_Class_KYC.getRetrofitInterface_Header_Common();
        Call<VideoArrayOfResponse_Pojo> call = retrofitInterface.getDropdownMaster(kyc_CityPinRequestPojo);

        call.enqueue(new Callback<VideoArrayOfResponse_Pojo>()
        {
            @Override
            public void onResponse(Call<VideoArrayOfResponse_Pojo> call, Response<VideoArrayOfResponse_Pojo> response)
            {
                pDialog.dismiss();
                try
                {
                    // Any result other than "0" leaves the city fields empty, as cleared above, so
                    // Next refuses this pin code.
                    if (response.body().getFlag().equals("0"))
                    {
                        VideoArrayOfResponse_Pojo arrayOfResponses = response.body();

                        List<VideoKYC_ArrayOfResponse> list = arrayOfResponses.getArrayOfResponse();

                        VideoKYC_ArrayOfResponse data = list.get(0);
                        str_Outputstring = data.getOutputstring();
                        Log.e("Output String ", str_Outputstring);

                        getStateData(str_Outputstring);
                    }
                    else
                    {
                        Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            // On failure the place fields stay empty from the reset at the top, so Next answers a
            // six-character pin code with "Enter Valid Pin Code."
            @Override
            public void onFailure(Call<VideoArrayOfResponse_Pojo> call, Throwable t)
            {
                pDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Reads "CITY", "DISTRICTNAME", "STATE", "STATEID" and "COUNTRY" from each row of "Table" into
     * the shared place fields and shows them joined with commas. The state ID is saved but never
     * shown.
     */
    private void getStateData(String str_Outputstring)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(str_Outputstring);
            // getJSONArray throws if "Table" is missing and never returns null. In that case the
            // catch leaves the city fields empty, as callPinCodeAPI cleared them.
            JSONArray jsonArray = jsonObj.getJSONArray("Table");

            if (jsonArray != null && jsonArray.length() > 0)
            {
                // Each row overwrites the fields and the text, so with several rows the last row
                // decides. For example, two rows leave the second row's city in strCity.
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject row = jsonArray.getJSONObject(i);
                    // If a row is missing a later key, the exception leaves the fields set before
                    // it in place. For example, a row with CITY but no DISTRICTNAME fills strCity
                    // and leaves strDistrict empty.
                    strCity = row.getString("CITY");
                    strDistrict = row.getString("DISTRICTNAME");
                    strState = row.getString("STATE");
                    strStateID = row.getString("STATEID");
                    strCountry = row.getString("COUNTRY");
                    Log.e("City:-", strCity);
                    Log.e("District:-", strDistrict);
                    Log.e("State:-", strState);
                    Log.e("State ID:-", strStateID);
                    Log.e("Country:-", strCountry);

                    // The summary uses ", " between the four parts, so a row for city A in
                    // district B shows "A, B, state, country".
                    textView_cityStateCountry.setText(strCity + ", " + strDistrict + ", " + strState + ", " + strCountry);
                }
            }
            else
            {
                // An empty "Table" clears the fields again and warns the user, so Next rejects
                // this pin code.
                strCity = "";
                strDistrict = "";
                strState = "";
                strStateID = "";
                strCountry = "";

                textView_cityStateCountry.setText("");
                Toast.makeText(PreSignUpCommunicationDetails_Activity.this, "Enter Valid Pin Code.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only hands over to the default handling, which closes this screen. The back arrow uses it
     * too.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
