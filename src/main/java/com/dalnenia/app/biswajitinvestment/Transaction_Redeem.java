/*
 * Runs the redeem screen: the user picks a client, then an AMC, a scheme and a folio in cascading
 * spinners, chooses to redeem by units, by amount or everything, accepts the terms and submits an
 * order. Client, AMC and folio lists are read from the local DatabaseHandler, while UCC
 * validation, the scheme list, the folio's available value and units, and the order itself go
 * through Retrofit calls whose parameters travel as HTTP headers built per request. Each spinner's
 * adapter rebuild clears the levels below it, so changing a higher pick resets everything beneath.
 * Fields carry the current picks between listeners, network callbacks and header builders, so
 * Submit sets the amount fields before the order request is built.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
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
 * The index-aligned lists below put a placeholder at position 0, so a spinner position maps
 * straight to the matching id, code or folio.
 */
public class Transaction_Redeem extends Fragment {

    Spinner client_name_spinner, amc_spinner,folio_spinner,scheme_spinner;
    String[] client_name_array,amc_array;
    Button Submit,Reset;
    String Client_name;
    /**
     * clntid and clntname grow in step after a placeholder pair ("0000" and "Select Client"), so
     * index i of one pairs with index i of the other and with spinner position i.
     */
    ArrayList<String> clntid = new ArrayList<>();
    ArrayList<String> clntname = new ArrayList<>();
    /**
     * Keyed by client name, so a repeated name keeps only the last id, while client_name_array
     * keeps every entry.
     */
    LinkedHashMap<String, String> mapData = new LinkedHashMap<String, String>();
    String Client_id,folio_number="";
    String scheme_name="";
    String scheme_code="";
    String amc_name="";
    String amc_code="";
    /**
     * Shared progress dialog: the client pick, GetAmount, GetPurchase_buy_Api and
     * Get_Client_detail each replace it, and their callbacks dismiss whichever dialog the field
     * holds when they run.
     */
    Dialog pDialog;
    RetrofitInterface retrofitInterface;
    EditText Entered_Amounts;
    String Quantity_units;
    TextView Edittext_title;
    /**
     * available_amount and available_units keep the server's raw strings from GetAmount for
     * Submit's limit checks; XML_Amount, Quantity_units and allredeem are set by Submit right
     * before the order request is built.
     */
    String url,available_amount,allredeem,XML_Amount,available_units;
    /**
     * Redeem mode: "not_check" until a radio button is picked, then "Units", "Amount" or "All";
     * setFolioAdapter puts it back to "not_check".
     */
    String Flag="not_check";
    RadioGroup Redeem_by_radio;
    TextView avail_amount,avail_units;
    CheckBox checkbox;
    /**
     * 0 while the terms box is checked, 1 otherwise; Submit sends an order only at 0.
     */
    int Checkflag =1;
    List<ArrayOfResponse> amc_list ;
    List<ArrayOfResponse> scheme_list ;
    List<ArrayOfResponse> foliono_list ;
    /**
     * Receives the GetAmount response, of which only the first row is read.
     */
    List<ArrayOfResponse> amount_list;
    /**
     * Rows loaded for the current client, AMC and scheme; the set*Adapter methods turn them into
     * the name and code lists below.
     */
    List<PortfolioPojo> list_amcpojo=new ArrayList<>();
    List<GetNewSchemes_ArrayOfResponse> list_schemepojo=new ArrayList<>();
    List<ArrayOfResponse> list_foliopojo=new ArrayList<>();
    /**
     * Name and code lists are filled side by side after a placeholder whose code is "0", so a
     * name's index in one list finds its code in the other.
     */
    List<String> list_amcname=new ArrayList<>();
    List<String> list_amccode=new ArrayList<>();
    List<String> list_schemename=new ArrayList<>();
    List<String> list_schemecode=new ArrayList<>();
    List<String> list_folionumber=new ArrayList<>();
    SessionManager session;
    String alert_msg;
    DatabaseHandler db;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        // session supplies the UserType header of the order request; db supplies the client, AMC,
        // folio and UCC data read locally.
        session=new SessionManager(getActivity().getApplicationContext());
        db= new DatabaseHandler(getActivity());

        View view = inflater.inflate(R.layout.transaction_redeem, container,false);
        client_name_spinner = view.findViewById(R.id.spinner1);
        folio_spinner = view.findViewById(R.id.spinner6);
        scheme_spinner = view.findViewById(R.id.spinner5);
        avail_amount = view.findViewById(R.id.textView66);
        avail_units = view.findViewById(R.id.textView69);
        Entered_Amounts = view.findViewById(R.id.editText10);
        Redeem_by_radio = view.findViewById(R.id.rg);
        Edittext_title = view.findViewById(R.id.textView46);
        Submit = view.findViewById(R.id.button2);
        Reset = view.findViewById(R.id.button3);
        checkbox = view.findViewById(R.id.checkBox);
        amc_spinner = view.findViewById(R.id.spinner3);
        // Besides the client spinner, this also builds empty AMC, scheme and folio spinners
        // through setAmcAdapter.
        Get_Client_detail();

        client_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Picking the placeholder only empties list_amcpojo; the AMC spinner is rebuilt
                // only when a validation response or failure arrives.
                Client_name = client_name_spinner.getSelectedItem().toString();
                list_amcpojo.clear();
                if(!Client_name.contains("Select Client"))
                {
                    pDialog = new Dialog(getActivity());
                    pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    pDialog.setContentView(R.layout.progress_bar);
                    pDialog.setCancelable(false);
                    pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pDialog.show();
                    // The id is taken by the spinner position, which matches clntid's order, so two
                    // clients that share a name each keep their own id.
                    Client_id=clntid.get(i);
                    // The client id goes out as a header of the UCC validation request; AMCs are
                    // read from the database only when the reply message contains "UccCode
                    // found.".
                    retrofitInterface= Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                    Call<AssetsPojo> call = retrofitInterface.GetUccValidate();
                    call.enqueue(new Callback<AssetsPojo>() {
                        @Override
                        public void onResponse(@NonNull Call<AssetsPojo> call, @NonNull Response<AssetsPojo> response) {
                            pDialog.dismiss();
                            if (response.body() == null) { // an HTTP error status: handled as a failed call
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            if(response.body().getMessage().contains("UccCode found.")) {
                                list_amcpojo = db.getAllAmcsByClient(Client_id);
                                setAmcAdapter();
                            }else {
                                // Any other message leads to the fixed activation dialog, whose
                                // Later button reloads the client list.
                                Alert_UCC_exist(response.body().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<AssetsPojo> call, @NonNull Throwable t) {
                            pDialog.dismiss();
                            // On failure the AMC spinner is rebuilt from the just-emptied list,
                            // leaving only its placeholder and clearing the scheme and folio
                            // spinners as well.
                            setAmcAdapter();
                            Constant_Class.connectionfail_tiles(getContext());
                        }

                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        amc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // setSchemeAdapter runs before the placeholder check, so even picking the
                // placeholder empties the scheme and folio spinners.
                amc_name = amc_spinner.getSelectedItem().toString();
                list_schemepojo.clear();
                setSchemeAdapter();
                if(!amc_name.contains("Select AMC"))
                {
                    // The code is found by the name's first index in list_amcname; with two AMCs
                    // of the same name, the first one's code is used.
                    int pos = list_amcname.indexOf(amc_name);
                    amc_code = list_amccode.get(pos);
                    // Schemes are fetched from the server for this AMC and client, unlike AMCs and
                    // folios, which come from the database.
                    getSchemetoRedeem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        scheme_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                scheme_name = scheme_spinner.getSelectedItem().toString();
                list_foliopojo.clear();
                // Any item whose text contains "Scheme Name" counts as no choice; a real scheme's
                // code is found by its name's first index, as for AMCs.
                if(!scheme_name.contains("Scheme Name"))
                {
                    int pos = list_schemename.indexOf(scheme_name);
                    scheme_code = list_schemecode.get(pos);
                    // Folios for the client and scheme come from the database; setFolioAdapter
                    // then also resets the redeem mode and the shown amounts.
                    list_foliopojo = db.getFolioNumber(Client_id, scheme_code);
                    setFolioAdapter();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Redeem_by_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // clearCheck in setFolioAdapter reports -1, which matches no case here, so the
                // caller resets Flag itself.
                switch (i)
                {
                    // Units and Amount show the entry field with a matching title and hint; All
                    // hides it, since the whole available value is redeemed.
                    case R.id.radioButton:

                        Edittext_title.setVisibility(View.VISIBLE);
                        Entered_Amounts.setVisibility(View.VISIBLE);
                        Flag="Units";
                        Edittext_title.setText("Units");
                        Entered_Amounts.setHint("Enter the units");
                        break;


                    case R.id.radioButton2:
                        Edittext_title.setVisibility(View.VISIBLE);
                        Entered_Amounts.setVisibility(View.VISIBLE);
                        Flag="Amount";
                        Edittext_title.setText("Amount");
                        Entered_Amounts.setHint("Enter the amount");

                        break;

                    case R.id.radioButton3:
                        Edittext_title.setVisibility(View.GONE);
                        Entered_Amounts.setVisibility(View.GONE);
                        Flag="All";
                        break;
                }
            }
        });

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkbox.isChecked()){
                    Checkflag =0;
                }else {
                    Checkflag =1;
                }
            }
        });
        folio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The text is kept even for the placeholder, which Submit then rejects through its
                // "Folio Number" check.
                folio_number = folio_spinner.getSelectedItem().toString();
                // Only a real folio starts GetAmount; the placeholder starts no request.
                if(!folio_number.equals( "Folio Number"))
                {
                    GetAmount();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // While the entry field has focus, key events go to it and not to the root view's listener
        // below, so Back is handled here as well, with the same navigation.
        Entered_Amounts.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        getFragmentManager().beginTransaction().replace(R.id.main_frame, ((MainActivity) getActivity()).transactNow()).commit();

                        ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
                        if (actionBar != null) {
                            actionBar.setTitle("Transact Now");

                        }
                        return true;
                    }
                }
                return false;
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so a second tap cannot start another order; each failing branch
                // below re-enables it.
                Submit.setEnabled(false);
                // Checks run in screen order (client, AMC, scheme, folio, redeem mode, terms),
                // matching placeholders by contains, and the first failing one shows its own
                // alert.
                if (!Client_name.contains("Select Client"))
                {


                    if (!amc_name.contains("Select AMC"))
                    {

                        if (!scheme_name.contains("Scheme Name"))
                        {
                            if (!folio_number.contains("Folio Number"))
                            {
                                if(!Flag.contains("not_check"))
                                {

                                    if(Checkflag==0)
                                     {
                                        if (Flag.contains("Units"))
                                        {
                                            if (Entered_Amounts.getText().toString().equals("") || Entered_Amounts.getText().length()==0)
                                            {
                                                Submit.setEnabled(true);
                                                Entered_Amounts.setError("Please Enter units");

                                            }else
                                                {
                                                Entered_Amounts.setError(null);

                                                // available_units is only filled by GetAmount, so a
                                                // folio has to be picked and its amounts loaded
                                                // first. The limit is inclusive: entering exactly
                                                // the available units is allowed.
                                                // The field takes digits and one point, so a lone
                                                // point is the one entry that is no number.
                                                if(!Entered_Amounts.getText().toString().equals(".") && Double.parseDouble(Entered_Amounts.getText().toString()) <= Double.parseDouble(available_units))
                                                {
                                                    Entered_Amounts.setError(null);

                                                    // In a units order the Amount element carries the
                                                    // folio's full current value, while the entered
                                                    // units go in the Quantity header with AllRedeem N;
                                                    // with 25.5 units available, 25.5 is accepted and
                                                    // 25.6 refused.
                                                    XML_Amount = available_amount;
                                                    Quantity_units = Entered_Amounts.getText().toString();
                                                    allredeem = "N";
                                                    GetPurchase_buy_Api();
                                                    // Re-enabled as soon as the request is queued; while
                                                    // it runs, the non-cancelable progress dialog covers
                                                    // the screen.
                                                    Submit.setEnabled(true);

                                                }
                                                else
                                                {   Submit.setEnabled(true);
                                                    Entered_Amounts.setError("Please Enter Proper units");
                                                }


                                            }
                                        }
                                        else if (Flag.contains("Amount"))
                                        {
                                            if (Entered_Amounts.getText().toString().equals("") || Entered_Amounts.getText().length()==0)
                                            {
                                                Submit.setEnabled(true);
                                                Entered_Amounts.setError("Please Enter Amount");
                                            }
                                            else
                                            {
                                                Entered_Amounts.setError(null);

                                                // Same inclusive limit against available_amount:
                                                // with 1500.25 available, 1500.25 passes and 1500.26
                                                // is refused.
                                                if(!Entered_Amounts.getText().toString().equals(".") && Double.parseDouble(Entered_Amounts.getText().toString()) <= Double.parseDouble(available_amount))
                                                {   Entered_Amounts.setError(null);
                                                    // The typed amount itself becomes the Amount
                                                    // element, and Quantity is sent empty.
                                                    XML_Amount = Entered_Amounts.getText().toString();
                                                    Quantity_units = "";
                                                    allredeem = "N";
                                                    GetPurchase_buy_Api();
                                                    Submit.setEnabled(true);

                                                }
                                                else
                                                    {   Submit.setEnabled(true);
                                                    Entered_Amounts.setError("Please Enter proper Amount");
                                                }

                                            }


                                        }
                                        else if (Flag.contains("All"))
                                        {   Submit.setEnabled(true);
                                            // All mode needs no entry: it sends the full current
                                            // value with AllRedeem Y and an empty quantity.
                                            XML_Amount = available_amount;
                                            Quantity_units = "";
                                            allredeem = "Y";
                                            GetPurchase_buy_Api();

                                        }


                                     }
                                     else if(Checkflag==1)
                                     {
                                         Submit.setEnabled(true);
                                        // An unchecked terms box only shows the terms alert; all
                                        // picks stay as they are.
                                        Constant_Class.Terms_conditions(getActivity());
                                     }

                                }
                                else {
                                    Submit.setEnabled(true);
                                    // No redeem mode has been picked yet, so Flag is still
                                    // "not_check".
                                    Constant_Class.Redeem_uncheck(getActivity());
                                }
                            } else {
                                 Submit.setEnabled(true);
                                Constant_Class.Folio_Alert (getActivity());
                            }
                        }else {
                             Submit.setEnabled(true);
                            Constant_Class.Scheme_alert (getActivity());
                        }
                    }else {
                         Submit.setEnabled(true);
                        Constant_Class.AMC_Alert (getActivity());
                    }
                }else {
                     Submit.setEnabled(true);
                    Constant_Class.Client_Alert (getActivity());
                }
            }
        });
        Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh instance starts every field and spinner over; the replaced screen is put
                // on the back stack.
                Fragment fragment = new Transaction_Redeem();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_frame,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
                if(actionBar !=null){
                    actionBar.setTitle("Redeem");
                }
            }
        });

        // The root view has to be focusable and focused to receive the Back key through its key
        // listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        // Back replaces this screen with this home's Transact Now without adding to the back
                        // stack, so Back there does not return here.
                        getFragmentManager().beginTransaction().replace(R.id.main_frame, ((MainActivity) getActivity()).transactNow()).commit();

                        ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
                        if (actionBar != null) {
                            actionBar.setTitle("Transact Now");

                        }
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }
    private void getSchemetoRedeem()
    {
        // Held in a local variable, so this call's callback dismisses its own dialog even if the
        // pDialog field is replaced meanwhile.
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        // The AMC code, the transaction type string and the client id are passed to
        // Constant_Class's header builder for the scheme request.
        retrofitInterface= Constant_Class.getRetrofitHeader_UpdatedSchemeListForTransactNow(amc_code,"Reedem",Client_id);
        Call<GetNewSchemes_Response> call = retrofitInterface.getUpdatedSchemesforTransactNow();
        call.enqueue(new Callback<GetNewSchemes_Response>() {
            @Override
            public void onResponse(@NonNull Call<GetNewSchemes_Response> call, @NonNull Response<GetNewSchemes_Response> response) {
                pDialog.dismiss();
                try {
                    pDialog.dismiss();
                    // An empty or failed scheme response leaves the scheme spinner on the
                    // placeholder-only list that the AMC choice set, and exceptions are only
                    // printed.
                    if (response.body().getArrayOfResponse().size() > 0) {
                        list_schemepojo.clear();
                        // The response list replaces list_schemepojo, and rebuilding the scheme
                        // spinner also clears the folio spinner.
                        list_schemepojo = (response.body().getArrayOfResponse());
                        //Save data in array list
                        setSchemeAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetNewSchemes_Response> call, @NonNull Throwable t) {
                // A failed call only logs and closes the dialog; the scheme spinner keeps the
                // placeholder it was given when the AMC was picked.
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Rebuilds the AMC spinner from list_amcpojo, then cascades downward: it empties the schemes
     * and calls setSchemeAdapter, which empties the folios and resets the redeem inputs.
     */
    private void setAmcAdapter(){

        list_amcname.clear();
        list_amccode.clear();
        list_amcname.add("Select AMC");
        list_amccode.add("0");
        if (!list_amcpojo.isEmpty() && list_amcpojo.size()!=0){
            for (int i=0; i < list_amcpojo.size(); i++){
                list_amcname.add(list_amcpojo.get(i).getAMC());
                list_amccode.add(list_amcpojo.get(i).getAmcCode());
            }
        }
        // The adapter is set only while the fragment is attached, since this also runs from
        // network callbacks; the steps after it run either way.
        if (getActivity() != null) {
            spinnerdemo(getActivity(), amc_spinner, list_amcname);
        }
        // choose is given the code list, whose indexes match the spinner positions, and the
        // argument key "AmcCode".
        Transaction_purchase_by_scheme.choose(this, amc_spinner, list_amccode, "AmcCode");
        list_schemepojo.clear();
        setSchemeAdapter();
    }
    /**
     * Same pattern as setAmcAdapter one level down: names and codes after a placeholder, then the
     * folio spinner is cleared.
     */
    private void setSchemeAdapter(){

        list_schemename.clear();
        list_schemecode.clear();
        list_schemename.add("Scheme Name");
        list_schemecode.add("0");
        if (!list_schemepojo.isEmpty() && list_schemepojo.size()!=0){
            for (int i=0; i < list_schemepojo.size(); i++){
                list_schemename.add(list_schemepojo.get(i).getSchemeName());
                list_schemecode.add(list_schemepojo.get(i).getSchemeCode());
            }
        }
        if (getActivity() != null) {
            spinnerdemo(getActivity(), scheme_spinner, list_schemename);
        }
        Transaction_purchase_by_scheme.choose(this, scheme_spinner, list_schemecode, "SchemeCode");
        list_foliopojo.clear();
        setFolioAdapter();
    }
    /**
     * Folio numbers serve as both labels and keys, so the same list is handed to choose.
     */
    private void setFolioAdapter(){

        list_folionumber.clear();
        list_folionumber.add("Folio Number");
        if (!list_foliopojo.isEmpty() && list_foliopojo.size()!=0){
            for (int i=0; i < list_foliopojo.size(); i++){
                list_folionumber.add(list_foliopojo.get(i).getFolioNumber());
            }
        }
        if (getActivity() != null) {
            spinnerdemo(getActivity(), folio_spinner, list_folionumber);
        }
        Transaction_purchase_by_scheme.choose(this, folio_spinner, list_folionumber, "FolioNumber");
        // Any rebuild of the folio list clears the redeem mode, the entry and the shown amounts,
        // so Submit needs a new mode and entry afterwards.
        Redeem_by_radio.clearCheck();
        avail_amount.setText("");
        avail_units.setText("");
        Flag="not_check";
        Edittext_title.setVisibility(View.GONE);
        Entered_Amounts.setVisibility(View.GONE);
        Entered_Amounts.setText("");
    }
    /**
     * Position 0 holds the placeholder: it is disabled in the drop-down so the user cannot pick it
     * there, and drawn grey while other rows use the app colour; setSelection(0) in code, as in
     * GetAmount's failure path, still selects it.
     */
    public void spinnerdemo(Context context, Spinner spinner, List<String> list_data) {
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_item_dividend,list_data) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {

                    tv.setTextColor(Color.parseColor("#1d3c71"));
                }
                return view;
            }

        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dividend);
        spinner.setAdapter(spinnerArrayAdapter);
    }
    /**
     * Builds the client spinner from the database; the id and name queries are read by the same
     * index, so they must return rows in the same order and the name list must be at least as long
     * as the id list.
     */
    private void Get_Client_detail()
    {

        pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        List<String> bid_client = db.getBasicidString();
        List<String> client_name = db.getClientName();
        clntid.clear();
        clntname.clear();
        mapData.clear();
        clntid.add("0000");
        clntname.add("Select Client");
        for (int i=0;i<bid_client.size();i++)
        {
            clntid.add(bid_client.get(i));
            clntname.add(client_name.get(i));
        }
        pDialog.dismiss();
        // client_name_array keeps the same order as clntname, so a spinner position matches the
        // insertion order of mapData.
        client_name_array=new String[clntid.size()];
        for (int i=0;i<clntid.size();i++)
        {
            mapData.put(clntname.get(i),clntid.get(i));
            client_name_array[i]=clntname.get(i);
        }
        if (getActivity() != null) {
            Constant_Class.spinner1demo1(getActivity(), client_name_spinner, client_name_array);
        }
        // A holding row's Redeem (arguments ClientId, AmcCode, SchemeCode, FolioNumber) chooses each
        // of them as its list is loaded, and each choice loads the next list as a pick does.
        Transaction_purchase_by_scheme.choose(this, client_name_spinner, clntid, "ClientId");
        // The AMC, scheme and folio spinners start empty as well, which after Later in the
        // activation dialog also clears any earlier picks.
        list_amcpojo.clear();
        setAmcAdapter();
    }

    /**
     * Builds a client whose requests carry a ClientBasicInfoId header; the interceptor reads
     * Client_id when each request is sent, not when the client is built.
     */
    public RetrofitInterface getRetrofitInterface_Header_AMC()
    {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId", Client_id)

                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        // The logging interceptor is added after the header interceptor, so it sees the request
        // with the headers added; both timeouts are five minutes.
        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5,TimeUnit.MINUTES).addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(RetrofitInterface.class);
    }
    /**
     * Loads the chosen folio's current value and units from the server; the headers take
     * Client_id, folio_number and scheme_code as they stand when the request is sent.
     */
    private void GetAmount()
    {
        pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface= getRetrofitInterface_Header_amounts();

        Call<AssetsPojo> call = retrofitInterface.GetRedeemAmount();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(@NonNull Call<AssetsPojo> call, @NonNull Response<AssetsPojo> response) {

                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                amount_list = new ArrayList<ArrayOfResponse>();
                amount_list.clear();
                // Only the first entry of the response is used. No entry or a null Units value
                // means there is nothing to redeem, and the else branch then stores zeros.
                if(!response.body().getArrayOfResponse().isEmpty() && response.body().getArrayOfResponse().get(0).getUnits()!=null)
                {
                    pDialog.dismiss();
                    amount_list = response.body().getArrayOfResponse();
                    // Indian English format with no decimals and HALF_DOWN rounding: a value of
                    // 1500.5 is shown as 1,500 and 1500.6 as 1,501.
                    NumberFormat in_format = NumberFormat.getInstance(new Locale("en", "in"));
                    in_format.setRoundingMode(RoundingMode.HALF_DOWN);
                    in_format.setMinimumFractionDigits(0);
                    in_format.setMaximumFractionDigits(0);
                    available_amount = amount_list.get(0).getCurrentValue();
                    available_units = amount_list.get(0).getUnits();

                    double current_value = Double.parseDouble(amount_list.get(0).getCurrentValue());
                    double avail_unit = Double.parseDouble(amount_list.get(0).getUnits());

                    avail_amount.setText(in_format.format(current_value));
                    // Units are shown as the parsed double, so "10" appears as 10.0, while
                    // available_units keeps the server's text.
                    avail_units.setText(String.valueOf(avail_unit));
                }
                else
                {
                    // With zeros stored, Submit refuses any positive units or amount, because the
                    // limit is zero.
                    available_amount = "0.00";
                    available_units = "0.00";
                    pDialog.dismiss();
                    NumberFormat in_format = NumberFormat.getInstance(new Locale("en", "in"));
                    in_format.setRoundingMode(RoundingMode.HALF_DOWN);
                    in_format.setMinimumFractionDigits(0);
                    in_format.setMaximumFractionDigits(0);
                    avail_amount.setText(in_format.format(0.00));
                    avail_units.setText("00.00");


                }
            }

            @Override
            public void onFailure(@NonNull Call<AssetsPojo> call, @NonNull Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail (getActivity());
                // The folio's amounts are unknown, so the folio choice is undone: Submit asks for
                // a folio rather than checking the entry against another folio's values.
                folio_spinner.setSelection(0);
            }
        });
    }

    /**
     * Sends the order built by getRetrofitInterface_Header_BUY_Redeem; Submit sets XML_Amount,
     * Quantity_units and allredeem before calling this.
     */
    private void GetPurchase_buy_Api()
    {
        pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface= getRetrofitInterface_Header_BUY_Redeem();

        Call<Purchase_Buy_POJO> call = retrofitInterface.GetPurchase_Buy();
        call.enqueue(new Callback<Purchase_Buy_POJO>() {
            @Override
            public void onResponse(@NonNull Call<Purchase_Buy_POJO> call, @NonNull Response<Purchase_Buy_POJO> response)
            {
                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Success is judged by ReturnStatus containing "true"; the payment URL goes into
                // url, the field moveToNewActivity passes on.
                if (response.body().getReturnStatus().contains("true")) {

                    url = response.body().getPaymentUrl();

                    Alert_Success("Order Placed Successfully.\n" +"\n"+"You will receive an email from BSE StAR MF for Online Authentication of this transaction."
                            +"\n"+"\n"+"Please check your email and confirm the transaction.");
                }
                else
                {
                    // Otherwise the server's message is shown as it stands.
                    String msg = response.body().getMessage();
                    Alert_Transaction(msg);

                }


            }

            @Override
            public void onFailure( Call<Purchase_Buy_POJO> call, Throwable t) {

                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail(getActivity());

            }
        });
    }


    /**
     * Packs the order into request headers: a one-row XML document with scheme code, amount and
     * folio plus fixed values, and separate headers for client, UCC code, user type, redemption
     * flags and quantity.
     */
    public RetrofitInterface getRetrofitInterface_Header_BUY_Redeem(){


        final String buysell_type = "R";
        String sip_flag = "F";
        final String cams_code = "M21";
        final String investment_mode="Lumpsum";
        final String frequency = "Monthly";
        final String div_option = "0";
        final String mutual_fund = "";
        final String is_div_reinvest = "";
        final String min_invest = "";
        final String start_date = "01/01/1900";
        final String end_date ="01/01/1900";
        final String is_div_option = "";
        final String sip_min_invest = "500";

        // The XML is built now from scheme_code, XML_Amount and folio_number, inserted verbatim,
        // so picks changed after this call do not reach it.
        String xml = "<Test> <SCHEMECODE>"+scheme_code+"</SCHEMECODE>" + "<CAMSCODE>" + cams_code + "</CAMSCODE>" + "<AMCCODE></AMCCODE>"+"<SIP>"
                + sip_flag + "</SIP>" + "<SIPMININVEST>" + sip_min_invest + "</SIPMININVEST>"+ "<Frequency>" + frequency
                + "</Frequency>" + "<MININVT>" + min_invest + "</MININVT><MutualFund>" + mutual_fund
                + "</MutualFund><InvestmentMode>" + investment_mode + "</InvestmentMode>" + "<Amount>" + XML_Amount
                + "</Amount><SIPEndDate>" + end_date + "</SIPEndDate><FolioNumber>" + folio_number
                + "</FolioNumber><SIPStartDate>" + start_date + "</SIPStartDate>"+ "<DivOption>" + div_option
                +"</DivOption><FundType>Debt</FundType><IsDivOption>"+ is_div_option + "</IsDivOption><IsDivReinvest>"
                + is_div_reinvest +  "</IsDivReinvest></Test>";
        final String dsxml = "<DocumentElement>" + xml + "</DocumentElement>";
        final String clientbasicinfoid = Client_id;
        // The first UCC code stored for the client is used, so the database must hold at least one
        // for it or get(0) throws.
        final String ucccode = db.getUccCode(clientbasicinfoid).get(0);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor( new Interceptor()
        {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // AllRedeem, Quantity and UserType read their sources when the request is sent,
                // while the other header values were fixed above.
                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId",clientbasicinfoid)
                        .addHeader("UccCode",ucccode)
                        .addHeader("UserType",session.GetUserType())
                        .addHeader("CompanyId","1")
                        .addHeader("dsXml",dsxml)
                        .addHeader("IsRedemption","Y")
                        .addHeader("AllRedeem",allredeem)
                        .addHeader("Quantity",Quantity_units)
                        .addHeader("IsBuySell",buysell_type)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });
        OkHttpClient client =httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES).addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(RetrofitInterface.class);
    }

    private void moveToNewActivity()
    {   Submit.setEnabled(true);
        // The stored payment URL is opened in Purchase_trnas_Webview with no transition animation.
        // Submit is re-enabled first.
        Intent intent = new Intent(getActivity(), Purchase_trnas_Webview.class);
        intent.putExtra("url",url);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * This builds the AMC adapter from amc_array, using the same disabled-placeholder rule as
     * spinnerdemo.
     */
    public void spinnerdemo4() {
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_amc, amc_array) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {

                    tv.setTextColor(Color.parseColor("#1d3c71"));
                }
                return view;
            }

        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_amc);
        amc_spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Builds a client sending ClientBasicInfoId and SchemeCode headers, both read from the fields
     * at send time.
     */
    public RetrofitInterface getRetrofitInterface_Header_Folio_number()
    {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId", Client_id)
                        .addHeader("SchemeCode",scheme_code)
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5,TimeUnit.MINUTES).addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(RetrofitInterface.class);
    }
    /**
     * Same pattern as the folio builder, with ClientBasicInfoId and AmcCode headers.
     */
    public RetrofitInterface getRetrofitInterface_Header_Schemes(){


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor( new Interceptor()
        {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId",Client_id)
                        .addHeader("AmcCode",amc_code)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });
        OkHttpClient client =httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES).addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();


        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(RetrofitInterface.class);
    }
    /**
     * Client for GetAmount: ClientBasicInfoId, FolioNumber and SchemeCode headers, all read when
     * the request is sent.
     */
    public RetrofitInterface getRetrofitInterface_Header_amounts()
    {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("ClientBasicInfoId", Client_id)
                        .addHeader("FolioNumber",folio_number)
                        .addHeader("SchemeCode",scheme_code)
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5,TimeUnit.MINUTES).addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * Shows a non-cancelable message whose OK only closes it; show() builds and displays the
     * dialog that is returned.
     */
    private AlertDialog Alert_Transaction(String alert_msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(alert_msg).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });


        alertDialogBuilder.create();
        return alertDialogBuilder.show();



    }
    /**
     * Back and outside taps cannot close this dialog, so OK, with its move to the Dashboard, is
     * the way out.
     */
    private AlertDialog Alert_Success(String alert_msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(alert_msg).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {

                dialog.dismiss();
                // After a successful order, OK goes to this home's Dashboard and adds it to the back
                // stack.
                Fragment fragment = ((MainActivity) getActivity()).firstFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_frame,fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
                if(actionBar !=null){
                    actionBar.setTitle("Dashboard");
                }

            }
        });

        alertDialogBuilder.create();
        return alertDialogBuilder.show();



    }



    /**
     * The alert_msg argument is not displayed; the text is fixed. Call Now runs Contact_us, and
     * Later reloads the client list, resetting every spinner.
     */
    private AlertDialog Alert_UCC_exist(String alert_msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage("Online transaction facility not activated. \nContact us for more info.").setCancelable(false).setNegativeButton("Call Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Contact_us();


            }
        }).setPositiveButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                Get_Client_detail();

            }
        });
        alertDialogBuilder.create();
        return alertDialogBuilder.show();
    }
    /**
     * Without CALL_PHONE permission it first explains and then asks for it with request code 1002;
     * with permission it starts a direct call to the fixed number.
     */
    private void Contact_us(){
        final int CALL_PERMISSION_REQUEST_CODE = 1002;
        if (ActivityCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage("Please grant permission to make a call.");
            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST_CODE);
                        }
                    });
            alertDialogBuilder.show();
        }else{
            Intent in=new Intent(Intent.ACTION_CALL);
            in.setData(Uri.parse("tel:5550100100"));
            startActivity(in);
        }
    }
    /**
     * Code 1002 matches Contact_us: on a grant Contact_us runs again, now finds the permission and
     * places the call; an empty result counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1002: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent in=new Intent(Intent.ACTION_CALL);
                    in.setData(Uri.parse("tel:5550100100"));
                    Contact_us();
                } else {
                    android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage("Oops! Permission Denied. ");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                }
            }
        }
    }

}
