/*
 * Collects an order to switch a client's holding from one scheme to a target scheme, and sends it
 * to the server as request headers. Each choice loads the next list in a fixed chain. Picking a
 * client calls GetAMC, an AMC selection calls GetHoldingReportApi for the source schemes, a scheme
 * selection calls GetFoliono, a folio selection calls GetTargetScheme, and picking a target calls
 * GetAmount for the available value and units. The picks live in fields that the per-call Retrofit
 * factories read when each request is sent, and AMCFlag and FolioFlag decide whether an AMC or
 * folio selection may start the next load. Submit checks the form from top to bottom before
 * GetPurchase_buy_Api places the order, and Alert_Transaction then leaves for this home's Transact
 * Now screen.
 */
package com.dalnenia.app.biswajitinvestment.distributor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ArrayOfResponse;
import com.dalnenia.app.biswajitinvestment.AssetsPojo;
import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.DatabaseHandler;
import com.dalnenia.app.biswajitinvestment.GetNewSchemes_Response;
import com.dalnenia.app.biswajitinvestment.MainActivity;
import com.dalnenia.app.biswajitinvestment.Purchase_Buy_POJO;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.SessionManager;
import com.dalnenia.app.biswajitinvestment.Purchase_trnas_Webview;
import com.dalnenia.app.biswajitinvestment.Transaction_purchase_by_scheme;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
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
 * All form state sits in fields shared by the listeners, the load methods and the header
 * interceptors. A new instance, as Reset creates, starts from placeholders. A ClientId argument,
 * when present, preselects that client.
 */
public class Transaction_Switch_distributor extends Fragment {
    AutoCompleteTextView Client_search;
    DatabaseHandler db;
    /**
     * Client_id and Client_Ucc are read from the lists parallel to client_name_list, at the picked
     * name's index. Client_Ucc "0" blocks the client with an alert, and the alert's button clears
     * both.
     */
    String Client_id, Client_name = "",Client_Ucc="";
    /**
     * Maps each AMC display name to its code. It starts with the "Select AMC" entry mapped to "0",
     * and GetAMC adds each loaded AMC.
     */
    LinkedHashMap<String, String> amc_code_map = new LinkedHashMap<String, String>();
    Spinner folio_spinner, amc_spinner;
    TextView avail_amount, avail_units,Edittext_title;
    Spinner spinner_scheme;
    AutoCompleteTextView target_scheme_search;
    RelativeLayout dividend_relative;
    CheckBox checkbox;
    Button Submit, Reset;
    RetrofitInterface retrofitInterface;
    /**
     * Arrays fed to the spinners. Each is rebuilt from its list whenever the list changes, so row
     * i of a spinner is index i of the list behind it.
     */
    String[] scheme_array, folio_array, amc_array;
    List<ArrayOfResponse> foliono_list, amc_list, amount_list;
    /**
     * Current picks. folio_number and target_scheme_code go out with the order, and scheme_code
     * and amc_code also go out with the list and balance loads.
     */
    String scheme_code = "", scheme_name = "", amc_name = "", target_scheme_code = "", target_scheme_name = "", amc_code = "", folio_number = "";
    List<String> scheme_dividend_list;
    String dividend_name = "";
    /**
     * available_amount and available_units keep the raw strings from GetAmount, and Submit parses
     * them as upper limits, so they must stay numeric. allunits is "Y" only in All mode. OrderVal
     * carries the typed amount only in Amount mode and is empty in the other modes.
     */
    String available_amount = "0.00", allunits, available_units = "0.00",OrderVal;
    /**
     * 0 while the terms checkbox is ticked and 1 otherwise. Submit goes past the terms check only
     * at 0.
     */
    int Checkflag = 1;
    String Switch_by="not_check";
    EditText Entered_Amounts;
    String switch_units;
    RadioGroup Switch_by_radio;
    String alert_msg;
    String url;
    /**
     * The two compare flags in use mean no match when true: the typed text equals no entry of its
     * list. AMCFlag turns on with the first client pick and is never turned off. FolioFlag is true
     * only from a scheme selection until the next client pick, AMC change or target pick.
     */
    Boolean client_name_compare_flag=false,target_scheme_compare_flag=false,scheme_compare_flag=false,AMCFlag=false,FolioFlag=false,DividendFlag=false;

    /**
     * Three parallel lists from the database. A name's index gives that client's id and UCC code,
     * so the three must come back in the same order and with the same length.
     */
    List<String> client_name_list = new ArrayList<String>();
    List<String> client_id_list = new ArrayList<String>();
    List<String> client_ucc_code_list = new ArrayList<String>();
    /**
     * Parallel scheme names and codes. Each time they are refilled they start with the "Scheme
     * Name" entry and code "0" at index 0, so a server scheme at list index i is spinner row i.
     */
    ArrayList<String> scheme_name_list=new ArrayList<String>();
    ArrayList<String> scheme_code_list=new ArrayList<String>();
    /**
     * Parallel target names and codes filled by GetTargetScheme. They are emptied by every client,
     * AMC or scheme change, and Submit requires the typed target to equal one of these names.
     */
    ArrayList<String> target_scheme_name_list=new ArrayList<String>();
    ArrayList<String> target_scheme_code_list=new ArrayList<String>();
    /**
     * Dividend settings for the target scheme, set on each target pick and sent as
     * IsDivOptionTOScheme and IsDivReinvestTOScheme. Both start as empty strings.
     */
    String isDivoption = "",isDivFlag = "";

    /**
     * Inflates the form, seeds the AMC and folio spinners with placeholders, fills the client
     * suggestions from the database and wires every listener. The preselection at the end calls
     * the client listener directly, so it must stay after all the listeners are set.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The database supplies the client suggestions here and the UCC code in
        // getRetrofitInterface_Header_BUY_Switch.
        db = new DatabaseHandler(getActivity());
        View view = inflater.inflate(R.layout.transaction_switch_distributor, container, false);
        Client_search = view.findViewById(R.id.txt_search_client);
        folio_spinner = view.findViewById(R.id.spinner3);
        amc_spinner = view.findViewById(R.id.spinner4);
        avail_amount = view.findViewById(R.id.textView66);
        avail_units = view.findViewById(R.id.textView69);
        spinner_scheme = view.findViewById(R.id.spinner_scheme);
        target_scheme_search = view.findViewById(R.id.autoCompleteTextView1);
        dividend_relative = view.findViewById(R.id.dividend_relative);
        checkbox = view.findViewById(R.id.checkBox);
        Entered_Amounts = view.findViewById(R.id.editText10);
        Edittext_title = view.findViewById(R.id.textView46);
        Switch_by_radio = view.findViewById(R.id.rg);

        Submit = view.findViewById(R.id.button2);
        Reset = view.findViewById(R.id.button3);
        // A threshold of 1 shows suggestions after a single typed character.
        Client_search.setThreshold(1);
        target_scheme_search.setThreshold(1);

        client_name_list.clear();
        client_id_list.clear();
        client_ucc_code_list.clear();
        // The cleared lists are replaced by the ones the database returns, so from here on the
        // fields hold the database's lists.
        client_name_list = db.getDistributorClientName();
        client_id_list = db.getDistributorClientID();
        client_ucc_code_list = db.GetDistributorClientUccCode();
        if (getActivity() != null) {
            ArrayAdapter<String> client_name_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_client_distributor, R.id.lbl_name6, client_name_list);
            Client_search.setThreshold(1);
            Client_search.setAdapter(client_name_adapter);
        }

        // The AMC spinner starts with only the "Select AMC" row, which spinnerdemo4 disables.
        // GetAMC replaces the entries once a client is picked.
        amc_list=new ArrayList<ArrayOfResponse>();
        amc_list.clear();
        ArrayOfResponse SelectAMC=new ArrayOfResponse();
        SelectAMC.setAMC("Select AMC");
        SelectAMC.setAmcCode("0");
        amc_list.add(SelectAMC);
        amc_array = new String[amc_list.size()];
        for (int j = 0; j < amc_list.size(); j++) {
            amc_array[j] = amc_list.get(j).getAMC();
            amc_code_map.put(amc_list.get(j).getAMC(), amc_list.get(j).getAmcCode());
        }
        if (getActivity() != null) {
            spinnerdemo4();
        }

        // The folio spinner starts with "New FolioNumber". The folio listener never calls
        // GetTargetScheme for that entry.
        foliono_list = new ArrayList<>();
        foliono_list.clear();
        ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
        NewFolioNumber.setFolioNumber("New FolioNumber");
        foliono_list.add(NewFolioNumber);
        folio_array = new String[foliono_list.size()];
        for (int i = 0; i < foliono_list.size(); i++) {
            folio_array[i] = foliono_list.get(i).getFolioNumber();
            if (getActivity() != null) {
                Constant_Class.spinnerdemo3(getActivity(), folio_spinner, folio_array);
            }
        }
        avail_amount.setText("0.00");
        avail_units.setText("0.00");

        // Picking a suggestion fixes the client, resets every list below it to a placeholder, and
        // then loads the client's AMCs.
        Client_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With AMCFlag on, AMC selections load schemes from now on. With FolioFlag off,
                // the folio reset below cannot call GetTargetScheme.
                AMCFlag=true;
                DividendFlag=false;
                FolioFlag=false;
                Client_name = (String) adapterView.getItemAtPosition(position);
                // indexOf returns the first match, so clients with the same name all resolve to
                // the first one. Example: names [A, B, A] with ids [7, 8, 9] give id 7 for either
                // A.
                int Client_name_index = client_name_list.indexOf(Client_name);
                Client_id = client_id_list.get(Client_name_index);
                Client_Ucc = client_ucc_code_list.get(Client_name_index);
                // The field is set to the exact list entry, which Submit later looks for in
                // client_name_list.
                Client_search.setText(Client_name);

                /* Hide Keyboard when client name will get clicked */
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(Client_search.getWindowToken(), 0);

                // Resets the scheme spinner to its placeholder, so no scheme from an earlier
                // client can stay selected.
                scheme_name_list.clear();
                scheme_code_list.clear();
                scheme_name_list.add("Scheme Name");
                scheme_code_list.add("0");

                scheme_array = new String[scheme_name_list.size()];
                for (int i = 0; i < scheme_name_list.size(); i++) {
                    scheme_array[i] = scheme_name_list.get(i);
                    if (getActivity() != null) {
                        Constant_Class.spinnerdemo3(getActivity(), spinner_scheme, scheme_array);
                    }
                }

                // The folio spinner goes back to "New FolioNumber" alone, while FolioFlag is off.
                foliono_list = new ArrayList<ArrayOfResponse>();
                foliono_list.clear();
                ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
                NewFolioNumber.setFolioNumber("New FolioNumber");
                foliono_list.add(NewFolioNumber);
                folio_array = new String[foliono_list.size()];
                for (int i = 0; i < foliono_list.size(); i++) {
                    folio_array[i] = foliono_list.get(i).getFolioNumber();
                    if (getActivity() != null) {
                        Constant_Class.spinnerdemo3(getActivity(), folio_spinner, folio_array);
                    }
                }

                // Empties the target suggestions and the typed target, so Submit fails its target
                // checks until a new target is picked.
                target_scheme_name_list.clear();
                target_scheme_code_list.clear();
                ArrayAdapter<String> target_scheme_name_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_target_distributor, R.id.lbl_name3, target_scheme_name_list);
                target_scheme_search.setThreshold(1);
                target_scheme_search.setAdapter(target_scheme_name_adapter);
                target_scheme_search.setText("");

                // Only the shown balance is reset here. GetAmount sets the stored limits once a
                // target is picked.
                avail_amount.setText("0.00");
                avail_units.setText("0.00");

                // Nothing is loaded for the "Select Client Name" entry.
                if(!(Client_name.equals("Select Client Name")))
                {
                    // A UCC code of "0" stops the chain with an alert. Its DONE button empties the
                    // client field, so Submit stops at its client check until another client is
                    // picked.
                    if(!(Client_Ucc.equals("0")))
                    {
                        GetAMC();
                    }
                    else  {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setCancelable(false);
                        builder.setMessage("Client Ucc Code not generated.\nPlease select another client for transaction.");
                        builder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Client_search.setText("");
                                Client_id="";
                                Client_Ucc="";
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setTitle("Message");
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        });

        // A source scheme choice sets scheme_code, clears the target and balance, and loads the
        // folios for that scheme.
        spinner_scheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // FolioFlag goes on, so the folio selection that follows GetFoliono's load moves
                // on to GetTargetScheme.
                FolioFlag=true;
                DividendFlag=false;
                scheme_name=(String)adapterView.getItemAtPosition(position);
                // As with clients, duplicate names resolve to the first index. Index 0 is the
                // placeholder, whose code is "0".
                int scheme_name_index = scheme_name_list.indexOf(scheme_name);
                scheme_code = scheme_code_list.get(scheme_name_index);
                // Clears the target choice, because the targets offered depend on the folio loaded
                // for this scheme.
                target_scheme_name_list.clear();
                target_scheme_code_list.clear();
                ArrayAdapter<String> target_scheme_name_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_target_distributor, R.id.lbl_name3, target_scheme_name_list);
                target_scheme_search.setThreshold(1);
                target_scheme_search.setAdapter(target_scheme_name_adapter);
                target_scheme_search.setText("");

                avail_amount.setText("0.00");
                avail_units.setText("0.00");

                // The "Scheme Name" placeholder ends the chain here, so no folios are requested
                // for it.
                if (!scheme_name.contains("Scheme Name")) {
                    GetFoliono();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Picking a target sets target_scheme_code and the dividend settings, then loads the
        // balance that Submit checks against.
        target_scheme_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // FolioFlag goes off, so a later folio selection does not reload targets and clear
                // this pick.
                DividendFlag=true;
                FolioFlag=false;
                target_scheme_name=(String)adapterView.getItemAtPosition(position);
                // Duplicate target names resolve to the first index, so they share that entry's
                // code.
                int target_scheme_name_index = target_scheme_name_list.indexOf(target_scheme_name);
                target_scheme_code = target_scheme_code_list.get(target_scheme_name_index);
                target_scheme_search.setText(target_scheme_name);
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(target_scheme_search.getWindowToken(), 0);
                // The dividend settings come from a case-sensitive contains on the target name. A
                // name with "DIVIDEND PAYOUT" gives option "2" and flag "B", one with "DIVIDEND
                // REINVESTMENT" gives "1" and "B", and any other name gives "1" and "". Payout is
                // tested first. Example: "EQUITY FUND - DIVIDEND REINVESTMENT" gives "1" and "B".
                if (target_scheme_name.contains("DIVIDEND PAYOUT")) {
                    isDivoption = "2";
                    isDivFlag = "B";
                    Log.e("IsDivOption", isDivoption);
                    Log.e("IsDivReinvest", isDivFlag);
                } else if (target_scheme_name.contains("DIVIDEND REINVESTMENT")) {
                    isDivoption = "1";
                    isDivFlag = "B";
                    Log.e("IsDivOption", isDivoption);
                    Log.e("IsDivReinvest", isDivFlag);
                } else {
                    isDivoption = "1";
                    isDivFlag = "";
                    Log.e("IsDivOption", isDivoption);
                    Log.e("IsDivReinvest", isDivFlag);
                }
                // GetAmount sends scheme_code and folio_number, both set by earlier picks, so the
                // balance is that of the source holding and not of the target.
                GetAmount();
            }
        });

        // An AMC change sets amc_code, resets schemes, folios, targets and the shown balance, and
        // then loads the schemes for this client and AMC.
        amc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DividendFlag=false;
                FolioFlag=false;
                // The AMC code is taken from amc_code_map by display name. Two AMCs with the same name
                // would share the code stored last.
                amc_name = amc_spinner.getSelectedItem().toString();
                amc_code = amc_code_map.get(amc_name);
                // Refills the scheme lists with only the placeholder, as GetHoldingReportApi will
                // also do before adding its entries.
                scheme_name_list.clear();
                scheme_code_list.clear();
                scheme_name_list.add("Scheme Name");
                scheme_code_list.add("0");
                scheme_array = new String[scheme_name_list.size()];
                for (int i = 0; i < scheme_name_list.size(); i++) {
                    scheme_array[i] = scheme_name_list.get(i);
                    if (getActivity() != null) {
                        Constant_Class.spinnerdemo3(getActivity(), spinner_scheme, scheme_array);
                    }
                }

                foliono_list = new ArrayList<>();
                foliono_list.clear();
                ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
                NewFolioNumber.setFolioNumber("New FolioNumber");
                foliono_list.add(NewFolioNumber);
                folio_array = new String[foliono_list.size()];
                for (int i = 0; i < foliono_list.size(); i++) {
                    folio_array[i] = foliono_list.get(i).getFolioNumber();
                    if (getActivity() != null) {
                        Constant_Class.spinnerdemo3(getActivity(), folio_spinner, folio_array);
                    }
                }

                target_scheme_name_list.clear();
                target_scheme_code_list.clear();
                ArrayAdapter<String> target_scheme_name_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_target_distributor, R.id.lbl_name3, target_scheme_name_list);
                target_scheme_search.setThreshold(1);
                target_scheme_search.setAdapter(target_scheme_name_adapter);
                target_scheme_search.setText("");

                avail_amount.setText("0.00");
                avail_units.setText("0.00");

                // Before any client is picked, AMC selections made while the spinner is built do
                // nothing, since AMCFlag is still false.
                if(AMCFlag)
                {
                    if (!amc_name.contains(" Select AMC ")) {
                        // Loads the switchable schemes for Client_id and amc_code into the scheme
                        // spinner.
                        GetHoldingReportApi();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Records the chosen folio. Only while FolioFlag is on can a real folio load the target
        // schemes.
        folio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DividendFlag=false;
                folio_number = folio_spinner.getSelectedItem().toString();
                // FolioFlag is on only between a scheme selection and the next client pick, AMC
                // change or target pick, and "New FolioNumber" never loads targets.
                if(FolioFlag)
                {
                    if(!(folio_number.equals("New FolioNumber")))
                    {
                        GetTargetScheme();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkflag follows the box: 0 when ticked, 1 when not.
                if (checkbox.isChecked()) {
                    Checkflag = 0;
                } else {
                    Checkflag = 1;
                }
            }
        });

        Switch_by_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Switch_by holds "Units", "Amount" or "All". Submit branches on it with contains, and
                // the input field is hidden in "All" mode because no quantity is typed.
                switch (i) {

                    // In Units and Amount mode the input field is shown again, with a title and
                    // hint that tell which quantity Submit will read from it.
                    case R.id.radioButton:
                        Edittext_title.setVisibility(View.VISIBLE);
                        Entered_Amounts.setVisibility(View.VISIBLE);
                        Switch_by="Units";
                        Edittext_title.setText("Units");
                        Entered_Amounts.setHint("Enter the units");
                        break;

                    case R.id.radioButton2:
                        Edittext_title.setVisibility(View.VISIBLE);
                        Entered_Amounts.setVisibility(View.VISIBLE);
                        Switch_by="Amount";
                        Edittext_title.setText("Amount");
                        Entered_Amounts.setHint("Enter the amount");
                        break;

                    // All mode hides the field. Any text left in it is ignored, because Submit
                    // takes the units from the balance display instead.
                    case R.id.radioButton3:
                        Edittext_title.setVisibility(View.GONE);
                        Entered_Amounts.setVisibility(View.GONE);
                        Switch_by="All";
                        break;
                }
            }
        });

        // Reset swaps in a fresh instance, on the back stack, instead of clearing fields. The new
        // instance has no arguments, so no client is preselected.
        Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Transaction_Switch_distributor fragment = new Transaction_Switch_distributor();
                FragmentTransaction replace = getActivity().getSupportFragmentManager().beginTransaction();
                replace.replace(R.id.main_frame, fragment);
                replace.addToBackStack(null);
                replace.commit();

                // The action bar title is set back to "Switch" for the fresh instance.
                MainActivity activity = (MainActivity) getActivity();
                android.support.v7.app.ActionBar actionBar = activity.getsupportactionbar();
                if (actionBar != null) {
                    actionBar.setTitle("Switch");
                }
            }
        });

        // The checks run in a fixed order, and the first one that fails shows its alert and stops.
        // The order is client, AMC, source scheme, target, switch mode, terms box, client name
        // match, target name match, and then the mode's quantity.
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the stored Client_name and the field text must be non-empty. The UCC alert
                // empties the field but keeps Client_name, so both are checked.
                if(Client_name!=""&&Client_name.length()!=0) {
                    if(Client_search.getText().toString()!=""&&Client_search.length()!=0){
                        // While "Select AMC" is still selected, the AMC alert is shown.
                        if(!amc_name.contains("Select AMC")){
                            if(scheme_name!=""&&scheme_name.length()!=0) {
                                if(!scheme_name.contains("Scheme Name")) {
                                    // Both the picked target_scheme_name and the typed target text
                                    // must be non-empty.
                                    if (target_scheme_name != "" && target_scheme_name.length() != 0) {
                                        if (target_scheme_search.getText().toString() != "" && target_scheme_search.length() != 0) {
                                            // Switch_by starts as "not_check" and is only replaced when
                                            // a radio button is chosen. Until then Submit shows
                                            // the Redeem_uncheck alert.
                                            if(!Switch_by.contains("not_check")){
                                                // An unticked terms box ends the checks with the
                                                // terms alert.
                                                if(Checkflag==0) {
                                                    // The loop sets the flag true at each name that
                                                    // differs and stops with false at the first match,
                                                    // so it ends true only when the typed text equals no
                                                    // suggestion. Example: for names [A, B] and text B,
                                                    // the flag turns true at A and then false at B.
                                                    for(int i=0;i<client_name_list.size();i++) {
                                                        if(Client_search.getText().toString().equals(client_name_list.get(i))){
                                                            client_name_compare_flag=false;
                                                            break;
                                                        }
                                                        else {
                                                            client_name_compare_flag=true;
                                                        }
                                                    }

                                                    if(!client_name_compare_flag)
                                                    {
                                                        scheme_compare_flag=false;

                                                        if(!scheme_compare_flag)
                                                        {
                                                            // The same match loop checks the typed target
                                                            // against target_scheme_name_list.
                                                            for(int i=0;i<target_scheme_name_list.size();i++) {
                                                                if(target_scheme_search.getText().toString().equals(target_scheme_name_list.get(i))){
                                                                    target_scheme_compare_flag=false;
                                                                    break;
                                                                }
                                                                else {
                                                                    target_scheme_compare_flag=true;
                                                                }
                                                            }

                                                            if(!target_scheme_compare_flag)
                                                            {
                                                                if (Switch_by.contains("Units")) {
                                                                    // Empty input and a lone "." are refused before
                                                                    // parsing, because Double.parseDouble cannot read
                                                                    // either of them.
                                                                    if (Entered_Amounts.getText().toString() != "" && Entered_Amounts.getText().length() != 0 && !Entered_Amounts.getText().toString().equals(".")) {
                                                                        Entered_Amounts.setError(null);
                                                                        // The entered units may equal but never exceed the
                                                                        // available units, "0.00" until a balance arrives.
                                                                        if (Double.parseDouble(Entered_Amounts.getText().toString()) <= Double.parseDouble(available_units)) {
                                                                            Entered_Amounts.setError(null);
                                                                            // In Units mode the typed quantity goes out as
                                                                            // SwitchUnits, and OrderVal is empty.
                                                                            switch_units = Entered_Amounts.getText().toString();
                                                                            allunits = "N";
                                                                            OrderVal="";
                                                                            GetPurchase_buy_Api();
                                                                        } else {
                                                                            Entered_Amounts.setError("Please Enter Proper units");
                                                                        }
                                                                    } else {
                                                                        Entered_Amounts.setError("Please Enter units");
                                                                    }
                                                                }

                                                                else if (Switch_by.contains("Amount")) {
                                                                    if (Entered_Amounts.getText().toString() != "" && Entered_Amounts.getText().length() != 0 && !Entered_Amounts.getText().toString().equals(".")) {
                                                                        Entered_Amounts.setError(null);

                                                                        // The amount limit is the raw available_amount, not
                                                                        // the rounded figure shown. Example: CurrentValue
                                                                        // "10500.75" shows as 10,501, yet 10500.76 is
                                                                        // refused.
                                                                        if (Double.parseDouble(Entered_Amounts.getText().toString()) <= Double.parseDouble(available_amount)) {
                                                                            Entered_Amounts.setError(null);
                                                                            // In Amount mode the typed value goes out as
                                                                            // OrderVal, and SwitchUnits is empty.
                                                                            OrderVal = Entered_Amounts.getText().toString();
                                                                            switch_units="";
                                                                            allunits = "N";
                                                                            GetPurchase_buy_Api();
                                                                        } else {
                                                                            Entered_Amounts.setError("Please Enter proper Amount");
                                                                        }
                                                                    } else {
                                                                        Entered_Amounts.setError("Please Enter Amount");
                                                                    }
                                                                }

                                                                else if (Switch_by.contains("All")) {
                                                                    // All mode sends the shown unit text with AllUnits
                                                                    // "Y". That text is String.valueOf of the parsed
                                                                    // units, so "12.3450" from the server goes out as
                                                                    // "12.345", and with no holding it is "00.00".
                                                                    switch_units = avail_units.getText().toString();
                                                                    OrderVal = "";
                                                                    allunits = "Y";
                                                                    GetPurchase_buy_Api();
                                                                }

                                                            } else {
                                                                if(target_scheme_compare_flag) {
                                                                    Constant_Class.Alert_Target_scheme_match(getActivity());
                                                                }
                                                            }

                                                        } else {
                                                            if(scheme_compare_flag)
                                                            {
                                                                Constant_Class.Alert_Scheme_match(getActivity());
                                                            }
                                                        }

                                                    } else {
                                                        if(client_name_compare_flag)
                                                        {
                                                            Constant_Class.Alert_Client_match(getActivity());
                                                        }
                                                    }

                                                } else {
                                                    Constant_Class.Terms_conditions(getActivity());
                                                }
                                            }
                                            else {
                                                    Constant_Class.Redeem_uncheck(getActivity());
                                            }

                                        } else {
                                            Constant_Class.Alert_Target_Scheme(getActivity());
                                        }
                                    } else {
                                        Constant_Class.Alert_Target_Scheme(getActivity());
                                    }
                                }
                                else {
                                    Constant_Class.Alert_Scheme(getActivity());
                                }
                            }
                            else {
                                Constant_Class.Alert_Scheme(getActivity());
                            }
                        }
                        else {
                            Constant_Class.AMC_Alert(getActivity());
                        }
                    }
                    else {
                        Constant_Class.Client_Alert(getActivity());
                    }
                }
                else {
                    Constant_Class.Client_Alert(getActivity());
                }
            }
        });

        Client_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager manager = getFragmentManager();
                    // Back returns to this home's Transact Now without adding to the back stack,
                    // unlike Reset and the success dialog.
                    manager.beginTransaction().replace(R.id.main_frame, ((MainActivity) getActivity()).transactNow()).commit();

                    MainActivity activity = (MainActivity) getActivity();
                    android.support.v7.app.ActionBar actionBar = activity.getsupportactionbar();
                    if (actionBar != null) {
                        actionBar.setTitle("Transact Now");
                    }
                    return true;
                }
                return false;
            }
        });

        // The same Back handling as on the client field is set on each field that can hold focus,
        // since a key event goes to the focused view.
        target_scheme_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager manager = getFragmentManager();
                    manager.beginTransaction().replace(R.id.main_frame, ((MainActivity) getActivity()).transactNow()).commit();

                    MainActivity activity = (MainActivity) getActivity();
                    android.support.v7.app.ActionBar actionBar = activity.getsupportactionbar();
                    if (actionBar != null) {
                        actionBar.setTitle("Transact Now");
                    }
                    return true;
                }
                return false;
            }
        });

        // The amount field gets the same Back handling, so Back still leaves the screen while
        // typing a quantity.
        Entered_Amounts.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager manager = getFragmentManager();
                    manager.beginTransaction().replace(R.id.main_frame, ((MainActivity) getActivity()).transactNow()).commit();

                    MainActivity activity = (MainActivity) getActivity();
                    android.support.v7.app.ActionBar actionBar = activity.getsupportactionbar();
                    if (actionBar != null) {
                        actionBar.setTitle("Transact Now");
                    }
                    return true;
                }
                return false;
            }
        });

        // The root view takes focus, so Back is caught by its listener even when no field holds
        // focus.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    FragmentManager manager = getFragmentManager();
                    manager.beginTransaction().replace(R.id.main_frame, ((MainActivity) getActivity()).transactNow()).commit();

                    MainActivity activity = (MainActivity) getActivity();
                    android.support.v7.app.ActionBar actionBar = activity.getsupportactionbar();
                    if (actionBar != null) {
                        actionBar.setTitle("Transact Now");
                    }
                    return true;
                }
                return false;
            }
        });

        // A holding row's Switch (arguments ClientId, AmcName, SchemeCode, FolioNumber) picks the row's
        // member as from the suggestions; its AMC, scheme and folio are chosen as their lists are loaded.
        int member = getArguments() == null ? -1 : client_id_list.indexOf(getArguments().getString("ClientId"));
        // member is -1 when there are no arguments or the ClientId is not in client_id_list, and
        // then no client is preselected.
        if (member >= 0) {
            // A throwaway ListView over the suggestion adapter lets the listener's
            // getItemAtPosition(member) return the name at that index. Because the adapter shows
            // client_name_list, member must point to the same client in both lists.
            ListView suggestions = new ListView(getActivity());
            suggestions.setAdapter(Client_search.getAdapter());
            // The listener is called directly, with a null view, and it then sets the client and
            // calls GetAMC as a real pick would.
            Client_search.getOnItemClickListener().onItemClick(suggestions, null, member, member);
        }
        return view;
    }

    /**
     * Loads the AMCs for the selected client into amc_code_map and the AMC spinner. An empty response
     * leaves the placeholder list as it was.
     */
    private void GetAMC() {

        // A non-cancelable progress dialog blocks the form until the response or failure handler
        // dismisses it.
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // A new Retrofit client is built for each call, with a header interceptor that reads
        // Client_id when the request is sent.
        retrofitInterface = getRetrofitInterface_Header_AMC();
        Call<AssetsPojo> call = retrofitInterface.GetRedeemAMC();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(@NonNull Call<AssetsPojo> call, @NonNull Response<AssetsPojo> response) {
                pDialog.dismiss();
                amc_list = new ArrayList<>();
                amc_list.clear();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // An empty list leaves amc_array and the spinner as they were.
                if (response.body().getArrayOfResponse().size() > 0) {
                    amc_list = response.body().getArrayOfResponse();
                    // amc_array is resized to the server's list, so spinner row i is server entry
                    // i.
                    amc_array = new String[amc_list.size()];

                    for (int j = 0; j < amc_list.size(); j++) {
                        // amc_code_map is only added to, never cleared, so names from earlier clients
                        // stay mapped. The placeholder entry from onCreateView also remains.
                        amc_code_map.put(amc_list.get(j).getAMC(), amc_list.get(j).getAmcCode());
                        amc_array[j] = amc_list.get(j).getAMC();
                    }

                    // spinnerdemo4 rebuilds the spinner from the new amc_array. Its row 0 is drawn
                    // grey and disabled.
                    if (getActivity() != null) {
                        spinnerdemo4();
                    }
                    // choose receives the AMC names with the key "AmcName", the argument a holding
                    // row passes.
                    Transaction_purchase_by_scheme.choose(Transaction_Switch_distributor.this, amc_spinner, Arrays.asList(amc_array), "AmcName");
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssetsPojo> call, @NonNull Throwable t) {
                // Failures, including an HTTP error passed on from onResponse, dismiss the dialog
                // and show the connection alert.
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Loads the schemes to switch from, for Client_id and amc_code, into the scheme spinner behind
     * the "Scheme Name" placeholder. When the first entry's message contains "No Record Found",
     * the lists keep only the placeholder.
     */
    private void GetHoldingReportApi() {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = getRetrofitInterface_Header_ALL_Schemes();
        Call<AssetsPojo> call = retrofitInterface.GetSwitchSchemes();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(@NonNull Call<AssetsPojo> call, @NonNull Response<AssetsPojo> response) {
                // The lists are cleared and given the placeholder again before the body check, so
                // after an error they hold only the placeholder.
                scheme_name_list.clear();
                scheme_code_list.clear();
                pDialog.dismiss();
                scheme_name_list.add("Scheme Name");
                scheme_code_list.add("0");
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                List<ArrayOfResponse> holding_report_list=response.body().getArrayOfResponse();

                // Only the first element's message is read to tell an empty result from real rows.
                if(!holding_report_list.get(0).getMessage().contains("No Record Found"))
                {
                    // Names and codes are added in the same order, keeping the two lists parallel
                    // behind the placeholder.
                    for(int j=0;j<response.body().getArrayOfResponse().size();j++) {
                        scheme_name_list.add(response.body().getArrayOfResponse().get(j).getSchemeName());
                        scheme_code_list.add(response.body().getArrayOfResponse().get(j).getSchemeCode());
                    }

                    scheme_array = new String[scheme_name_list.size()];
                    for (int i = 0; i < scheme_name_list.size(); i++) {
                        scheme_array[i] = scheme_name_list.get(i);
                        if (getActivity() != null) {
                            Constant_Class.spinnerdemo3(getActivity(), spinner_scheme, scheme_array);
                        }
                    }
                    // The code list, not the names, goes to choose with "SchemeCode", the argument
                    // a holding row carries. Index i of the codes matches spinner row i.
                    Transaction_purchase_by_scheme.choose(Transaction_Switch_distributor.this, spinner_scheme, scheme_code_list, "SchemeCode");
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssetsPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Loads the folios for Client_id, amc_code and scheme_code. The server's list replaces "New
     * FolioNumber" completely, and an empty list leaves the spinner as it was.
     */
    private void GetFoliono() {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // The folio headers are the client, AMC and scheme codes, read when the call is sent.
        retrofitInterface = getRetrofitInterface_Header_Folio_number();
        Call<AssetsPojo> call = retrofitInterface.GetSwitchFolioNumber();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(@NonNull Call<AssetsPojo> call, @NonNull Response<AssetsPojo> response) {
                pDialog.dismiss();
                // foliono_list is replaced by an empty list before the body check, so after an
                // error or an empty reply it holds nothing.
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                if (response.body().getArrayOfResponse().size() > 0) {
                    foliono_list = response.body().getArrayOfResponse();

                    folio_array = new String[foliono_list.size()];
                    for (int i = 0; i < foliono_list.size(); i++) {
                        folio_array[i] = foliono_list.get(i).getFolioNumber();
                        if (getActivity() != null) {
                            Constant_Class.spinnerdemo3(getActivity(), folio_spinner, folio_array);
                        }
                    }
                    // choose receives the folio numbers with the key "FolioNumber" from a holding
                    // row's arguments.
                    Transaction_purchase_by_scheme.choose(Transaction_Switch_distributor.this, folio_spinner, Arrays.asList(folio_array), "FolioNumber");
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssetsPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Loads the schemes that can receive the switch, for amc_code and Client_id, into the target
     * suggestions. Any exception in the handler, such as a missing body, is printed and leaves the
     * target lists empty, so Submit then finds no matching target.
     */
    public void GetTargetScheme()
    {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // Constant_Class builds this client from the AMC code, the literal "Switch" and the client
        // id.
        retrofitInterface = Constant_Class.getRetrofitHeader_UpdatedSchemeListForTransactNow(amc_code, "Switch",Client_id);
        Call<GetNewSchemes_Response> call = retrofitInterface.getUpdatedSchemesforTransactNow();
        call.enqueue(new Callback<GetNewSchemes_Response>() {
            @Override
            public void onResponse(@NonNull Call<GetNewSchemes_Response> call, @NonNull Response<GetNewSchemes_Response> response) {
                pDialog.dismiss();
                try {
                    // The lists are cleared inside the try, so they end up empty whatever happens
                    // after this point.
                    target_scheme_name_list.clear();
                    target_scheme_code_list.clear();

                    // Names and codes are filled in the same order, so the indexOf lookup in the
                    // target listener stays valid.
                    if (response.body().getArrayOfResponse().size() > 0) {
                        for(int i=0;i<response.body().getArrayOfResponse().size();i++)
                        {
                            target_scheme_name_list.add(response.body().getArrayOfResponse().get(i).getSchemeName());
                            target_scheme_code_list.add(response.body().getArrayOfResponse().get(i).getSchemeCode());
                        }

                        // The adapter is replaced only when targets arrived and the fragment is
                        // still attached to an activity.
                        if (getActivity() != null) {
                            ArrayAdapter<String> target_scheme_name_adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_target_distributor, R.id.lbl_name3, target_scheme_name_list);
                            target_scheme_search.setThreshold(1);
                            target_scheme_search.setAdapter(target_scheme_name_adapter);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetNewSchemes_Response> call, @NonNull Throwable t) {
                pDialog.dismiss();
                t.printStackTrace();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });

    }

    private void GetSchemeOption() {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Dividend_option(amc_code, target_scheme_code);
        Call<AssetsPojo> call = retrofitInterface.GetSchemeDividend();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(@NonNull Call<AssetsPojo> call, @NonNull Response<AssetsPojo> response) {
                scheme_dividend_list = new ArrayList<>();
                scheme_dividend_list.clear();
                pDialog.dismiss();

                try {
                    if (response.body().getArrayOfResponse().size() > 1) {
                        if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("B")) {
                            isDivFlag = "B";
                            isDivoption = "";
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0, "--- Select Div Option ---");
                            scheme_dividend_list.add(1, "Dividend Re-Investment");
                            scheme_dividend_list.add(2, "Dividend Payout");

                        } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("N")) {
                            isDivoption = "1";
                            isDivFlag = "N";
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0, "--- Select Div Option ---");
                            scheme_dividend_list.add(1, "Dividend Re-Investment");
                            scheme_dividend_list.add(2, "Dividend Payout");

                        } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Z")) {
                            isDivoption = "0";
                            isDivFlag = "Z";
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0, "--- Select Div Option ---");
                            scheme_dividend_list.add(1, "Dividend Re-Investment");

                        } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Y")) {
                            isDivoption = "1";
                            isDivFlag = "Y";
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0, "--- Select Div Option ---");

                        } else {
                            isDivoption = "1";
                            isDivFlag = "";
                            dividend_relative.setVisibility(View.GONE);
                            scheme_dividend_list.add(0, "--- Select Div Option ---");

                        }
                    }
                } catch (Exception e) {
                    isDivoption = "1";
                    isDivFlag = "";
                    dividend_relative.setVisibility(View.GONE);
                    scheme_dividend_list.add(0, "--- Select Div Option ---");

                }
            }

            @Override
            public void onFailure(@NonNull Call<AssetsPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Fetches the current value and units held in the chosen scheme and folio. These set both the
     * shown balance and the limits that Submit enforces.
     */
    private void GetAmount() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = getRetrofitInterface_Header_amounts();
        Call<AssetsPojo> call = retrofitInterface.GetRedeemAmount();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(@NonNull Call<AssetsPojo> call, @NonNull Response<AssetsPojo> response) {

                // amount_list is replaced before the body check, so after an error it is empty.
                amount_list = new ArrayList<>();
                amount_list.clear();

                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // An empty list or a null Units in the first element is read as "no holding", and
                // the available amount and units fall back to "0.00". Submit compares entered
                // values against these strings with Double.parseDouble, so they must always stay
                // numeric.
                if (response.body().getArrayOfResponse().size() > 0 && response.body().getArrayOfResponse().get(0).getUnits() != null) {
                    // The holding's first element supplies both figures. The dialog is dismissed
                    // in either branch, and on the error path onFailure dismisses it.
                    amount_list = response.body().getArrayOfResponse();

                    pDialog.dismiss();
                    // Numbers use Indian English grouping, no decimals and HALF_DOWN rounding.
                    // Example: 123456.5 shows as 1,23,456 and 123456.51 as 1,23,457.
                    NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "in"));
                    numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
                    numberFormat.setMinimumFractionDigits(0);
                    numberFormat.setMaximumFractionDigits(0);

                    // The raw strings are kept for Submit's comparisons, while the text views get
                    // formatted copies.
                    available_amount = amount_list.get(0).getCurrentValue();
                    available_units = amount_list.get(0).getUnits();

                    // Both strings must parse as numbers here, or parseDouble throws inside the
                    // callback.
                    double current_value = Double.parseDouble(amount_list.get(0).getCurrentValue());
                    double units_value = Double.parseDouble(amount_list.get(0).getUnits());
                    avail_amount.setText(numberFormat.format(current_value));
                    // The units are shown unrounded through String.valueOf, and All mode sends
                    // this very text as SwitchUnits.
                    avail_units.setText(String.valueOf(units_value));
                } else {
                    // With no holding, both limits go back to "0.00", so Units and Amount mode
                    // accept only zero.
                    available_amount = "0.00";
                    available_units = "0.00";

                    pDialog.dismiss();
                    NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "in"));
                    numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
                    numberFormat.setMinimumFractionDigits(0);
                    numberFormat.setMaximumFractionDigits(0);
                    avail_amount.setText(numberFormat.format(0.00));
                    avail_units.setText("00.00");
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssetsPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Sends the switch order. Every order detail travels as headers that
     * getRetrofitInterface_Header_BUY_Switch reads from the fields Submit has just filled.
     */
    private void GetPurchase_buy_Api() {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = getRetrofitInterface_Header_BUY_Switch();

        Call<Purchase_Buy_POJO> call = retrofitInterface.GetPurchase_Buy_Switch();
        call.enqueue(new Callback<Purchase_Buy_POJO>() {
            @Override
            public void onResponse(@NonNull Call<Purchase_Buy_POJO> call, @NonNull Response<Purchase_Buy_POJO> response) {
                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Success is any ReturnStatus that contains "true", and it shows a fixed message.
                // Otherwise the server's message is shown. Both paths end in Alert_Transaction, so
                // the screen is left either way.
                if (response.body().getReturnStatus().contains("true")) {
                    Alert_Transaction("Payment Gateway URL Link has been emailed to your Client Registered Email id.");
                } else {
                    Alert_Transaction(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Purchase_Buy_POJO> call, @NonNull Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK. OK replaces this fragment with
     * this home's Transact Now on the back stack.
     */
    private android.app.AlertDialog Alert_Transaction(String alert_msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(alert_msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK asks MainActivity for its Transact Now fragment and puts it on the back stack
                // in place of this one.
                Fragment fragment = ((MainActivity) getActivity()).transactNow();
                FragmentTransaction replace = getActivity().getSupportFragmentManager().beginTransaction();
                replace.replace(R.id.main_frame, fragment);
                replace.addToBackStack(null);
                replace.commit();

                MainActivity activity = (MainActivity) getActivity();
                android.support.v7.app.ActionBar actionBar = activity.getsupportactionbar();
                if (actionBar != null) {
                    actionBar.setTitle("Transact Now");
                }
            }
        });
        // The created dialog is not kept. show() builds and shows another one, and that dialog is
        // returned.
        builder.create();
        return builder.show();
    }


    /**
     * ClientID, UCCCODE and userType are fixed when this client is built. The other headers read
     * the fields when the interceptor runs, that is, when the queued call is sent.
     */
    public RetrofitInterface getRetrofitInterface_Header_BUY_Switch() {
        String ClientID = Client_id;
        // Takes the first UCC code the database returns for this client. List.get(0) throws if
        // there is none.
        String UCCCODE = db.getDistributorUccCode(ClientID).get(0);
        // The order goes as the signed-in user: "3" from the client's home, "1" from the distributor's.
        String userType = new SessionManager(getActivity()).GetUserType();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // OkHttp rejects null header values, so every field used here must be set. Submit
                // assigns allunits, switch_units and OrderVal in each mode, and isDivoption and
                // isDivFlag start as empty strings.
                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId", ClientID)
                        .addHeader("UserType", userType)
                        .addHeader("CompanyId","1")
                        .addHeader("UccCode", UCCCODE)
                        .addHeader("FromScheme", scheme_code)
                        .addHeader("ToScheme", target_scheme_code)
                        .addHeader("AllUnits", allunits)
                        .addHeader("SwitchUnits", switch_units)
                        .addHeader("FolioNumber", folio_number)
                        .addHeader("OrderVal", OrderVal)
                        .addHeader("IsDivOptionTOScheme",isDivoption)
                        .addHeader("IsDivReinvestTOScheme",isDivFlag)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });

        // Connect and read timeouts are five minutes. The logging interceptor is added after the
        // header one, so it sees the request with the headers already added.
        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();

        // Base URL from Constant_Class, with Gson turning the JSON reply into the call's response
        // type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    private void moveToNewActivity() {
        Intent i = new Intent(getActivity(), Purchase_trnas_Webview.class);
        i.putExtra("url", url);
        startActivity(i);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Headers for GetAmount are the client, the folio and the source scheme, read when the call is
     * sent. A missing folio or scheme pick sends whatever those fields hold at that time.
     */
    public RetrofitInterface getRetrofitInterface_Header_amounts() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // method and body are copied from the original, so only the headers change.
                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId", Client_id)
                        .addHeader("FolioNumber", folio_number)
                        .addHeader("SchemeCode", scheme_code)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });


        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    public RetrofitInterface getRetrofitInterface_Header_AMC_Scheme() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("AmcCode", amc_code)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * Headers for GetFoliono are the client, AMC and source scheme codes, read when the call is
     * sent.
     */
    public RetrofitInterface getRetrofitInterface_Header_Folio_number() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId", Client_id)
                        .addHeader("AmcCode", amc_code)
                        .addHeader("SchemeCode", scheme_code)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });


        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * Headers for GetHoldingReportApi are the client id and the AMC code picked in the AMC
     * listener.
     */
    public RetrofitInterface getRetrofitInterface_Header_ALL_Schemes() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId", Client_id)
                        .addHeader("AmcCode", amc_code)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });


        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * The only header for GetAMC is the client id, so the AMCs depend on the picked client alone.
     */
    public RetrofitInterface getRetrofitInterface_Header_AMC() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId", Client_id)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * Builds the AMC spinner from amc_array. Row 0 is greyed out and disabled as a hint, so
     * the user cannot pick it again once another AMC has been chosen.
     */
    public void spinnerdemo4() {

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_amc, amc_array) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The cast needs the root of spinner_item_amc to be a TextView.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.parseColor("#1d3c71"));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }
        };

        // The drop-down rows use the same layout as the closed spinner, so getDropDownView's cast
        // holds for them too.
        adapter.setDropDownViewResource(R.layout.spinner_item_amc);
        amc_spinner.setAdapter(adapter);
    }


}
