/*
 * A distributor screen for placing a SIP order on one client's behalf, for the AMC and scheme that
 * the session already holds. Picking a client from the local database resets the form, fills the
 * mode spinner, and requests that client's folios and the scheme's allowed SIP days; the days come
 * back as tappable chips. Choosing a mode checks the client's mandate on the server, and tapping a
 * chip works out the first start date. Submit validates the form and copies its values into
 * fields; it then sends them as an XML request header and shows the server's answer, whose OK
 * leads to the dashboard. Listeners and callbacks share state only through the class fields, so a
 * client must be picked before the mandate check, the folio lookup or submit can use Client_id.
 */
package com.dalnenia.app.biswajitinvestment.distributor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ArrayOfResponse;
import com.dalnenia.app.biswajitinvestment.AssetsPojo;
import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.DatabaseHandler;
import com.dalnenia.app.biswajitinvestment.NachMandate_ResponsePojo;
import com.dalnenia.app.biswajitinvestment.Purchase_Buy_POJO;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.SessionManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class Dist_Factsheet_sip extends Fragment {

    /**
     * Rebuilt on each reset. Index 0 is always the placeholder "Select SIP Mode", which the
     * spinner listener and Submit detect by its exact text.
     */
    List<String> frequency_list;
    Spinner investfreq_spinner, folio_spinner;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    AutoCompleteTextView Client_search, amc_search, scheme_search;
    RetrofitInterface retrofitInterface;
    ImageButton sip_start_date_btn, sip_end_date_btn;
    private int year, month, day;
    Calendar calendar;
    TextView sip_start_date, sip_end_date;
    Button Submit_btn, Reset_btn;
    CheckBox checkbox;
    EditText edt_sip_amount;
    /**
     * Copied from the form only when Submit passes validation, then read when the order header is
     * built.
     */
    String SIP_Start_Date, SIP_End_Date, SIP_Amount;
    String DividendOptionFlag, IsDivOption, IsDivReinvest;
    List<String> scheme_dividend_list;


    RelativeLayout Allowed_sip_relative, dividend_relative;

    SessionManager session;
    /**
     * Arrays handed to the folio and mode spinners, rebuilt from their lists each time those lists
     * change.
     */
    String[] folio_array, frequency_array;
    List<ArrayOfResponse> foliono_list;
    /**
     * These start empty; Submit treats an empty value as "not chosen". amc_code and scheme_code
     * are read from the session and feed the folio lookup, the allowed-dates lookup and the order
     * XML.
     */
    String Client_name = "", Client_Ucc = "", amc_code = "", scheme_code = "", dividend_name = "", folio_number = "", scheme_name = "",
            amc_name = "", frequency_name = "", url, Allowed_sip_date = "", Client_id;
    /**
     * Replaced on each allowed-dates response and handed to the chip adapter as its dataset.
     */
    ArrayList<String> Allowed_dates_list;
    Boolean amc_compare_flag = false, scheme_compare_flag = false, client_name_compare_flag = false, APiFlag = false;
    /**
     * Parallel lists from the database: the entry at index i of each belongs to the same client,
     * which the client-pick handler relies on.
     */
    List<String> client_name_list = new ArrayList<>();
    List<String> client_id_list = new ArrayList<>();
    List<String> client_ucc_code_list = new ArrayList<>();
    /**
     * Names the typed AMC and scheme text is checked against at Submit.
     */
    ArrayList<String> amc_name_list = new ArrayList<>();
    ArrayList<String> amc_code_list = new ArrayList<>();
    ArrayList<String> scheme_name_list = new ArrayList<>();
    ArrayList<String> scheme_code_list = new ArrayList<>();
    DatabaseHandler db;
    /**
     * Minimum number of whole days between now and the first start date, taken from the
     * allowed-dates response. It stays 0 until that response is parsed, so any date from today on
     * qualifies.
     */
    int miniGap = 0;
    int maxGap = 0;

    private final int MY_PERMISSIONS_REQUEST_CALL = 1002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Supplies the client lists here and the client's UCC code when the order header is built.
        db = new DatabaseHandler(getActivity());

        session = new SessionManager(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.dist_factehseet_sip, container, false);


        Client_search = view.findViewById(R.id.txt_search_client);
        amc_search = view.findViewById(R.id.txt_search);
        scheme_search = view.findViewById(R.id.autoCompleteTextView);
        folio_spinner = view.findViewById(R.id.spinner);
        dividend_relative = view.findViewById(R.id.dividend_relative);
        investfreq_spinner = view.findViewById(R.id.spinner4);
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        Allowed_sip_relative = view.findViewById(R.id.relative);
        checkbox = view.findViewById(R.id.checkBox);
        sip_start_date = view.findViewById(R.id.textView416);
        sip_end_date = view.findViewById(R.id.textView422);
        Submit_btn = view.findViewById(R.id.button2);
        Reset_btn = view.findViewById(R.id.button3);
        sip_start_date_btn = view.findViewById(R.id.btn1);
        sip_end_date_btn = view.findViewById(R.id.imageView21);
        edt_sip_amount = view.findViewById(R.id.editText10);


        // Suggestions appear after a single typed character.
        Client_search.setThreshold(1);
        amc_search.setThreshold(1);
        scheme_search.setThreshold(1);

        calendar = Calendar.getInstance();
        checkbox.setChecked(true);

        // A fixed far-off end date is prefilled, so the end-date check in Submit passes unless
        // this text changes.
        sip_end_date.setText("01/01/2099");


        // Allowed SIP days are shown as one horizontal row of chips.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // AMC and scheme come from the session rather than from the search boxes, so the boxes
        // only display them at first.
        amc_name = session.Get_TransactAMCName();
        amc_code = session.Get_TransactAMCcode();
        scheme_name = session.Get_TransactSchemename();
        scheme_code = session.Get_TransactSchemecode();

        amc_search.setText(amc_name);
        scheme_search.setText(scheme_name);

        client_name_list.clear();
        client_id_list.clear();
        client_ucc_code_list.clear();

        // The database results replace the lists, so clearing them first only empties the old
        // instances.
        client_name_list = db.getDistributorClientName();
        client_id_list = db.getDistributorClientID();
        client_ucc_code_list = db.GetDistributorClientUccCode();


        if (getActivity() != null) {
            ArrayAdapter<String> client_name_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_client_distributor, R.id.lbl_name6, client_name_list);
            Client_search.setThreshold(1);
            Client_search.setAdapter(client_name_adapter);
        }


        // Before any client is chosen, the folio spinner holds only the "New FolioNumber"
        // placeholder.
        foliono_list = new ArrayList<ArrayOfResponse>();
        foliono_list.clear();
        ArrayOfResponse NewFolioNumber = new ArrayOfResponse();

        NewFolioNumber.setFolioNumber("New FolioNumber");
        foliono_list.add(NewFolioNumber);

        folio_array = new String[foliono_list.size()];

        // With one entry the loop runs once. The adapter is set on each pass, and the last pass,
        // which sees the whole array, decides what shows.
        for (int i = 0; i < foliono_list.size(); i++) {
            folio_array[i] = foliono_list.get(i).getFolioNumber();

            if (getActivity() != null) {
                ArrayAdapter<String> folio_adapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.spinner_item_folio, folio_array);
                folio_adapter.setDropDownViewResource
                        (R.layout.spinner_item_folio);
                folio_spinner.setAdapter(folio_adapter);
            }
        }

        // Until a client is picked, the mode spinner holds only the placeholder, so no mandate
        // check can start.
        frequency_list = new ArrayList<String>();
        frequency_list.clear();
        frequency_list.add(0, "Select SIP Mode");

        frequency_array = new String[frequency_list.size()];

        for (int i = 0; i < frequency_list.size(); i++) {
            frequency_array[i] = frequency_list.get(i);

            if (getActivity() != null) {
                Constant_Class.spinnerdemo4(getActivity(), investfreq_spinner, frequency_array);
            }
        }

        // Picking a client resets folios, modes, amount and start date, then loads that client's
        // data.
        Client_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                APiFlag = false;

                Client_name = (String) parent.getItemAtPosition(position);
                // indexOf returns the first match, so two clients with the same name both resolve
                // to the first one's ID and UCC code.
                int Client_name_index = client_name_list.indexOf(Client_name);

                Client_id = client_id_list.get(Client_name_index);
                Client_Ucc = client_ucc_code_list.get(Client_name_index);
                Client_search.setText(Client_name);

                // Hides the soft keyboard once a suggestion is taken.
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(Client_search.getWindowToken(), 0);

                // Resets the folio spinner to the placeholder so no folio of the previous client
                // stays selectable.
                foliono_list = new ArrayList<ArrayOfResponse>();
                foliono_list.clear();
                ArrayOfResponse NewFolioNumber = new ArrayOfResponse();

                NewFolioNumber.setFolioNumber("New FolioNumber");
                foliono_list.add(NewFolioNumber);

                folio_array = new String[foliono_list.size()];

                for (int i = 0; i < foliono_list.size(); i++) {
                    folio_array[i] = foliono_list.get(i).getFolioNumber();

                    if (getActivity() != null) {
                        ArrayAdapter<String> folio_adapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_item_folio, folio_array);
                        folio_adapter.setDropDownViewResource
                                (R.layout.spinner_item_folio);
                        folio_spinner.setAdapter(folio_adapter);
                    }
                }
                frequency_list = new ArrayList<String>();
                frequency_list.clear();
                frequency_list.add(0, "Select SIP Mode");

                frequency_array = new String[frequency_list.size()];

                for (int i = 0; i < frequency_list.size(); i++) {
                    frequency_array[i] = frequency_list.get(i);

                    if (getActivity() != null) {
                        Constant_Class.spinnerdemo4(getActivity(), investfreq_spinner, frequency_array);
                    }
                }

                // Restoring the "DD/MM/YYYY" text is what lets Submit see that no start date has
                // been chosen yet.
                edt_sip_amount.setText("");
                sip_start_date.setText("DD/MM/YYYY");

                // The chip row stays hidden until the allowed-dates response arrives.
                Allowed_sip_relative.setVisibility(View.GONE);

                // The first call fills the mode spinner locally. The other two are asynchronous
                // network calls, each with its own progress dialog, and their callbacks may finish
                // in either order.
                GetInvFrequency();
                GetFoliono();
                GetAllowedSIPDates();
            }
        });


        folio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The selected item's text is stored as the folio number, so the placeholder's own
                // text is what goes into FolioNumber while it is selected.
                folio_number = folio_spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        investfreq_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                frequency_name = investfreq_spinner.getSelectedItem().toString();

                // The placeholder never triggers a mandate check; the chosen mode name is both the
                // check's argument and the Frequency sent with the order.
                if (!frequency_name.equals("Select SIP Mode")) {
                    checkSIPMandate(frequency_name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });


        Submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order, and the first failing one shows a single alert and
                // stops: client, AMC, scheme, mode, amount, start date, end date. Each of client,
                // AMC and scheme is checked both as a stored field and as the visible search text.
                if ((Client_name == "" || Client_name.length() == 0)) {
                    Constant_Class.Client_Alert(getActivity());
                } else if (Client_search.getText().toString() == ""
                        || Client_search.length() == 0) {
                    Constant_Class.Client_Alert(getActivity());
                } else if ((amc_name == "" || amc_name.length() == 0)) {
                    Constant_Class.Alert_AMC(getActivity());
                } else if (amc_search.getText().toString() == ""
                        || amc_search.length() == 0) {
                    Constant_Class.Alert_AMC(getActivity());
                } else if ((scheme_name == "" || scheme_name.length() == 0)) {
                    Constant_Class.Alert_Scheme(getActivity());
                } else if (scheme_search.getText().toString() == ""
                        || scheme_search.length() == 0) {
                    Constant_Class.Alert_Scheme(getActivity());
                } else if (frequency_name.equals("Select SIP Mode")) {
                    Constant_Class.Alert_Frequency(getActivity());
                } else if (edt_sip_amount.getText().toString() == "" || edt_sip_amount.getText().length() == 0) {
                    // A missing amount is flagged on the field itself rather than in a dialog.
                    edt_sip_amount.setError("Please Enter SIP Amount");
                } else if (sip_start_date.getText().toString().contains("DD/MM/YYYY")) {
                    Constant_Class.Alert_Start_date(getActivity());
                } else if (sip_end_date.getText().toString().contains("DD/MM/YYYY")) {
                    Constant_Class.Alert_End_date(getActivity());
                } else {
                    // With a non-empty list, each loop ends with its flag false on an exact match
                    // and true when nothing matches. An empty list leaves the flag at its last
                    // value.
                    for (int i = 0; i < client_name_list.size(); i++) {
                        if (Client_search.getText().toString().equals(client_name_list.get(i))) {
                            client_name_compare_flag = false;
                            break;
                        } else {
                            client_name_compare_flag = true;
                        }
                    }

                    if (client_name_compare_flag) {
                        Constant_Class.Alert_Client_match(getActivity());
                        return;
                    }

                    for (int i = 0; i < amc_name_list.size(); i++) {
                        if (amc_search.getText().toString().equals(amc_name_list.get(i))) {
                            amc_compare_flag = false;
                            break;
                        } else {
                            amc_compare_flag = true;
                        }
                    }

                    if (amc_compare_flag) {
                        Constant_Class.Alert_AMC_match(getActivity());
                        return;
                    }

                    for (int i = 0; i < scheme_name_list.size(); i++) {
                        if (scheme_search.getText().toString().equals(scheme_name_list.get(i))) {
                            scheme_compare_flag = false;
                            break;
                        } else {
                            scheme_compare_flag = true;
                        }
                    }


                    if (scheme_compare_flag) {
                        Constant_Class.Alert_Scheme_match(getActivity());
                        return;
                    }

                    // Clears the amount error, then copies the form values into the fields that
                    // the header builder reads.
                    edt_sip_amount.setError(null);
                    SIP_Start_Date = sip_start_date.getText().toString();
                    SIP_End_Date = sip_end_date.getText().toString();
                    SIP_Amount = edt_sip_amount.getText().toString();

                    Get_SIP_buy_Api();

                }
            }
        });


        // The back-key listener only gets key events while the root view holds focus, so the view
        // is made focusable and focused here.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {


                    // Back replaces this screen with the recommended-funds list without adding to
                    // the back stack, and retitles the bar.
                    getFragmentManager().beginTransaction().replace(R.id.main_frame,
                            new DistRecommended_Funds()).commit();

                    ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (supportActionBar != null)
                        supportActionBar.setTitle("Focused Funds");

                    return true;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Fills the mode spinner with fixed options; nothing here comes from the network.
     */
    private void GetInvFrequency() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        // Index 0 stays the placeholder, followed by the two SIP modes whose names the mandate
        // alert matches on.
        frequency_list = new ArrayList<String>();
        frequency_list.clear();
        frequency_list.add(0, "Select SIP Mode");
        frequency_list.add(1, "SIP With NACH");
        frequency_list.add(2, "SIP With URN");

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
     * Asks the server whether Client_id has a mandate for the chosen mode and alerts only when it
     * does not.
     */
    private void checkSIPMandate(final String frequency_name) {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Common();
        retrofitInterface.getNachMandateResponse(Client_id, frequency_name).enqueue(new Callback<NachMandate_ResponsePojo>() {
            @Override
            public void onResponse(Call<NachMandate_ResponsePojo> call, Response<NachMandate_ResponsePojo> response) {
                pDialog.dismiss();
                try {
                    // Flag "0" means a mandate exists and is only logged. Any other flag opens the
                    // blocking alert.
                    if (response.body().getFlag().equals("0"))
                        Log.e("Message", "Nach Mandate Registered");
                    else
                        showNachMandateAlert(frequency_name);

                } catch (Exception e) {
                    // A missing body raises here and is only printed, so the user sees nothing.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<NachMandate_ResponsePojo> call, Throwable t) {
                // A network failure only closes the progress dialog; no message is shown.
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Picks the alert text from the mode name. A name other than the two known modes gets the
     * combined message.
     */
    private void showNachMandateAlert(String transactionType) {

        if(transactionType.equals("SIP With NACH"))
            MandateAlertDialog("NACH mandate not found. \nYou cannot do any x-SIP transactions from this app. ");

        else if(transactionType.equals("SIP With URN"))
            MandateAlertDialog("URN mandate not found. \nYou cannot do any i-SIP transactions from this app. ");

        else
            MandateAlertDialog("NACH and URN mandate not found. \nYou cannot do any SIP transactions from this app. \n");

    }

    /**
     * Blocking alert whose only way out is OK, which leaves this form for the SIP transaction
     * screen.
     */
    private void MandateAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(msg);
        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();

                        //Moving to SIP window
                        Transaction_SIP_distributor sip_transaction = new Transaction_SIP_distributor();
                        // The SIP screen is added to the back stack, so back returns to this form.
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.main_frame, sip_transaction);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                        if (supportActionBar != null)
                            supportActionBar.setTitle("SIP");
                    }
                });

        builder.setCancelable(false);

        final AlertDialog alert = builder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.half_black));
        nbutton.setTextSize(14.5f);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.Bluetext));
        pbutton.setTextSize(14.5f);
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setTextSize(14.5f);
    }

    /**
     * Minimum instalment count from the allowed-dates response. It is sent as MinInstallment and
     * stays empty until that response is parsed.
     */
    String ministall = "";

    /**
     * Sends the order and reports the server's answer. A null body is routed to onFailure, so an
     * HTTP error gets the same connection-failure message as a network error.
     */
    private void Get_SIP_buy_Api() {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // A new Retrofit instance is built for each submit, so its headers carry the form values
        // copied just before.
        retrofitInterface = getRetrofitInterface_Header_BUY_SIP();
        retrofitInterface.GetSIP_Buy().enqueue(new Callback<Purchase_Buy_POJO>() {
            @Override
            public void onResponse(Call<Purchase_Buy_POJO> call, Response<Purchase_Buy_POJO> response) {
                pDialog.dismiss();

                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Any status text containing "true" counts as success and shows the emailed-link
                // message. Otherwise the server's own message is shown. Either dialog's OK goes to
                // the dashboard.
                if (response.body().getReturnStatus().contains("true")) {
                    Alert_Transaction("Payment Gateway URL Link has been emailed to your Client Registered Email id.");
                } else {
                    Alert_Transaction(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Purchase_Buy_POJO> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                // The progress dialog is closed before the failure message appears.
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }


    /**
     * Builds a Retrofit interface whose requests carry the whole order as the dsXml header,
     * together with client and user identity headers.
     */
    public RetrofitInterface getRetrofitInterface_Header_BUY_SIP() {

        // Form values are pasted in as they stand. The start and end dates keep their dd/MM/yyyy
        // screen text, and Frequency holds the chosen mode name. CAMSCODE, SIP, SIPMININVEST,
        // DivOption and FundType are fixed for every order.
        final String sipheaderXml = "<Test> <SCHEMECODE>" + scheme_code + "</SCHEMECODE><CAMSCODE>M21</CAMSCODE><AMCCODE>" + amc_code + "</AMCCODE><SIP>F</SIP>" +
                "<SIPMININVEST>500</SIPMININVEST><Frequency>" + frequency_name + "</Frequency><MutualFund></MutualFund><InvestmentMode>" + "SIP" + "</InvestmentMode>" +
                "<Amount>" + SIP_Amount + "</Amount><SIPEndDate>" + SIP_End_Date + "</SIPEndDate><FolioNumber>" + folio_number +
                "</FolioNumber><SIPStartDate>" + SIP_Start_Date + "</SIPStartDate><DivOption>0</DivOption>" +
                "<FundType>Debt</FundType>" +
                "<IsDivOption>" + IsDivOption + "</IsDivOption><IsDivReinvest>" + IsDivReinvest + "</IsDivReinvest><MinInstallment>" + ministall + "</MinInstallment></Test>";

        // The single order element is wrapped in a DocumentElement root.
        final String BUYdsXml = "<DocumentElement>" + sipheaderXml + "</DocumentElement>";

        // The interceptor reads final locals, so the ID and UCC code are fixed when the interface
        // is built.
        final String ClientID = Client_id;
        // Takes the first UCC code the database returns for the client. An empty result throws
        // here, before any request is made.
        final String clientucc = db.getDistributorUccCode(ClientID).get(0);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Every request through this client gets the same headers. The original method and body
        // pass through unchanged.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("ClientBasicInfoId", ClientID)
                        .addHeader("UserType", "1")
                        .addHeader("CompanyId", "1")
                        .addHeader("UccCode", clientucc)
                        .addHeader("dsXml", BUYdsXml)
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        // Five-minute connect and read timeouts. The logging interceptor is added after the header
        // interceptor, so it sees the added headers.
        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();
        // Uses the app's shared base URL with Gson parsing of the response.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * Shows the order result. Its OK replaces this screen with the dashboard, so the dashboard is
     * reached after both success and error messages.
     */
    private android.app.AlertDialog Alert_Transaction(String str) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(str)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {

                        Distributor_Dashboard dashboard = new Distributor_Dashboard();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.main_frame, dashboard);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                        if (supportActionBar != null)
                            supportActionBar.setTitle("Dashboard");
                    }
                });
        builder.create();
        return builder.show();
    }


    /**
     * Loads the client's existing folios for the session's AMC into the folio spinner.
     */
    private void GetFoliono() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // The lookup is keyed by the session's amc_code and the chosen Client_id, passed as
        // headers.
        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Folio_number(amc_code, Client_id);
        retrofitInterface.GetFolioNumber().enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                pDialog.dismiss();
                // The list is emptied before the body is checked, but the spinner keeps its
                // current adapter until a non-empty answer arrives.
                foliono_list = new ArrayList<ArrayOfResponse>();
                foliono_list.clear();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // A non-empty answer replaces the "New FolioNumber" placeholder entirely. An empty
                // answer leaves the spinner showing the placeholder.
                if (response.body().getArrayOfResponse().size() > 0) {

                    foliono_list = response.body().getArrayOfResponse();
                    folio_array = new String[foliono_list.size()];

                    for (int i = 0; i < foliono_list.size(); i++) {
                        folio_array[i] = foliono_list.get(i).getFolioNumber();

                        if (getActivity() != null) {
                            ArrayAdapter<String> folio_adapter = new ArrayAdapter<String>(getActivity(),
                                    R.layout.spinner_item_folio, folio_array);
                            folio_adapter.setDropDownViewResource
                                    (R.layout.spinner_item_folio);
                            folio_spinner.setAdapter(folio_adapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                // Network failures and HTTP errors alike end in the shared connection-failure
                // message.
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Loads the scheme's SIP rules and shows the allowed days as chips. The start date can then
     * only be set by tapping a chip.
     */
    private void GetAllowedSIPDates() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Allowed_sip_date(scheme_code);
        retrofitInterface.GetAllowedDates().enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                // A fresh list is created on each response, so chips from an earlier client never
                // carry over.
                Allowed_dates_list = new ArrayList<>();
                Allowed_dates_list.clear();

                pDialog.dismiss();
                APiFlag = false;

                // The chip row is shown and the manual start-date button hidden before parsing,
                // even if parsing fails.
                Allowed_sip_relative.setVisibility(View.VISIBLE);
                sip_start_date_btn.setVisibility(View.GONE);
                try {
                    // Reads the first element only. A null body, an empty array or a non-numeric
                    // gap throws, and the scheme-not-allowed alert follows. The fields are set in
                    // order, so a failure keeps whatever was set before it.
                    miniGap = Integer.parseInt(response.body().getArrayOfResponse().get(0).getSIPMINIMUMGAP());
                    maxGap = Integer.parseInt(response.body().getArrayOfResponse().get(0).getSIPMAXIMUMGAP());
                    ministall = response.body().getArrayOfResponse().get(0).getsIPMININSTALNO();

                    // The comma-separated days become one chip each. Each piece must be bare
                    // digits, because tapping a chip parses it with Integer.parseInt.
                    String[] sip_dates = response.body().getArrayOfResponse().get(0).getSIPDATES().split(",");
                    for (int i = 0; i < sip_dates.length; i++) {
                        Allowed_dates_list.add(sip_dates[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Shows the blocking scheme-not-allowed alert, which leads away to the SIP
                    // screen.
                    Alert_Scheme();
                }

                // The adapter is built even after a parse failure, then holding only the days read
                // before the failure, possibly none.
                if (getActivity() != null) {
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
     * Blocking alert for a scheme without usable SIP rules. Its OK opens the SIP transaction
     * screen on the back stack.
     */
    public android.app.AlertDialog Alert_Scheme() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());

        alertDialogBuilder
                .setMessage("SIP for particular scheme is not allowed.\nPlease select another scheme.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {

                        Transaction_SIP_distributor sip_transaction = new Transaction_SIP_distributor();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.main_frame, sip_transaction);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                        if (supportActionBar != null)
                            supportActionBar.setTitle("SIP");
                    }
                });
        alertDialogBuilder.create();
        return alertDialogBuilder.show();
    }

    /**
     * Chip adapter for the allowed SIP days. Tapping a chip highlights it and computes the first
     * start date, which it writes into the outer form.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.PINHolder> {

        private ArrayList<String> mDataset;
        /**
         * -1 means no chip is highlighted, so all chips start in the plain colours.
         */
        int selected_position = -1;
        private String LOG_TAG = "MyRecyclerViewAdapter";
        SessionManager session;
        private Context context;

        public class PINHolder extends RecyclerView.ViewHolder {
            RelativeLayout relativeLayout;
            TextView mTextView;


            public PINHolder(View itemView) {
                super(itemView);
                relativeLayout = itemView.findViewById(R.id.sip_recycle_relative);
                mTextView = itemView.findViewById(R.id.date_txt);
                Log.i(LOG_TAG, "Adding Listener");

            }

        }


        /**
         * The session built from this context is where a tapped day is stored and read back.
         */
        public MyRecyclerViewAdapter(Context context, ArrayList<String> myDataset) {
            mDataset = myDataset;
            this.context = context;
            session = new SessionManager(this.context.getApplicationContext());
        }

        public MyRecyclerViewAdapter(ArrayList<String> myDataset) {
            mDataset = myDataset;
        }

        @Override
        public PINHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sip_recycleview_item, parent, false);
            return new PINHolder(view);
        }

        /**
         * Binds one chip's day text and colours it by whether it is the selected position.
         */
        @Override
        public void onBindViewHolder(final PINHolder holder, final int position) {


            holder.mTextView.setText(mDataset.get(position));

            // The selected chip gets the dark background with white text; every other chip gets
            // the light background with black text.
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
                    // The closure keeps the position from bind time, and the notify call below
                    // rebinds every chip so the highlight moves.
                    selected_position = position;

                    String Allowed_sip_date = mDataset.get(position);
                    // The tapped day goes through the session and is read back into the outer
                    // field, which the date logic then uses.
                    session.PutAllowedSipDate(Allowed_sip_date);

                    Dist_Factsheet_sip.this.Allowed_sip_date = session.Get_Allowed_sip_date();
                    if (!Dist_Factsheet_sip.this.Allowed_sip_date.equals("")) {
                        // start and now begin as the same instant, so the day gaps compare equal
                        // times of day.
                        Calendar start = Calendar.getInstance();
                        Calendar now = (Calendar) start.clone();
                        int dateOfMonth;
                        year = start.get(Calendar.YEAR);
                        month = start.get(Calendar.MONTH);
                        day = start.get(Calendar.DAY_OF_MONTH);

                        // The chip text is read as a day of the month, from 1 to 31.
                        dateOfMonth = Integer.parseInt(Dist_Factsheet_sip.this.Allowed_sip_date);
                        int gap;

                        // A day already past this month starts from next month. Example: on the
                        // 20th, tapping 5 gives the 5th of next month, about 16 days ahead, which
                        // is kept if miniGap is at most 16.
                        if (dateOfMonth < day) {
                            start.add(Calendar.MONTH, 1);
                            // Clamps to the month's length. For example, 31 in a 30-day month
                            // becomes the 30th.
                            start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));

                            // The gap is start minus now, in whole days,
                            // rounded toward zero.
                            gap = (int) ((start.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24));

                            // The start moves on a month at a time while the gap is below
                            // miniGap.
                            while (gap < miniGap) {
                                // Each step re-clamps from the chip's day. So 31 clamped to
                                // February's 28th becomes the 31st again in March, rather than
                                // staying at 28.
                                start.add(Calendar.MONTH, 1);
                                start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                                gap = (int) ((start.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                            }
                            // Calendar months count from 0, so 1 is added for display.
                            year = start.get(Calendar.YEAR);
                            day = start.get(Calendar.DAY_OF_MONTH);
                            month = start.get(Calendar.MONTH) + 1;

                            // Pads the month and day to two digits, so 5 March shows as 05/03.
                            String mon = "" + month;
                            String dt = "" + day;
                            if (month < 10) {
                                mon = "0" + month;
                            }
                            if (day < 10) {
                                dt = "0" + day;
                            }
                            // The shared calendar is set to one month after the chosen start date.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = sdf.parse(dt + "/" + mon + "/" + year);
                                calendar.setTime(date);
                                calendar.add(Calendar.MONTH, 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The start date shown is the chip's day, or the month's last day when
                            // the month is shorter.
                            sip_start_date.setText(dt + "/" + mon + "/" + year);

                        } else if (dateOfMonth > day) {

                            // A day still ahead this month starts in the current month. Example:
                            // on 28 January with miniGap 5, tapping 30 gives 30 January, only 2
                            // days away. The loop then moves it to February, clamped to the 28th
                            // in a non-leap year, 31 days away, and that date is shown.
                            start.add(Calendar.MONTH, 0);
                            start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            gap = (int) ((start.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24));

                            // Stops at the first month whose clamped date is at least miniGap
                            // whole days after now.
                            while (gap < miniGap) {
                                start.add(Calendar.MONTH, 1);
                                start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                                gap = (int) ((start.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                            }

                            // Reads the final date back from start for display.
                            year = start.get(Calendar.YEAR);
                            day = start.get(Calendar.DAY_OF_MONTH);
                            month = start.get(Calendar.MONTH) + 1;


                            String mon = "" + month;
                            String dt = "" + day;
                            if (month < 10) {
                                mon = "0" + month;
                            }
                            if (day < 10) {
                                dt = "0" + day;
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = sdf.parse(dt + "/" + mon + "/" + year);
                                calendar.setTime(date);
                                calendar.add(Calendar.MONTH, 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Writes the start date that Submit later copies into SIPStartDate.
                            sip_start_date.setText(dt + "/" + mon + "/" + year);
                        } else if (dateOfMonth == day) {
                            // Choosing today's day number starts from the current month; a
                            // minimum gap above zero moves the start on to a later month.
                            start.add(Calendar.MONTH, 0);
                            // With miniGap 0 the gap is 0, so today itself becomes the start date.
                            start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            gap = (int) ((start.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24));

                            // A positive miniGap always pushes a same-day tap at least one month
                            // on.
                            while (gap < miniGap) {
                                start.add(Calendar.MONTH, 1);
                                start.set(Calendar.DAY_OF_MONTH, Math.min(dateOfMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
                                gap = (int) ((start.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                            }

                            year = start.get(Calendar.YEAR);
                            day = start.get(Calendar.DAY_OF_MONTH);
                            month = start.get(Calendar.MONTH) + 1;


                            String mon = "" + month;
                            String dt = "" + day;
                            if (month < 10) {
                                mon = "0" + month;
                            }
                            if (day < 10) {
                                dt = "0" + day;
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = sdf.parse(dt + "/" + mon + "/" + year);
                                calendar.setTime(date);
                                calendar.add(Calendar.MONTH, 1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            sip_start_date.setText(dt + "/" + mon + "/" + year);
                        }
                    }
                    // Rebinds all chips so that only the newly tapped one stays highlighted.
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            // One chip per allowed day in the dataset.
            return mDataset.size();
        }
    }
}
