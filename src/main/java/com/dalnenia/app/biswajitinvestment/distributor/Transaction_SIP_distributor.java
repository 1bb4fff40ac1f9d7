/*
 * Runs a distributor's SIP order form as a chain of choices: a client from local database lists,
 * then AMCs, the AMC's SIP schemes, the client's folios and the scheme's allowed SIP dates, each
 * fetched over Retrofit after the previous pick, with the client, AMC and scheme picks clearing
 * the fields below them. Picking an allowed date derives the start date and leaves start plus one
 * month in the shared calendar field, which the end-date picker takes as its minimum. Choosing a
 * SIP mode checks the client's mandate. Submit validates the fields in a fixed order and sends the
 * order as XML inside a request header.
 */
package com.dalnenia.app.biswajitinvestment.distributor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ArrayOfResponse;
import com.dalnenia.app.biswajitinvestment.AssetsPojo;
import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.DatabaseHandler;
import com.dalnenia.app.biswajitinvestment.GetNewSchemes_Response;
import com.dalnenia.app.biswajitinvestment.NachMandate_ResponsePojo;
import com.dalnenia.app.biswajitinvestment.Purchase_Buy_POJO;
import com.dalnenia.app.biswajitinvestment.Purchase_trnas_Webview;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.SessionManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Form state lives in package-level fields that the view listeners, the Retrofit callbacks and the
 * inner adapter all read and write; resetting the form is done by replacing this fragment in
 * main_frame with a new instance rather than by clearing fields.
 */
public class Transaction_SIP_distributor extends Fragment  {

    /**
     * Overwritten by each request method just before it enqueues its call; the callbacks never
     * read it, so it only matters between those two steps.
     */
    RetrofitInterface retrofitInterface;
    SessionManager session;

    //local variable
    String Client_name="",Client_Ucc="";
    /**
     * amc_code and scheme_code are taken from the code lists at the index of the picked name;
     * GetAMCScheme, GetFoliono, GetAllowedSIPDates and the buy request read them when they are
     * built, so a pick must happen before its dependent call.
     */
    String amc_code="",scheme_code="",dividend_name ="";
    /**
     * Written by the folio spinner's selection listener with the shown text, which can be the New
     * FolioNumber placeholder; that text is sent as FolioNumber unchanged.
     */
    String folio_number="";
    /**
     * frequency_name holds the SIP mode text from the spinner and is compared with the Select SIP
     * Mode placeholder on Submit before being sent as Frequency.
     */
    String scheme_name="",amc_name="",frequency_name="";
    /**
     * Filled by GetSchemeOption from the second entry of its response.
     */
    String DividendOptionFlag ;
    /**
     * Outcomes of Submit's name checks, where false means the typed text equals an entry of the
     * matching list. Each is only written inside its loop, so with an empty list the previous
     * value stands, false at first.
     */
    Boolean amc_compare_flag=false,scheme_compare_flag=false,client_name_compare_flag=false;
    /**
     * Set only by the scheme pick and cleared by the client pick, the AMC pick and the
     * allowed-dates response handler; GetFoliono goes on to load the allowed dates only while it
     * is true.
     */
    Boolean APiFlag = false;

    /**
     * client_name_list, client_id_list and client_ucc_code_list are parallel: entry i of each
     * belongs to the same client, and the client pick reads the id and UCC code at the name's
     * index.
     */
    List<String> client_name_list = new ArrayList<>();
    List<String> client_id_list = new ArrayList<>();
    List<String> client_ucc_code_list = new ArrayList<>();
    /**
     * Starts as a one-entry list holding the New FolioNumber placeholder and is replaced by the
     * server's folio list when GetFoliono gets a non-empty answer.
     */
    List<ArrayOfResponse> foliono_list;
    /**
     * Spinner entries for the SIP mode; index 0 is always the Select SIP Mode placeholder, which
     * the selection listener and Submit treat as no choice.
     */
    List<String> frequency_list;
    List<String> scheme_dividend_list;
    /**
     * amc_name_list and amc_code_list are parallel, filled together by GetHoldingReportApi, and
     * the AMC pick reads the code at the name's index.
     */
    ArrayList<String> amc_name_list = new ArrayList<>();
    ArrayList<String> amc_code_list = new ArrayList<>();
    /**
     * scheme_name_list and scheme_code_list are parallel in the same way, filled by GetAMCScheme
     * and cleared in place by the client and AMC picks.
     */
    ArrayList<String> scheme_name_list = new ArrayList<>();
    ArrayList<String> scheme_code_list = new ArrayList<>();
    /**
     * Day-of-month strings split from the scheme's SIPDATES value and shown as the row of date
     * chips; a clicked value goes through SessionManager and then Integer.parseInt, so each must
     * be plain digits.
     */
    ArrayList<String> Allowed_dates_list ;
    /**
     * miniGap is the least number of whole days from now that a derived start date may be; the
     * date click loop adds months until the gap is met. Both start at 0, so without an
     * allowed-dates response the start may fall in the current month.
     */
    int miniGap=0,maxGap=0;
    /**
     * Request code that ties the CALL_PHONE permission request in Contact_us to its result in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_CALL = 1002;

        //property declaration
    AutoCompleteTextView Client_search;
    AutoCompleteTextView amc_search;
    AutoCompleteTextView scheme_search;
    Spinner folio_spinner;
    RelativeLayout dividend_relative;
    Spinner investfreq_spinner;
    /**
     * Set in GetAllowedSIPDates to a new MyRecyclerViewAdapter each time dates arrive.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    RelativeLayout Allowed_sip_relative;
    CheckBox checkbox;
    Button Submit_btn,Reset_btn;
    EditText edt_sip_amount;
    TextView sip_start_date,sip_end_date;
    ImageButton sip_start_date_btn,sip_end_date_btn;
    /**
     * Copied from the views by Submit just before Get_SIP_buy_Api, and read when the buy request
     * interface is built; building it earlier would send stale values.
     */
    String SIP_Start_Date,SIP_End_Date,SIP_Amount;
    /**
     * IsDivOption and IsDivReinvest come from the scheme name on the scheme pick; ministall comes
     * from the allowed-dates response and is sent as MinInstallment, staying empty if that
     * response had none.
     */
    String IsDivOption,IsDivReinvest,ministall = "";
    /**
     * The client's id from client_id_list; used for the folio and mandate requests and as the
     * ClientBasicInfoId header, and cleared when the chosen client's UCC code is 0.
     */
    String Client_id;

    //Calender property declaration
    private int year;
    /**
     * year, month and day are scratch values shared by the date pickers and the date-chip click.
     * Their meaning varies: the pickers' open handlers store a 0-based month, while onDateSet and
     * the chip click end with a 1-based one.
     */
    private int month;
    private int day;
    /**
     * Holds the chosen start date plus one month after either onStartDateSetListener or a chip
     * click; the end-date picker reads it as its minimum date. Until then it holds the time
     * onCreateView ran.
     */
    Calendar calendar;
/**
 * The allowed day chosen in the chip row, read back from SessionManager after the click stores it.
 */
String Allowed_sip_date="";
    DatabaseHandler db;
    //Interface URL
    String url;

    String dividend_array[];
    String folio_array[] ;
    String frequency_array[] ;

    /**
     * Binds the views, fills the client suggestions from the local database and wires every
     * listener; no network call is made until a client is picked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The database handler must exist before the client lists are read below and before the
        // buy request looks up the UCC code.
        db = new DatabaseHandler(getActivity());
        session = new SessionManager(getActivity().getApplicationContext());

        View rootView = inflater.inflate(R.layout.transaction_sip_distributor, container, false);
        //Client  Search Autocomplete textview(edittext)
        Client_search = rootView.findViewById(R.id.txt_search_client);

        //Search Autocomplete textview(edittext)
        amc_search = rootView.findViewById(R.id.txt_search);
        scheme_search = rootView.findViewById(R.id.autoCompleteTextView);

        //Spinner property declaration
        folio_spinner = rootView.findViewById(R.id.spinner);
        dividend_relative = rootView.findViewById(R.id.dividend_relative);
        investfreq_spinner = rootView.findViewById(R.id.spinner4);
        //Recyclerview property  declaration
        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        Allowed_sip_relative = rootView.findViewById(R.id.relative);
        //Checkbox property declaration
        checkbox = rootView.findViewById(R.id.checkBox);

        //Text property declaration
        sip_start_date = rootView.findViewById(R.id.textView416);
        sip_end_date = rootView.findViewById(R.id.textView422);

        //Button property declaration
        Submit_btn = rootView.findViewById(R.id.button2);
        Reset_btn = rootView.findViewById(R.id.button3);

        //Imagebutton property declaration
        sip_start_date_btn = rootView.findViewById(R.id.btn1);
        sip_end_date_btn = rootView.findViewById(R.id.imageView21);

        //Edittext property  declaration
        edt_sip_amount = rootView.findViewById(R.id.editText10);

        //Autocomplete minimum threshold
        Client_search.setThreshold(1);
        // A threshold of 1 makes each field offer suggestions after the first typed character.
        amc_search.setThreshold(1);
        scheme_search.setThreshold(1);

        //Calendar instance
        calendar = Calendar.getInstance();

        //Setting checkbox
        checkbox.setChecked(true);

        //default Date to endate
        sip_end_date.setText("01/01/2099");

        //Layout Manager  Linear
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Horizontal layout so the allowed SIP days show as one scrolling row of chips.
        mRecyclerView.setLayoutManager(mLayoutManager);

        //Client name list
        client_name_list.clear();
        client_id_list.clear();
        client_ucc_code_list.clear();
        // The clear calls above act on the old list objects; these assignments then replace them
        // with the database's lists, which the client pick indexes in parallel.
        client_name_list  = db.getDistributorClientName();
        client_id_list = db.getDistributorClientID();
        client_ucc_code_list = db.GetDistributorClientUccCode();

        // Skipped when the fragment is detached, since the adapter needs a Context.
        if (getActivity() != null) {
            ArrayAdapter<String> client_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_client_distributor, R.id.lbl_name6, client_name_list);
            Client_search.setThreshold(1);
            Client_search.setAdapter(client_adapter);
        }

        //Load Folio No Spinner
        foliono_list = new ArrayList<>();
        foliono_list.clear();
        // A single placeholder entry so the folio spinner shows New FolioNumber until folios are
        // loaded.
        ArrayOfResponse arrayOfResponse = new ArrayOfResponse();
        arrayOfResponse.setFolioNumber("New FolioNumber");
        foliono_list.add(arrayOfResponse);
        // The adapter is rebuilt on every pass; with a one-entry list this runs once, and the last
        // adapter set is built on the fully filled array.
        folio_array = new String[foliono_list.size()];
        for( int i=0; i<foliono_list.size();i++){
            folio_array[i] = foliono_list.get(i).getFolioNumber();
            if (getActivity() != null) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                folio_spinner.setAdapter(adapter);
            }
        }
        //Load frequency Spinner
        frequency_list = new ArrayList<>();
        frequency_list.clear();
        // Only the placeholder is loaded here; the real SIP modes are added by GetInvFrequency
        // once a client whose UCC code is not 0 is picked.
        frequency_list.add(0,"Select SIP Mode");
        frequency_array = new String[frequency_list.size()];
        for( int i=0; i<frequency_list.size();i++){
            frequency_array[i] = frequency_list.get(i);
            if (getActivity() != null) {
                Constant_Class.spinnerdemo4(getActivity(), investfreq_spinner, frequency_array);
            }
        }
        /* Autocomplete Item Click Listener for Client Name*/
        Client_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Client pick: resolves the id and UCC code, clears every field that depends on the
            // client, then loads SIP modes and AMCs, or refuses a client whose UCC code is 0.
            public void onItemClick(AdapterView<?> parent, View arg1, int selectedItemPosition, long arg3) {
                APiFlag =false;
                Client_name = (String) parent.getItemAtPosition(selectedItemPosition); //Gets the string at the position clicked

                // The suggestion text is looked up by value, so if two clients share a name the
                // first one's id and UCC code are used.
                int idx = client_name_list.indexOf(Client_name);
                Client_id = client_id_list.get(idx);
                Client_Ucc = client_ucc_code_list.get(idx);

                Client_search.setText(Client_name);
                //Hides the Keyboard on selection of item on Autocomplete textview

                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Client_search.getWindowToken(), 0);
                Log.e("Client Basic ID ", Client_id);
                Log.e("Client Ucc Code ", Client_Ucc);
                //list reinitialized for transact amc
                amc_name_list.clear();
                amc_code_list.clear();
                ArrayAdapter<String> amc_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_amc_distributor, R.id.lbl_name1, amc_name_list);
                amc_search.setThreshold(1);
                amc_search.setAdapter(amc_adapter);
                amc_search.setText("");

                //list reinitialized for scheme
                scheme_name_list.clear();
                scheme_code_list.clear();
                ArrayAdapter<String> scheme_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_scheme_distributor, R.id.lbl_name2, scheme_name_list);
                scheme_search.setThreshold(1);
                scheme_search.setAdapter(scheme_adapter);
                scheme_search.setText("");

                //list reinitialized for folio
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                ArrayOfResponse arrayOfResponse = new ArrayOfResponse();
                arrayOfResponse.setFolioNumber("New FolioNumber");
                foliono_list.add(arrayOfResponse);
                folio_array = new String[foliono_list.size()];
                for( int i=0; i<foliono_list.size();i++){
                    folio_array[i] = foliono_list.get(i).getFolioNumber();
                    if (getActivity() != null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                        adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                        folio_spinner.setAdapter(adapter);

                    }
                }

                //list reinitialized for frequency
                frequency_list = new ArrayList<>();
                frequency_list.clear();
                frequency_list.add(0,"Select SIP Mode");
                frequency_array = new String[frequency_list.size()];
                for( int i=0; i<frequency_list.size();i++){
                    frequency_array[i] = frequency_list.get(i);
                    if (getActivity() != null) {
                        Constant_Class.spinnerdemo4(getActivity(), investfreq_spinner, frequency_array);
                    }
                }

                //list reinitialized for Edittext,textview amount
                edt_sip_amount.setText("");
                // Setting this text fires the start-date TextWatcher, which installs a new
                // end-date button listener; that listener still refuses while the placeholder is
                // shown.
                sip_start_date.setText("DD/MM/YYYY");
                //GONE Allowed_sip_relative
                Allowed_sip_relative.setVisibility(View.GONE);

                //Checks Client Ucc is generated or not
                if(!Client_Ucc.equals("0")) {
                    // GetInvFrequency needs no network and fills the SIP mode spinner;
                    // GetHoldingReportApi then loads the AMC list.
                    GetInvFrequency();
                    //Api calling
                    GetHoldingReportApi();
                }else{
                    // A UCC code of 0 blocks the client: the AMC list is never requested and the
                    // dialog cannot be cancelled, only confirmed.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Client Ucc Code not generated.\nPlease select another client for transaction.");

                    alertDialogBuilder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Clears the field text, id and UCC code; Client_name keeps its value,
                            // so Submit is stopped by its empty-text check on Client_search
                            // instead.
                            Client_search.setText("");
                            Client_id = "";
                            Client_Ucc = "";
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setTitle("Message");
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        /*Autocomplete Button Item Click Listener for amc name*/
        amc_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int selectedItemPosition, long arg3) {
                // The AMC pick clears APiFlag and resets scheme, folio, amount and start date,
                // then loads this AMC's SIP schemes.
                APiFlag =false;
                amc_name = (String) parent.getItemAtPosition(selectedItemPosition); //Gets the string at the position clicked

                // Same lookup by value as for clients: the code comes from amc_code_list at the
                // name's index.
                int idx = amc_name_list.indexOf(amc_name);
                amc_code = amc_code_list.get(idx);
                amc_search.setText(amc_name);
                //Hides the Keyboard on selection of item on Autocomplete textview

                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(amc_search.getWindowToken(), 0);

                //List reinitialized for transact scheme
                scheme_name_list.clear();
                scheme_code_list.clear();
                ArrayAdapter<String> scheme_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_scheme_distributor, R.id.lbl_name2, scheme_name_list);
                scheme_search.setThreshold(1);
                scheme_search.setAdapter(scheme_adapter);
                scheme_search.setText("");

                //list reinitialized for folio
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                ArrayOfResponse arrayOfResponse = new ArrayOfResponse();
                arrayOfResponse.setFolioNumber("New FolioNumber");
                foliono_list.add(arrayOfResponse);
                folio_array = new String[foliono_list.size()];
                for( int i=0; i<foliono_list.size();i++){
                    folio_array[i] = foliono_list.get(i).getFolioNumber();
                    if (getActivity()!= null) {
                        // Here the folio spinner is set through Constant_Class.spinnerdemo3 with
                        // the placeholder array, not through the local ArrayAdapter used
                        // elsewhere.
                        Constant_Class.spinnerdemo3(getActivity(), folio_spinner, folio_array);
                    }
                }


                //list reinitialized for Edittext,textview amount
                edt_sip_amount.setText("");
                sip_start_date.setText("DD/MM/YYYY");
                //GONE Allowed_sip_relative
                Allowed_sip_relative.setVisibility(View.GONE);
                //Call scheme api after amc name
                GetAMCScheme();
            }
        });
        /*Autocomplete Item Click Listener for The scheme */
        scheme_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int selectedItemPosition, long arg3) {
                // Setting APiFlag here makes the folio response go on to load the allowed SIP
                // dates for this scheme.
                APiFlag =true;
                scheme_name = (String) parent.getItemAtPosition(selectedItemPosition); //Gets the string at the position clicked

                int idx = scheme_name_list.indexOf(scheme_name);
                scheme_code = scheme_code_list.get(idx);

                scheme_search.setText(scheme_name);
                //Hides the Keyboard on selection of item on Autocomplete textview

                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(scheme_search.getWindowToken(), 0);

                //list reinitialized for Edittext,textview amount
                edt_sip_amount.setText("");
                sip_start_date.setText("DD/MM/YYYY");

                // Dividend settings are derived from the scheme name text: PAYOUT is tested first,
                // then REINVESTMENT; any other name gets option 1 with an empty reinvest value.
                // For example, a name containing DIVIDEND REINVESTMENT gives 1 and B.
                if(scheme_name.contains("DIVIDEND PAYOUT")){
                    IsDivOption = "2";
                    IsDivReinvest = "B";
                    Log.e("IsDivOption",IsDivOption);
                    Log.e("IsDivReinvest",IsDivReinvest);
                }else if(scheme_name.contains("DIVIDEND REINVESTMENT")){
                    IsDivOption = "1";
                    IsDivReinvest = "B";
                    Log.e("IsDivOption",IsDivOption);
                    Log.e("IsDivReinvest",IsDivReinvest);
                }else{
                    IsDivOption = "1";
                    IsDivReinvest = "";
                    Log.e("IsDivOption",IsDivOption);
                    Log.e("IsDivReinvest",IsDivReinvest);
                }

                //call Folio  no Api
                GetFoliono();
            }
        });

        /*Folio no. Spinner selection Listener */
        folio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long selectedItemPosition) {
                //save selected  string value  folio no.selected by user
                folio_number  = folio_spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /*Frequency Spinner selection Listener for mode of investment*/
        investfreq_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long selectedItemPosition) {

                // Each real SIP mode choice triggers a mandate check; the placeholder does not.
                frequency_name  = investfreq_spinner.getSelectedItem().toString();
                if(!frequency_name.equals("Select SIP Mode")){
                    checkSIPMandate(frequency_name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*sip_start_date button Listener for Start Date*/
        sip_start_date_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show Datepicker Dialog
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                // The start-date picker opens on today and sets no minimum date, unlike the
                // end-date picker.
                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(),onStartDateSetListener, year, month, day  );
                dpDialog.getDatePicker().setCalendarViewShown(false);
                dpDialog.setTitle("Select SIP Start Date");
                dpDialog.show();
            }
        });
        /*sip_end_date imagebutton Listener for End Date*/
        sip_end_date_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //StartDate  find out using textview
                SIP_Start_Date = sip_start_date.getText().toString();
                if(SIP_Start_Date.equals("DD/MM/YYYY")){

                    AlertDialog.Builder alertDialog =new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage("Please select SIP start date.");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();

                }
            }
        });
        // Every change of the start-date text installs a fresh end-date listener, so the end date
        // can only be picked once real start-date text is set, and its minimum comes from the
        // calendar field at click time.
        sip_start_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                sip_end_date_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //StartDate  find out using textview
                        SIP_Start_Date = sip_start_date.getText().toString();
                        if(SIP_Start_Date.equals("DD/MM/YYYY")){

                            AlertDialog.Builder alertDialog =new AlertDialog.Builder(getActivity());
                            alertDialog.setMessage("Please select SIP start date.");
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = alertDialog.create();
                            alert.show();

                        }else {
                            // Show Datepicker Dialog
                            final Calendar c = Calendar.getInstance();
                            year = c.get(Calendar.YEAR);
                            month = c.get(Calendar.MONTH);
                            day = c.get(Calendar.DAY_OF_MONTH);
                            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(),onEndDateSetListener, year, month, day);
                            // calendar here is the field, not the local c. It was last set to the
                            // start date plus one month by onStartDateSetListener or by the
                            // allowed-date click.
                            dpDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                            dpDialog.getDatePicker().setCalendarViewShown(false);
                            dpDialog.setTitle("Select SIP End Date");
                            dpDialog.show();
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*Checkbox  Listener for End date*/
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked means the fixed far end date; unchecking puts the placeholder back,
                // which Submit rejects until an end date is picked.
                if(checkbox.isChecked()){
                    sip_end_date.setText("01/01/2099");
                }else{
                    sip_end_date.setText("DD/MM/YYYY");
                }
            }
        });

        /*Reset button Listener  for the resetting the page */
        Reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset replaces this fragment with a new instance, so all fields and lists start
                // over from onCreateView; the transaction is added to the back stack.
                Transaction_SIP_distributor fragment = new Transaction_SIP_distributor();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                if (actionBar != null)
                    actionBar.setTitle("SIP");
            }
        });

        scheme_search.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP keeps one Back press from running this twice. The same
                // handler is attached to the three search fields, the amount field and the root
                // view, so Back leads to Transact_now_distributor whichever of them has focus.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    //previous page
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Unlike Reset, this replace is not added to the back stack.
                    transaction.replace(R.id.main_frame, new Transact_now_distributor()).commit();


                    ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (actionBar != null)
                        actionBar.setTitle("Transact Now");

                    return true;
                }
                return false;
            }
        } );
        amc_search.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    //previous page
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_frame, new Transact_now_distributor()).commit();

                    ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (actionBar != null)
                        actionBar.setTitle("Transact Now");
                    return true;
                }
                return false;
            }
        } );
        Client_search.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    //previous page
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_frame, new Transact_now_distributor()).commit();

                    ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (actionBar != null)
                        actionBar.setTitle("Transact Now");
                    return true;
                }
                return false;
            }
        } );
        edt_sip_amount.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    //previous page
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_frame, new Transact_now_distributor()).commit();

                    ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (actionBar != null)
                        actionBar.setTitle("Transact Now");

                    return true;
                }
                return false;
            }
        } );

        Submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // Checks run in order and stop at the first failure: client, AMC and scheme, where
                // both the stored name and the field text must be non-empty, then SIP mode,
                // amount, start date, end date, and last that each field's text still equals an
                // entry of its list.
                if(Client_name==""|| Client_name.length()==0) {
                    Constant_Class.Client_Alert(getActivity());
                }else if(Client_search.getText().toString()==""|| Client_search.length()==0){
                    Constant_Class.Client_Alert(getActivity());
                }else if (amc_name==""|| amc_name.length()==0){
                    Constant_Class.Alert_AMC(getActivity());
                }else if(amc_search.getText().toString()==""|| amc_search.length()==0){
                    Constant_Class.Alert_AMC(getActivity());
                }else if (scheme_name==""|| scheme_name.length()==0){
                    Constant_Class.Alert_Scheme(getActivity());
                }else if(scheme_search.getText().toString()==""|| scheme_search.length()==0){
                    Constant_Class.Alert_Scheme(getActivity());
                }else if(frequency_name.equals("Select SIP Mode")){
                    Constant_Class.Alert_Frequency(getActivity());
                }else if(edt_sip_amount.getText().toString()!="" && (edt_sip_amount.getText().length()!=0)) {
                    // The dates are checked only against their placeholder text.
                    if (!sip_start_date.getText().toString().contains("DD/MM/YYYY")) {
                        if (!sip_end_date.getText().toString().contains("DD/MM/YYYY")) {
                            // Rejects text typed by hand that matches no suggestion. Example: list
                            // A, B and text B: the first pass sets the flag true, the second
                            // matches, sets it false and breaks, so the check passes.
                            for (int i = 0; i < client_name_list.size(); i++) {
                                if (Client_search.getText().toString().equals(client_name_list.get(i))) {
                                    client_name_compare_flag = false;
                                    break;
                                } else {
                                    client_name_compare_flag = true;
                                }
                            }
                            if (!client_name_compare_flag) {
                                for (int i = 0; i < amc_name_list.size(); i++) {
                                    if (amc_search.getText().toString().equals(amc_name_list.get(i))) {
                                        amc_compare_flag = false;
                                        break;
                                    } else {
                                        amc_compare_flag = true;
                                    }
                                }
                                if (!amc_compare_flag) {
                                    for (int i = 0; i < scheme_name_list.size(); i++) {
                                        if (scheme_search.getText().toString().equals(scheme_name_list.get(i))) {
                                            scheme_compare_flag = false;
                                            break;
                                        } else {
                                            scheme_compare_flag = true;
                                        }
                                    }
                                    if (!scheme_compare_flag) {
                                        // Clears a leftover amount error from an earlier submit
                                        // before sending.
                                        edt_sip_amount.setError(null);

                                        // The form values are copied into fields here because the
                                        // buy request builder reads those fields, not the views.
                                        SIP_Start_Date = sip_start_date.getText().toString();
                                        SIP_End_Date = sip_end_date.getText().toString();
                                        SIP_Amount = edt_sip_amount.getText().toString();
                                        //call SIP BUY Api
                                        Get_SIP_buy_Api();

                                    } else if (scheme_compare_flag) {
                                        Constant_Class.Alert_Scheme_match(getActivity());
                                    }
                                } else if (amc_compare_flag) {
                                    Constant_Class.Alert_AMC_match(getActivity());
                                }
                            } else if (client_name_compare_flag) {
                                Constant_Class.Alert_Client_match(getActivity());
                            }
                        } else {
                            Constant_Class.Alert_End_date(getActivity());
                        }

                    } else {
                        Constant_Class.Alert_Start_date(getActivity());
                    }
                    }else{
                    edt_sip_amount.setError("Please Enter SIP Amount");
                }
            }
        });

        // The root view must be focusable and focused to get key events, so Back is caught even
        // when no field has focus.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    //previous page
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_frame, new Transact_now_distributor()).commit();

                    ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (actionBar != null)
                        actionBar.setTitle("Transact Now");
                    return true;
                }
                return false;
            }
        } );
        return rootView;
    }


    /*API CALLING for the AMC list
        * GetHoldingReportApi() loads all AMC names and codes into the AMC search field.*/
    private void GetHoldingReportApi() {

        // Each request shows a non-cancellable progress dialog that stays until its callback
        // dismisses it.
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        Call<AssetsPojo> call;

        // The AMC list request uses Constant_Class's common interface and passes no selection
        // values.
        RetrofitInterface service2 = Constant_Class.getRetrofitInterface_Header_Common();
        retrofitInterface = service2;
        call = retrofitInterface.GetAllAMC();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                pDialog.dismiss();
                // The lists are cleared before the body is checked, so a failed response also
                // leaves them empty.
                amc_name_list.clear();
                amc_code_list.clear();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // An empty list leaves the AMC field with the empty adapter set when the client was
                // picked.
                if(response.body().getArrayOfResponse().size() > 0) {
                    // Names and codes are appended together, keeping the two lists index-aligned
                    // for the AMC pick.
                    for (int i = 0; i < response.body().getArrayOfResponse().size(); i++) {
                        amc_name_list.add(response.body().getArrayOfResponse().get(i).getAMC());
                        amc_code_list.add(response.body().getArrayOfResponse().get(i).getAmcCode());
                    }
                    if (getActivity() != null) {
                        ArrayAdapter<String> amc_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_amc_distributor, R.id.lbl_name1, amc_name_list);
                        amc_search.setThreshold(1);
                        amc_search.setAdapter(amc_adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }



    /*API CALLING for AMC SCHEME
    * GetAMCScheme() loads the SIP schemes of the selected AMC into the scheme search field.*/
    public void GetAMCScheme() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        Call<GetNewSchemes_Response> call;

        // amc_code is passed to Constant_Class when the interface is built, so the AMC pick must
        // have set it before this call.
        RetrofitInterface service2 = Constant_Class.getRetrofitHeader_UpdatedSchemeListForTransactNow(amc_code,"SIP","0");
        retrofitInterface = service2;
        call = retrofitInterface.getUpdatedSchemesforTransactNow();
        call.enqueue(new Callback<GetNewSchemes_Response>() {
            @Override
            public void onResponse(Call<GetNewSchemes_Response> call, Response<GetNewSchemes_Response> response) {
                pDialog.dismiss();
                // A null body throws inside the try and is only logged: the scheme lists stay
                // cleared and no alert is shown.
                try {
                    scheme_name_list.clear();
                    scheme_code_list.clear();
                    if(response.body().getArrayOfResponse().size() > 0) {
                        for (int i = 0; i < response.body().getArrayOfResponse().size(); i++) {
                            scheme_name_list.add(response.body().getArrayOfResponse().get(i).getSchemeName());
                            scheme_code_list.add(response.body().getArrayOfResponse().get(i).getSchemeCode());
                        }
                        if (getActivity() != null) {
                            ArrayAdapter<String> scheme_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_scheme_distributor, R.id.lbl_name2, scheme_name_list);
                            scheme_search.setThreshold(1);
                            scheme_search.setAdapter(scheme_adapter);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call<GetNewSchemes_Response> call, Throwable t) {
                pDialog.dismiss();
                t.printStackTrace();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /*API CALLING for FOLIO No
        * GetFoliono() loads the client's folio numbers for the selected AMC into the folio spinner.*/
    private void GetFoliono() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        Call<AssetsPojo> call;
        // amc_code and Client_id are passed when the interface is built, so both the client and
        // AMC picks must have run first.
        RetrofitInterface service2 = Constant_Class.getRetrofitInterface_Header_Folio_number(amc_code,Client_id);
        retrofitInterface = service2;
        call = retrofitInterface.GetFolioNumber();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                pDialog.dismiss();
                // foliono_list is replaced before the body check, so after an empty answer it is
                // an empty list while the spinner keeps the placeholder set by the AMC pick.
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // APiFlag is true only when this fetch was triggered by a scheme selection. In
                // that case the allowed SIP dates are loaded next, whether or not the client has
                // folios, and GetAllowedSIPDates resets the flag.
                if(APiFlag){
                    GetAllowedSIPDates();
                }
                // With folios, the spinner lists only the returned numbers; the New FolioNumber
                // placeholder is not kept.
                if(response.body().getArrayOfResponse().size()>0) {
                    foliono_list = response.body().getArrayOfResponse();

                    folio_array = new String[foliono_list.size()];
                    for (int i = 0; i < foliono_list.size(); i++) {
                        folio_array[i] = foliono_list.get(i).getFolioNumber();
                        if (getActivity() != null) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                            adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                            folio_spinner.setAdapter(adapter);

                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Fills the SIP mode spinner with the placeholder and two fixed modes. No request is made; the
     * progress dialog is shown and dismissed at once.
     */
    private void GetInvFrequency() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        // Index 0 stays the placeholder so the selection listener and Submit can recognise no
        // choice.
        frequency_list = new ArrayList<>();
        frequency_list.clear();
        frequency_list.add(0,"Select SIP Mode");
        frequency_list.add(1,"SIP With NACH");
        frequency_list.add(2,"SIP With URN");
        pDialog.dismiss();


            frequency_array = new String[frequency_list.size()];
            for (int i = 0; i < frequency_list.size(); i++) {
                frequency_array[i] = frequency_list.get(i);
                if (getActivity() != null) {
                    Constant_Class.spinnerdemo4(getActivity(), investfreq_spinner, frequency_array);
                }
            }

    }
    /**
     * Requests the scheme's dividend option flag for amc_code and scheme_code and sets the
     * dividend section's visibility and option list from it.
     */
    private void GetSchemeOption() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();


        Call<AssetsPojo>call;

        RetrofitInterface service2 = Constant_Class.getRetrofitInterface_Header_Dividend_option(amc_code,scheme_code);
        retrofitInterface = service2;
        call = retrofitInterface.GetSchemeDividendOptionFlag();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                scheme_dividend_list = new ArrayList<>();
                scheme_dividend_list.clear();
                pDialog.dismiss();
                try{
                    // The flag is read from the second entry of the response, index 1; fewer than
                    // two entries or a null body throws and falls to the catch.
                    DividendOptionFlag = response.body().getArrayOfResponse().get(1).getDividendOptionFlag();
                    switch (response.body().getArrayOfResponse().get(1).getDividendOptionFlag()){
                        // Only B shows the dividend section. B and N list both options, Z only
                        // re-investment, Y and any other flag just the placeholder.
                        case "B":
                            dividend_relative.setVisibility(View.VISIBLE);
                            scheme_dividend_list.add(0,"--- Select Div Option ---");
                            scheme_dividend_list.add(1,"Dividend Re-Investment");
                            scheme_dividend_list.add(2,"Dividend Payout");
                            break;

                        case "N":
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0,"--- Select Div Option ---");
                            scheme_dividend_list.add(1,"Dividend Re-Investment");
                            scheme_dividend_list.add(2,"Dividend Payout");
                            break;

                        case "Z":
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0,"--- Select Div Option ---");
                            scheme_dividend_list.add(1,"Dividend Re-Investment");
                            break;

                        case "Y":
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0,"--- Select Div Option ---");
                            break;

                        default:
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0,"--- Select Div Option ---");
                            break;
                    }

                    // dividend_array is sized to the list here but never filled in this method.
                    dividend_array = new String[scheme_dividend_list.size()];
                }catch(Exception e){
                    // On any error the section is hidden and only the placeholder is listed, as
                    // for an unknown flag.
                    dividend_relative.setVisibility(View.GONE);
                    scheme_dividend_list.add(0,"--- Select Div Option ---");
                    dividend_array = new String[scheme_dividend_list.size()];
                }

            }
            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /*API CALLING for getting Allowed SIP dates for  a particular scheme
    *  GetAllowedSIPDates() loads the allowed SIP dates and gap limits of the selected scheme.*/

    private void GetAllowedSIPDates() {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        Call<AssetsPojo> call;
        // Built with scheme_code, so the scheme pick must have set it.
        RetrofitInterface service2 = Constant_Class.getRetrofitInterface_Header_Allowed_sip_date(scheme_code);
        retrofitInterface = service2;

        call = retrofitInterface.GetAllowedDates();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                // A fresh list is made for every response; the adapter below is bound to it.
                Allowed_dates_list = new ArrayList<>();
                Allowed_dates_list.clear();
                pDialog.dismiss();
                // Clearing APiFlag here ends the chain started by the scheme pick.
                APiFlag = false;
                // From here the start date can only come from a date chip: the row is shown and
                // the picker button hidden.
                Allowed_sip_relative.setVisibility(View.VISIBLE);
                sip_start_date_btn.setVisibility(View.GONE);
                try{
                    // All values are read from the first entry. A body without entries, a
                    // non-numeric gap or a missing SIPDATES throws, which lands in the catch and
                    // shows Alert_Scheme.
                    miniGap = Integer.parseInt(response.body().getArrayOfResponse().get(0).getSIPMINIMUMGAP());
                    maxGap = Integer.parseInt(response.body().getArrayOfResponse().get(0).getSIPMAXIMUMGAP());
                    ministall = response.body().getArrayOfResponse().get(0).getsIPMININSTALNO();
                    // SIPDATES is a comma-separated list of days; for example 1,10,20 gives three
                    // chips showing 1, 10 and 20.
                    String[] str_SIPDATES = response.body().getArrayOfResponse().get(0).getSIPDATES().split(",");
                    for(int i = 0; i < str_SIPDATES.length; i++){
                        Allowed_dates_list.add(str_SIPDATES[i]);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    // Alert_Scheme's OK reloads a fresh form; the adapter below is still set with
                    // whatever dates were added before the error.
                    Alert_Scheme();
                }
                if (getActivity() != null) {
                    // The adapter is bound to the new list even when it is empty or partly filled.
                    mAdapter = new MyRecyclerViewAdapter(getActivity(), Allowed_dates_list);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Sends the order with all form values carried in headers of the interface built by
     * getRetrofitInterface_Header_BUY_SIP, then shows the outcome in a dialog whose OK leads to
     * Transact_now_distributor.
     */
    private void Get_SIP_buy_Api() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        Call<Purchase_Buy_POJO> call;
        RetrofitInterface service2 = getRetrofitInterface_Header_BUY_SIP();
        retrofitInterface = service2;

        call = retrofitInterface.GetSIP_Buy();
        call.enqueue(new Callback<Purchase_Buy_POJO>() {
            @Override
            public void onResponse(Call<Purchase_Buy_POJO> call, Response<Purchase_Buy_POJO> response) {
                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Success is decided by ReturnStatus containing true; otherwise the server's
                // message is shown as it is. Either way the same dialog is used.
                if(response.body().getReturnStatus().contains("true")){
                    Alert_Transaction("Payment Gateway URL Link has been emailed to your Client Registered Email id.");
                }else{
                    Alert_Transaction(response.body().getMessage());
                }
            }
            @Override
            public void onFailure(Call<Purchase_Buy_POJO> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }
    /**
     * Builds a one-off Retrofit interface whose interceptor adds the client id, fixed user type
     * and company, the client's UCC code and the order XML as headers to every request.
     */
    public RetrofitInterface getRetrofitInterface_Header_BUY_SIP(){

        // Values are copied into locals when this method runs, so the interceptor sends these
        // snapshots even if the fields change afterwards.
        String schemecode = scheme_code;
        String amccode = amc_code;
        String frequencyname = frequency_name;
        String sipminiinvest = ministall;
        String sip_end_date = SIP_End_Date;
        String sip_amount = SIP_Amount;
        String folioNo = folio_number;
        String sip_start_date = SIP_Start_Date;
        String DIV_OPT = "0";
        String FundType = "Debt";
        String isDivOption  = IsDivOption;
        String isDivReinvest = IsDivReinvest;
        // The XML mixes form values with fixed literals: SIPMININVEST is always 500 while
        // MinInstallment carries the scheme's value from the allowed-dates response, and DivOption
        // is always 0 and FundType always Debt here.
        String dsxml = "<Test> <SCHEMECODE>"+schemecode+"</SCHEMECODE><CAMSCODE>M21</CAMSCODE><AMCCODE>"+amccode+"</AMCCODE><SIP>F</SIP><SIPMININVEST>500</SIPMININVEST><Frequency>" +
                frequencyname+"</Frequency><MutualFund></MutualFund><InvestmentMode>SIP</InvestmentMode><Amount>"+sip_amount+"</Amount><SIPEndDate>"+sip_end_date+"</SIPEndDate><FolioNumber>" +
                folioNo+"</FolioNumber><SIPStartDate>"+sip_start_date+"</SIPStartDate><DivOption>"+DIV_OPT+"</DivOption><FundType>"+FundType+"</FundType><IsDivOption>"+isDivOption+
                "</IsDivOption><IsDivReinvest>"+isDivReinvest+"</IsDivReinvest><MinInstallment>"+sipminiinvest+"</MinInstallment></Test>";
        String xml = "<DocumentElement>"+dsxml+"</DocumentElement>";
        String clientbasicinfoid = Client_id;
        // The UCC code is the first row the database returns for this client; the lookup must
        // yield at least one row or get(0) throws before any request is made.
        String ucccode = db.getDistributorUccCode(clientbasicinfoid).get(0);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so the header
        // interceptor runs before the logging one and the logged request includes these headers.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId",clientbasicinfoid)
                        .addHeader("UserType","1")
                        .addHeader("CompanyId","1")
                        .addHeader("UccCode",ucccode)
                        .addHeader("dsXml",xml)
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        // Connect and read timeouts are five minutes each.
        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).
                addInterceptor(Constant_Class.getHttpLoggingInterceptor()).build();

        Retrofit .Builder builder =new Retrofit.Builder().baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);

        Retrofit retrofit =builder.build();

        return  retrofit.create(RetrofitInterface.class);

    }

    /**
     * Opens Purchase_trnas_Webview with the url field as the url extra;
     * overridePendingTransition(0, 0) turns off the switch animation.
     */
    private void moveToNewActivity() {
        Intent i = new Intent(getActivity(), Purchase_trnas_Webview.class);
        i.putExtra("url", url);
        startActivity(i);
        getActivity().overridePendingTransition(0, 0);

    }
    /**
     * Builds an interface that adds amc_code as the AmcCode header; the interceptor reads the
     * field when each request is sent, not when this method runs.
     */
    public RetrofitInterface getRetrofitInterface_Header_AMC_Scheme(){

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .addHeader("AmcCode",amc_code)
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).
                addInterceptor(Constant_Class.getHttpLoggingInterceptor()).build();

        Retrofit .Builder builder =new Retrofit.Builder().baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);

        Retrofit retrofit =builder.build();

        return  retrofit.create(RetrofitInterface.class);

    }
    /**
     * Asks the server whether the client has a mandate for the chosen SIP mode, passing Client_id
     * and the frequency_name field, which the spinner listener set to the same text as the
     * parameter just before.
     */
    private void checkSIPMandate(final String frequency_name) {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        RetrofitInterface service2 = Constant_Class.getRetrofitInterface_Header_Common();
        retrofitInterface = service2;
        retrofitInterface.getNachMandateResponse(Client_id,this.frequency_name).enqueue(new Callback<NachMandate_ResponsePojo>() {
            @Override
            public void onResponse(Call<NachMandate_ResponsePojo> call, Response<NachMandate_ResponsePojo> response) {
                pDialog.dismiss();
                try {
                    String str_Flag = response.body().getFlag();
                    // A flag of 0 means a mandate exists and nothing else happens; any other flag
                    // shows the alert. A null body or flag throws and is only logged.
                    if (str_Flag.equals("0")) {
                        Log.e("Message", "Nach Mandate Registered");

                    } else {

                        showNachMandateAlert(frequency_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the other requests, a failure here only closes the progress dialog, with no
            // alert.
            @Override
            public void onFailure(Call<NachMandate_ResponsePojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Picks the message by SIP mode: NACH and URN each get their own text, any other value the
     * combined one.
     */
    private void showNachMandateAlert(String frequency_name) {
        String str_Message = "";
        if(frequency_name.equals("SIP With NACH")) {

            str_Message = "NACH mandate not found. \nYou cannot do any x-SIP transactions from this app. ";
            MandateAlertDialog(str_Message);
        }else if(frequency_name.equals("SIP With URN")){

            str_Message = "URN mandate not found. \nYou cannot do any i-SIP transactions from this app. ";
            MandateAlertDialog(str_Message);
        }else{

            str_Message = "NACH and URN mandate not found. \nYou cannot do any SIP transactions from this app. \n";

            MandateAlertDialog(str_Message);
        }

    }
    /**
     * Both buttons end by loading a fresh form, so the chosen client and SIP mode are dropped;
     * Call Us first tries to place the call.
     */
    private void MandateAlertDialog(String str_Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(str_Message);
        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setNegativeButton("Call Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Contact_us();
                Transaction_SIP_distributor fragment = new Transaction_SIP_distributor();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                if (actionBar != null)
                    actionBar.setTitle("SIP");
                dialog.dismiss();

            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Transaction_SIP_distributor fragment = new Transaction_SIP_distributor();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                if (actionBar != null)
                    actionBar.setTitle("SIP");
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Buttons and the message view exist only after show(), so the styling must stay after it.
        Button nbutton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.half_black));
        nbutton.setTextSize(14.5f);

        Button pbutton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.Bluetext));
        pbutton.setTextSize(14.5f);

        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(14.5f);
    }
    /**
     * Places the call directly when CALL_PHONE is granted; otherwise explains and requests the
     * permission, and onRequestPermissionsResult calls this method again on grant.
     */
    private void Contact_us(){
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
            builder.setMessage("Please grant permission to make a call.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL);
                }
            });
            builder.show();
        }
        else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:5550100199"));
            startActivity(intent);
        }
    }
    /**
     * On a grant for the call request code this reruns Contact_us, which now passes the check and
     * starts the call; an empty result or a denial shows a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:5550100199"));
                    Contact_us();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Oops! Permission Denied.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int id) {

                            d.dismiss();
                        }
                    });
                    builder.show();

                }
                return;
            }
        }
    }

    /**
     * Uses the framework AlertDialog builder; show() both creates and displays the dialog and its
     * result is returned. OK goes to Transact_now_distributor and adds that move to the back
     * stack.
     */
    private android.app.AlertDialog Alert_Transaction(String message){
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        alertDialog.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Transact_now_distributor fragment = new Transact_now_distributor();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.main_frame, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                        if (actionBar != null)
                            actionBar.setTitle("Transact Now");
                    }
                });
        alertDialog.create();
        return alertDialog.show();
    }
    /**
     * Shown when the allowed-dates response cannot be read; OK reloads a fresh SIP form, so the
     * scheme has to be picked again.
     */
    public android.app.AlertDialog Alert_Scheme(){
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        alertDialog.setMessage("SIP for particular scheme is not allowed.\nPlease select another scheme.").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Transaction_SIP_distributor fragment = new Transaction_SIP_distributor();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.main_frame, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                        if (actionBar != null)
                            actionBar.setTitle("SIP");
                    }
                });
        alertDialog.create();
        return alertDialog.show();

    }


        //Adapter
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.PINHolder > {
        /**
         * Position of the highlighted chip, -1 meaning none; set on click and applied when rows
         * are rebound.
         */
        int selected_position = -1;
        private Context context;
        SessionManager session;
        private String LOG_TAG = "MyRecyclerViewAdapter";
        private ArrayList<String> mDataset;


        public class PINHolder extends  RecyclerView.ViewHolder {
            TextView mTextView;
            RelativeLayout relativeLayout;

            public PINHolder(View v) {
                super(v);
                relativeLayout = v.findViewById(R.id.sip_recycle_relative);
                mTextView = v.findViewById(R.id.date_txt);
                Log.i(LOG_TAG, "Adding Listener");
            }
        }

        /**
         * Only this constructor creates session, which the click handler uses to store and read
         * the picked day.
         */
        public MyRecyclerViewAdapter( Context context,ArrayList<String> myDataset) {
            mDataset = myDataset;
            this.context = context;
            session = new SessionManager(this.context.getApplicationContext());
        }
        public MyRecyclerViewAdapter(ArrayList<String> myDataset) {
            mDataset = myDataset;

        }

        @Override
        public PINHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sip_recycleview_item, parent, false);
            return new PINHolder(v);
        }

        /**
         * Colors the row by whether it is the selected position and installs the click handler
         * that derives the SIP start date from the tapped day.
         */
        @Override
        public void onBindViewHolder(PINHolder holder, final int position) {
            holder.mTextView.setText(mDataset.get(position));

            // The first color pair marks the selected chip, the second every other chip.
            if (position == selected_position) {
                holder.relativeLayout.setBackgroundColor(Color.parseColor("#1d3c71"));
                holder.mTextView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.relativeLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
                holder.mTextView.setTextColor(Color.parseColor("#000000"));
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_position = position;
                    String select_date = mDataset.get(position);
                    // The picked day is stored in SessionManager and then read back into
                    // Allowed_sip_date; the math below uses that value rather than select_date.
                    session.PutAllowedSipDate(select_date);

                    Allowed_sip_date  = session.Get_Allowed_sip_date();
                    if(!Allowed_sip_date.equals("")){
                        Calendar start = Calendar.getInstance();
                        // start is moved forward while now stays at the click time, so their
                        // difference gives the days until the start date.
                        Calendar now = (Calendar) start.clone();
                        year = start.get(Calendar.YEAR);
                        month = start.get(Calendar.MONTH);
                        day = start.get(Calendar.DAY_OF_MONTH);
                        // The day must be digits; the branches below compare it with today's day
                        // of month.
                        int dateOfMonth = Integer.parseInt(Allowed_sip_date);

                        // The allowed SIP day has already passed this month, so the start date
                        // moves to that day in the next month. For example, if today is the 20th
                        // and the chosen allowed day is 5, start moves one month ahead and
                        // the start becomes 05 of next month.
                        if(dateOfMonth < day){
                            start.add(Calendar.MONTH, 1);
                            start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            // Millisecond difference divided by a day's length, truncated to whole
                            // days. start keeps the current time of day, so the result is a plain
                            // day count.
                            long diff = start.getTimeInMillis() - now.getTimeInMillis();
                            long diff_e = diff / (24 * 60 * 60 * 1000);
                            int currentDays = (int) diff_e;
                            // Adds whole months until the start is at least miniGap days away. For
                            // example, today the 20th, day 5, miniGap 30: next month's 5th is 15
                            // or 16 days off, so one more month gives about 46 days and the loop
                            // stops.
                            while(currentDays<miniGap){
                                start.add(Calendar.MONTH, 1);
                                // The day is set again after each month step, so a clamp does not
                                // persist: day 31 becomes 30 in a 30-day month and 31 again in the
                                // next 31-day month.
                                start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                                long diff_f = start.getTimeInMillis() - now.getTimeInMillis();
                                long diff_m = diff_f / (24 * 60 * 60 * 1000);
                                currentDays = (int) diff_m;
                            }

                            // month is made 1-based here for the dd/MM/yyyy text.
                            year = start.get(Calendar.YEAR);
                            day = start.get(Calendar.DAY_OF_MONTH);
                            month = start.get(Calendar.MONTH)+1;
                            String formattedMonth = Integer.toString(month)  ;
                            // The day is the chosen allowed day, or the month's last day when
                            // the month is shorter.
                            String formattedDay = Integer.toString(day) ;
                            if(month<10) {
                                formattedMonth = "0" + Integer.toString(month);
                            }
                            if(day<10) {
                                formattedDay= "0" + Integer.toString(day);
                            }

                            // Parsing the text back into the shared calendar and adding a month
                            // sets the earliest end date the end-date picker allows; a start on
                            // the 5th gives an end minimum of the 5th of the following month.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
                            String d = formattedDay+"/"+formattedMonth+"/"+year;
                            try {
                                calendar.setTime(sdf.parse(d));
                                calendar.add(Calendar.MONTH, 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            sip_start_date.setText(formattedDay+"/"+formattedMonth+"/"+year);
                        }else if(dateOfMonth > day) {
                            start.add(Calendar.MONTH, 0);
                            start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            long diff = start.getTimeInMillis() - now.getTimeInMillis();
                            long diff_e = diff / (24 * 60 * 60 * 1000);
                            int currentDays = (int) diff_e;
                            while(currentDays<miniGap){
                                start.add(Calendar.MONTH, 1);
                                start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                                long diff_f = start.getTimeInMillis() - now.getTimeInMillis();
                                long diff_m = diff_f / (24 * 60 * 60 * 1000);
                                currentDays = (int) diff_m;
                            }

                            year = start.get(Calendar.YEAR);
                            day = start.get(Calendar.DAY_OF_MONTH);
                            month = start.get(Calendar.MONTH)+1;
                            String formattedMonth = Integer.toString(month)  ;
                            String formattedDay = Integer.toString(day) ;
                            if(month<10) {
                                formattedMonth = "0" + Integer.toString(month);
                            }
                            if(day<10) {
                                formattedDay= "0" + Integer.toString(day);
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
                            String d = formattedDay+"/"+formattedMonth+"/"+year;
                            try {
                                calendar.setTime(sdf.parse(d));
                                calendar.add(Calendar.MONTH, 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            sip_start_date.setText(formattedDay+"/"+formattedMonth+"/"+year);
                        }else if(dateOfMonth == day) {

                            start.add(Calendar.MONTH, 0);
                            start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            long diff = start.getTimeInMillis() - now.getTimeInMillis();
                            long diff_e = diff / (24 * 60 * 60 * 1000);
                            int currentDays = (int) diff_e;
                            while(currentDays<miniGap){
                                start.add(Calendar.MONTH, 1);
                                start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                                long diff_f = start.getTimeInMillis() - now.getTimeInMillis();
                                long diff_m = diff_f / (24 * 60 * 60 * 1000);
                                currentDays = (int) diff_m;
                            }

                            year = start.get(Calendar.YEAR);
                            day = start.get(Calendar.DAY_OF_MONTH);
                            month = start.get(Calendar.MONTH)+1;
                            String formattedMonth = Integer.toString(month)  ;
                            String formattedDay = Integer.toString(day) ;
                            if(month<10) {
                                formattedMonth = "0" + Integer.toString(month);
                            }
                            if(day<10) {
                                formattedDay= "0" + Integer.toString(day);
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
                            String d = formattedDay+"/"+formattedMonth+"/"+year;
                            try {
                                calendar.setTime(sdf.parse(d));
                                calendar.add(Calendar.MONTH, 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            sip_start_date.setText(formattedDay+"/"+formattedMonth+"/"+year);
                        }
                    }
                    // Redraws all chips so only the newly selected position keeps the highlight.
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }


    /* DatePicker listener for the SIP start date*/
    private DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Formats the picked start date as zero-padded dd/MM/yyyy; for example, day 5 of the third
        // month gives 05/03 followed by the year.
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            // The parameter year hides the field, so the field is named through the outer
            // instance.
            Transaction_SIP_distributor.this.year = year;
            month =monthOfYear+1;
            day = dayOfMonth;
            String formattedMonth = Integer.toString(month)  ;
            String formattedDay = Integer.toString(day) ;
            if(month<10) {
                formattedMonth = "0" + Integer.toString(month);
            }
            if(day<10) {
                formattedDay= "0" + Integer.toString(day);
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
            String d = formattedDay+"/"+formattedMonth+"/"+year;
            try {
                // Stores start plus one month in the calendar field as the end-date picker's
                // minimum; the text set below then fires the start-date TextWatcher.
                calendar.setTime(sdf.parse(d));
                calendar.add(Calendar.MONTH, 1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sip_start_date.setText(formattedDay+"/"+formattedMonth+"/"+year);
        }
    };
    /* DatePicker listener for the SIP end date*/
    private DatePickerDialog.OnDateSetListener onEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Writes the picked end date as zero-padded dd/MM/yyyy.
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            Transaction_SIP_distributor.this.year = year;
            month =monthOfYear+1;
            day = dayOfMonth;
            // An explicit end date replaces the fixed default, so the checkbox is unchecked to
            // match.
            checkbox.setChecked(false);
            String formattedMonth = Integer.toString(month)  ;
            String formattedDay = Integer.toString(day) ;
            if(month<10) {
                formattedMonth = "0" + Integer.toString(month);
            }
            if(day<10) {
                formattedDay= "0" + Integer.toString(day);
            }
            sip_end_date.setText( formattedDay+"/"+formattedMonth+"/"+year);

        }
    };

}
