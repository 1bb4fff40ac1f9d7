/*
 * Runs a lumpsum purchase screen, from picking a client to handing off to payment. Picking a
 * client checks its UCC code with the server. If the code is found, the AMC list loads. Picking an
 * AMC loads its schemes, and picking a scheme loads the client's folios for that AMC. A folio
 * selection then fetches the scheme's minimum purchase and additional amounts. All of these steps
 * share the code, name and list fields, and each network reply rebuilds the lists and spinners
 * that later steps read. The Buy button checks every entry, writes a cart row to the local
 * database and, once the terms box is ticked, sends the order in request headers, then opens the
 * returned payment URL in a web view.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every step reads and writes the fields below from Retrofit callbacks, which Retrofit delivers on
 * the Android main thread, so the UI is updated directly inside them.
 */
public class Transaction_Purchase extends Fragment {


    /**
     * Minimum purchase at index 0 and minimum additional amount at index 1, both as strings.
     * GetMinAmount replaces the list on each reply. The Buy button reads it only after textView44
     * no longer shows the "0.00" placeholder.
     */
    List<String> amount_list;
    /**
     * The dividend spinner is seeded with a single "Select Div Option" entry, the client spinner
     * holds clntname, and the folio spinner holds folio_array.
     */
    Spinner dividend_spinner,client_name_spinner,folio_spinner;
    RetrofitInterface retrofitInterface;
    EditText editText10;
    Button button2;
    /**
     * Either one "New FolioNumber" entry built locally, or the list the folio service returned for
     * the chosen AMC and client.
     */
    List<ArrayOfResponse> foliono_list;
    DatabaseHandler db;
    /**
     * Set from the client spinner's selection. Client_id is sent as a header on the UCC, folio and
     * buy calls, and it picks the UCC code from the database.
     */
    String Client_id,Client_name;
    /**
     * Each code and name below stays empty until the user picks from a list, or until onCreateView
     * or a successful UCC check copies them from the fragment arguments.
     */
    String amc_code="";
    String scheme_code="";
    String dividend_name="";
    String folio_number="";
    String scheme_name="";
    String amc_name="";
    TextView textView44,textView45;
    RelativeLayout amc_search_relative;
    ImageView imageView14,imageView15,imageView18,imageView16;
    AutoCompleteTextView txt_search,autoCompleteTextView;
    /**
     * Folio_flag decides whether a folio selection fetches the minimum amounts. It is true only
     * after a scheme is known, from a pick or from the arguments. The two compare flags hold the
     * result of the Buy button's list-match loops.
     */
    Boolean amc_compare_flag=false,scheme_compare_flag=false,Folio_flag=false,Dividend_flag=false;
    /**
     * Kept so that getRetrofitInterface_Header_BUY_Purchase can put the minimum purchase into the
     * order's MININVT element.
     */
    String  min_purchase_amt,min_add_amt;
    RelativeLayout dividend_relative;
    String DividendOptionFlag;
    /**
     * Filled by getIsDiv from the scheme name, and sent both in the cart row and in the order XML.
     */
    String IsDivOption="",IsDivReinvest="";
    /**
     * Written to the session when the view is created.
     */
    String back_flag="Purchase";
    SessionManager session;
    CheckBox checkBox;
    /**
     * Payment URL from a successful buy reply, passed to the web view activity.
     */
    String url;

    /**
     * These two pairs of parallel lists must stay in step: index i of a name list holds the name
     * whose code is at index i of the matching code list. Lookups find the name with indexOf and
     * then read the code at that index, so the first of two equal names wins.
     */
    ArrayList<String> scheme_name_list=new ArrayList<>();
    ArrayList<String> scheme_code_list=new ArrayList<>();
    ArrayList<String> amc_name_list=new ArrayList<>();
    ArrayList<String> amc_code_list=new ArrayList<>();

    /**
     * Preset values read from the fragment arguments. The screen runs in preset mode only when
     * both codes are non-zero and both names are non-empty.
     */
    String s_name="",a_name="";
    int s_code=0,a_code=0;
    // 0 once the terms checkbox is ticked, 1 otherwise
    int Checkflag=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        session=new SessionManager(getActivity().getApplicationContext());

        db=new DatabaseHandler(getActivity());
        View view= inflater.inflate(R.layout.transaction_purchase,container,false);

        imageView14=view.findViewById(R.id.imageView14);
        imageView15=view.findViewById(R.id.imageView15);
        imageView16 = view.findViewById(R.id.imageView16);
        imageView18 = view.findViewById(R.id.imageView18);

        checkBox = view.findViewById(R.id.checkBox);

        txt_search=view.findViewById(R.id.txt_search);
        autoCompleteTextView=view.findViewById(R.id.autoCompleteTextView);
        client_name_spinner = view.findViewById(R.id.spinner1);
        dividend_spinner = view.findViewById(R.id.spinner);
        editText10 = view.findViewById(R.id.editText10);
        folio_spinner = view.findViewById(R.id.spinner3);
        textView44=view.findViewById(R.id.textView44);
        textView45 = view.findViewById(R.id.textView45);
        button2=view.findViewById(R.id.button2);
        dividend_relative = view.findViewById(R.id.dividend_relative);
        amc_search_relative=view.findViewById(R.id.relativeLayout11);

        // A threshold of 1 lets both autocomplete fields suggest from the first typed character.
        txt_search.setThreshold(1);
        autoCompleteTextView.setThreshold(1);


        imageView15.setImageResource(R.drawable.ic_action_search);
        imageView14.setImageResource(R.drawable.ic_action_search);

        session.PutTransact_BackFlag(back_flag);


        // Any key missing from the arguments falls back to 0 or "", which keeps the screen in
        // search mode.
        Bundle bundle =this.getArguments();
        if (bundle != null) {
            s_code=bundle.getInt("SchemeCode",0);
            a_code=bundle.getInt("AmcCode",0);
            s_name=bundle.getString("SchemeName","");
            a_name=bundle.getString("AmcName","");
        }



        // For example, SchemeCode 120 and AmcCode 7 with both names set take the else branch. A
        // zero code or an empty name shows the AMC search row and lets the scheme field be edited.
        if(!(s_code!=0 && a_code!=0 && !s_name.isEmpty() && !a_name.isEmpty()))
        {
            amc_search_relative.setVisibility(View.VISIBLE);
            autoCompleteTextView.setEnabled(true);
            imageView15.setVisibility(View.VISIBLE);

        }
        else
        {
            // In preset mode the AMC row is hidden and the scheme field is disabled, so the scheme
            // cannot change. Folio_flag is set so that the first folio selection fetches the
            // minimum amounts. scheme_name must be assigned before getIsDiv runs, because getIsDiv
            // reads it.
            Folio_flag=true;
            amc_search_relative.setVisibility(View.GONE);
            scheme_code = String.valueOf(s_code);
            amc_code = String.valueOf(a_code);
            scheme_name = s_name;
            amc_name = a_name;

            autoCompleteTextView.setText(scheme_name);
            autoCompleteTextView.setEnabled(false);
            txt_search.setText(amc_name);

            imageView15.setVisibility(View.GONE);
            getIsDiv();

        }

        // Reads the box state on every click, so the last tick or untick decides whether Buy sends
        // the order.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox.isChecked()) {
                    Checkflag = 0;
                }
                else
                {
                    Checkflag =1;
                }
            }
        });

            // Each field's icon shows a search glyph while the field is empty and a clear glyph
            // once it has text. Tapping the icon empties the field.
            txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()==0)
                {
                    imageView14.setImageResource(R.drawable.ic_action_search);
                }
                else
                {
                    imageView14.setImageResource(R.drawable.ic_clear_black_24dp);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        imageView14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_search.setText("");
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(charSequence.length()==0)
                {
                    imageView15.setImageResource(R.drawable.ic_action_search);
                }
                else
                {
                    imageView15.setImageResource(R.drawable.ic_clear_black_24dp);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        imageView15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoCompleteTextView.setText("");
            }
        });

        // Client ids and names come from the local database as two lists that are matched by
        // index.
        List<String> clientid_list=db.getBasicidString();
        List<String> clientname_list=db.getClientName();

        // With several clients, a "Select Client" entry with id "0000" goes first, so nothing is
        // validated until a real client is chosen. With one client, the spinner is disabled and
        // holds only that client, and its id also goes into Constant_Class.map.
        if(clientid_list.size()>1) {
            imageView16.setVisibility(View.VISIBLE);
            client_name_spinner.setEnabled(true);
            clntid.add("0000");
            clntname.add("Select Client");
            for (int i = 0; i < clientid_list.size(); i++) {
                clntid.add(clientid_list.get(i));
                clntname.add(clientname_list.get(i));
            }
        }
        else
        {
            imageView16.setVisibility(View.GONE);
            client_name_spinner.setEnabled(false);
            clntid.add(clientid_list.get(0));
            clntname.add(clientname_list.get(0));
            Constant_Class.map.put("client_id",clientid_list.get(0));

        }

        // mapData keeps one id per name, so a later duplicate name replaces the earlier id. The
        // adapter call runs once per entry, and the final pass leaves the spinner holding the
        // whole array.
        client_name_array = new String[clntid.size()];
        for (int i = 0; i < clntid.size(); i++) {
            mapData.put(clntname.get(i), clntid.get(i));

            client_name_array[i] = clntname.get(i);
            if(getActivity()!=null) {
                Constant_Class.spinner1demo1(getActivity(), client_name_spinner, client_name_array);
            }
        }
        // A holding row's screen opens with the row's member chosen (the UCC check then runs as on a pick).
        Transaction_purchase_by_scheme.choose(this, client_name_spinner, clntid, "ClientId");

        // Until a scheme's folios load, the folio spinner offers only "New FolioNumber". The Buy
        // button treats that entry as a first purchase and checks the amount against the minimum
        // purchase.
        foliono_list=new ArrayList<>();
        foliono_list.clear();
        ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
        NewFolioNumber.setFolioNumber("New FolioNumber");
        foliono_list.add(NewFolioNumber);

        folio_array = new String[foliono_list.size()];
        for (int i = 0; i < foliono_list.size(); i++) {
            folio_array[i] = foliono_list.get(i).getFolioNumber();
            if(getActivity()!=null) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                folio_spinner.setAdapter(adapter);
            }
        }

        // The dividend spinner starts with just its placeholder. Only GetSchemeOption adds real
        // options to it.
        scheme_dividend_list=new ArrayList<>();
        scheme_dividend_list.clear();
        scheme_dividend_list.add(0,"Select Div Option");
        dividend_array = new String[scheme_dividend_list.size()];
        for (int i = 0; i < scheme_dividend_list.size(); i++) {
            dividend_array[i] = scheme_dividend_list.get(i);
            if(getActivity()!=null) {
                Constant_Class.spinnerdemo2(getActivity(), dividend_spinner, dividend_array);
            }
        }
        // "0.00" is the placeholder the Buy button tests for to tell whether the minimums have
        // arrived.
        textView44.setText("0.00");
        textView45.setText("0.00");

        // A new client clears Folio_flag, so folio selections caused by the rebuilt spinners do
        // not fetch minimums before a scheme is chosen again. The UCC check runs only for a real
        // client, not for the placeholder entry.
        client_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Folio_flag=false;
                Dividend_flag=false;
                Client_name=client_name_spinner.getSelectedItem().toString();
                Client_id=clntid.get(i); // by position: two members may share a name
                if(!Client_name.contains("Select Client")) {
                    GetValidateUccCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Choosing an AMC looks up its code, resets the folio spinner, the scheme list, both
        // minimums and the amount, and then loads that AMC's schemes. Folio_flag stays false until
        // a scheme is picked.
        txt_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Folio_flag=false;
                Dividend_flag=false;
                amc_name=(String)parent.getItemAtPosition(position);

                // The picked text comes from the adapter built on amc_name_list, so indexOf finds
                // it and the code at the same index is the AMC's code.
                int index=amc_name_list.indexOf(amc_name);
                amc_code=amc_code_list.get(index);

                txt_search.setText(amc_name);
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
                foliono_list=new ArrayList<>();
                foliono_list.clear();
                ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
                NewFolioNumber.setFolioNumber("New FolioNumber");
                foliono_list.add(NewFolioNumber);

                folio_array = new String[foliono_list.size()];
                for (int i = 0; i <foliono_list.size(); i++) {
                    folio_array[i] = foliono_list.get(i).getFolioNumber();
                    if(getActivity()!=null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                        adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                        folio_spinner.setAdapter(adapter);
                    }
                }

                scheme_name_list.clear();
                scheme_code_list.clear();
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),R.layout.row_scheme,R.id.lbl_name1,scheme_name_list);
                autoCompleteTextView.setThreshold(1);
                autoCompleteTextView.setAdapter(adapter);
                autoCompleteTextView.setText("");
                textView44.setText("0.00");
                textView45.setText("0.00");
                editText10.setText("");
                GetAMCScheme();

            }
        });
        // Choosing a scheme sets Folio_flag before GetFoliono, so a folio selection after the
        // folio list loads fetches the minimums. getIsDiv derives the dividend fields from the new
        // scheme_name.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Folio_flag=true;
                scheme_name=(String)parent.getItemAtPosition(position);
                int index=scheme_name_list.indexOf(scheme_name);
                scheme_code=scheme_code_list.get(index);

                autoCompleteTextView.setText(scheme_name);
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                getIsDiv();
                GetFoliono();
            }
        });

        // folio_number follows every selection. The minimum-amount fetch runs only when a scheme
        // is known. GetFoliono's empty-list branch calls GetMinAmount itself.
        folio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                folio_number=folio_spinner.getSelectedItem().toString();

                if(Folio_flag) {
                    GetMinAmount();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Checks run in this order: a real client, then an AMC in both the field and the picked
        // name, then a scheme in both, then an amount. After that, the typed AMC and scheme must
        // exactly match loaded list entries, the minimums must have loaded, and the amount must
        // reach the minimum that fits the folio type. The first failing check shows its alert and
        // stops.
        button2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(!Client_name.contains("Select Client")) {

                    if (amc_name != "") {
                        if (amc_name.length() != 0) {
                            if ((txt_search.getText().toString() != "")) {
                                if ((txt_search.length() != 0)) {
                                    if (scheme_name != "") {
                                        if (scheme_name.length() != 0) {
                                            if ((autoCompleteTextView.getText().toString() != "")) {
                                                if ((autoCompleteTextView.length() != 0)) {
                                                    if ((editText10.getText().toString() != "")) {
                                                        if ((editText10.length() != 0)) {

                                                            // Ends false on the first exact match. Otherwise
                                                            // each mismatch sets it to true, so text typed but
                                                            // not picked from the list fails the check.
                                                            for (int i=0; i<amc_name_list.size();i++) {
                                                                if (txt_search.getText().toString().equals(amc_name_list.get(i))) {
                                                                    amc_compare_flag = false;
                                                                    break;
                                                                } else {
                                                                    amc_compare_flag = true;
                                                                }
                                                            }
                                                            if (!amc_compare_flag) {
                                                                for(int i=0; i<scheme_name_list.size();i++) {
                                                                    if (autoCompleteTextView.getText().toString().equals(scheme_name_list.get(i))) {
                                                                        scheme_compare_flag = false;
                                                                        break;
                                                                    } else {
                                                                        scheme_compare_flag = true;
                                                                    }
                                                                }
                                                                if (!scheme_compare_flag) {
                                                                    if (textView44.getText().toString().equals("0.00")) {
                                                                        // the placeholder: the scheme's minimums have not come
                                                                        connectionfail();
                                                                    } else if (!folio_number.equals("New FolioNumber")) {
                                                                        // An existing folio is checked against the minimum
                                                                        // additional amount. For example, entering 1000 with
                                                                        // "500" in textView45 passes, while entering 400
                                                                        // shows the additional-amount error.
                                                                        if (Integer.valueOf(editText10.getText().toString()) >= Integer.valueOf(textView45.getText().toString())) {
                                                                            editText10.setError(null);

                                                                            String Min_Pur_Amount = amount_list.get(0);
                                                                            String Min_Additional_Amount = amount_list.get(1);
                                                                            String Entered_amount = editText10.getText().toString();

                                                                            // When the cart flag is "false", the cart table is
                                                                            // emptied first, so it holds only this order.
                                                                            // Otherwise the row is added to the rows already
                                                                            // there.
                                                                            if (session.Get_purchase_cart_flag().equals("false")) {
                                                                                db.delete_cart_table();
                                                                            }
                                                                            // The cart row is written before the terms check, so
                                                                            // it exists even when the terms prompt is shown
                                                                            // instead of sending.
                                                                            db.insertPurchaseTransact(amc_code, amc_name, Client_id, Client_name, scheme_code, scheme_name, dividend_name, folio_number, Min_Pur_Amount, Min_Additional_Amount, Entered_amount, IsDivOption, IsDivReinvest);

                                                                            // Checkflag is 0 only while the terms box is ticked.
                                                                            // Then the order goes straight to the buy service.
                                                                            // Otherwise the user is asked to accept the terms,
                                                                            // and must press Buy again, which writes the cart
                                                                            // row again.
                                                                            if (Checkflag == 0) {
                                                                                GetPurchase_buy_Api();
                                                                              }
                                                                            else if (Checkflag==1) {
                                                                                Terms_conditions();
                                                                            }

                                                                        } else {
                                                                            MinPurchase_Dialog_Error("Entered amount should be greater than or equal to Minimum Additional Purchase Amount.");
                                                                        }

                                                                    } else {

                                                                        // A new folio is checked against the minimum
                                                                        // purchase. For example, entering 5000 with "1000"
                                                                        // in textView44 passes, while entering 500 fails.
                                                                        if (Integer.valueOf(editText10.getText().toString()) >= Integer.valueOf(textView44.getText().toString())) {
                                                                            editText10.setError(null);

                                                                            String Min_Pur_Amount = amount_list.get(0);
                                                                            String Min_Additional_Amount = amount_list.get(1);
                                                                            String Entered_amount = editText10.getText().toString();

                                                                            if (session.Get_purchase_cart_flag().equals("false")) {
                                                                                db.delete_cart_table();
                                                                            }
                                                                            db.insertPurchaseTransact(amc_code, amc_name, Client_id, Client_name, scheme_code, scheme_name, dividend_name, folio_number, Min_Pur_Amount, Min_Additional_Amount, Entered_amount, IsDivOption, IsDivReinvest);

                                                                            if (Checkflag == 0) {
                                                                                GetPurchase_buy_Api();
                                                                           }
                                                                            else if (Checkflag==1){
                                                                                Terms_conditions();
                                                                            }

                                                                        } else {
                                                                            MinPurchase_Dialog_Error("Entered amount should be greater than or equal to Minimum Purchase Amount.");

                                                                        }
                                                                    }
                                                                }else {
                                                                // The typed scheme matched no loaded scheme name.
                                                                if(scheme_compare_flag){
                                                                    Constant_Class.Alert_Scheme_match(getActivity());
                                                                }
                                                            }
                                                            }else {
                                                                // The typed AMC matched no loaded AMC name.
                                                                if(amc_compare_flag){
                                                                    Constant_Class.Alert_AMC_match(getActivity());
                                                                }
                                                            }


                                                        } else {
                                                            // The amount field is empty.
                                                            editText10.setError("Please Enter Amount");
                                                        }

                                                    } else {

                                                        editText10.setError("Please Enter Amount");

                                                    }
                                                } else {

                                                    // The scheme field or the picked scheme name is
                                                    // empty.
                                                    Constant_Class.Alert_Scheme(getActivity());

                                                }
                                            } else {

                                                Constant_Class.Alert_Scheme(getActivity());
                                            }
                                        } else {

                                            Constant_Class.Alert_Scheme(getActivity());

                                        }
                                    } else {
                                        Constant_Class.Alert_Scheme(getActivity());

                                    }
                                } else {
                                    // The AMC field or the picked AMC name is empty.
                                    Constant_Class.Alert_AMC(getActivity());
                                }
                            } else {

                                Constant_Class.Alert_AMC(getActivity());
                            }
                        } else {
                            Constant_Class.Alert_AMC(getActivity());
                        }
                    } else {
                        Constant_Class.Alert_AMC(getActivity());
                    }
                }
                else
                {
                    // The client spinner still shows the "Select Client" entry.
                    Constant_Class.Client_Alert(getActivity());
                }
            }
        });


        return view;
    }
    /**
     * Arrays handed to the spinner adapters, rebuilt whenever their source lists change.
     */
    String client_name_array[],dividend_array[],folio_array[];
    /**
     * clntid and clntname are parallel by position, and the client listener reads the id at the
     * selected position.
     */
    ArrayList<String> clntid=new ArrayList<>();
    ArrayList<String> clntname=new ArrayList<>();
    LinkedHashMap<String, String> mapData = new LinkedHashMap<String, String>();
    /**
     * Despite its name, fetches the full AMC list through GetAllAMC and loads it into the AMC
     * autocomplete. It is called only after a client's UCC code is found, so the AMC field has
     * suggestions only for a validated client.
     */
    private void GetHoldingReportApi() {

        // Every network method shows this non-cancelable progress dialog and dismisses it in both
        // onResponse and onFailure, so the screen stays blocked until the call ends.
        final Dialog pDialog=new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Common();
        Call<AssetsPojo> call=retrofitInterface.GetAllAMC();

        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                // The lists are cleared before the body is checked, so an error reply leaves the
                // AMC list empty and any typed AMC fails the Buy match.
                amc_name_list.clear();
                amc_code_list.clear();

                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // An empty list leaves the earlier adapter in place, now backed by the emptied
                // list.
                if(response.body().getArrayOfResponse().size()>0)
                {
                    for(int i=0;i<response.body().getArrayOfResponse().size();i++)
                    {
                        amc_name_list.add(response.body().getArrayOfResponse().get(i).getAMC());
                        amc_code_list.add(response.body().getArrayOfResponse().get(i).getAmcCode());
                    }
                    // Skips the adapter when the fragment has been detached before the reply
                    // arrived.
                    if(getActivity()!=null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_amc, R.id.lbl_name, amc_name_list);


                        txt_search.setThreshold(1);
                        txt_search.setAdapter(adapter);

                    }
                }

            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail(getActivity());
            }
        });

    }

    /**
     * Asks the server whether the selected client has a UCC code. When the message contains
     * "UccCode found.", the scheme, folio, dividend and amount state is reset, preset mode is
     * applied again if the arguments gave one, and the AMC list loads. Any other message rebuilds
     * the client spinner with its placeholder, clears every list and shows the not-activated
     * dialog.
     */
    private void GetValidateUccCode() {

        final Dialog pDialog=new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();


        // The header is built from Client_id, so the client listener sets it before calling this.
        retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
        Call<AssetsPojo> call=retrofitInterface.GetUccValidate();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Both text fields are cleared before the branches, so each branch restores the
                // preset names itself when it needs them.
                autoCompleteTextView.setText("");
                txt_search.setText("");


                // A substring test on the server message, so any message that contains this text
                // counts as success.
                if(response.body().getMessage().contains("UccCode found."))
                {
                    scheme_name_list.clear();
                    scheme_code_list.clear();
                    ArrayAdapter<String> adapter1=new ArrayAdapter<String>(getActivity(),R.layout.row_scheme,R.id.lbl_name1,scheme_name_list);
                    autoCompleteTextView.setThreshold(1);
                    autoCompleteTextView.setAdapter(adapter1);


                    foliono_list=new ArrayList<>();
                    foliono_list.clear();
                    ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
                    NewFolioNumber.setFolioNumber("New FolioNumber");
                    foliono_list.add(NewFolioNumber);

                    folio_array = new String[foliono_list.size()];
                    for (int i = 0; i <foliono_list.size(); i++) {
                        folio_array[i] = foliono_list.get(i).getFolioNumber();
                        if(getActivity()!=null) {

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                            adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                            folio_spinner.setAdapter(adapter);
                        }
                    }

                    scheme_dividend_list=new ArrayList<>();
                    scheme_dividend_list.clear();
                    scheme_dividend_list.add(0,"Select Div Option");
                    dividend_array = new String[scheme_dividend_list.size()];
                    for (int i = 0; i < scheme_dividend_list.size(); i++) {
                        dividend_array[i] = scheme_dividend_list.get(i);
                        if(getActivity()!=null) {
                            Constant_Class.spinnerdemo2(getActivity(), dividend_spinner, dividend_array);
                        }
                    }
                    autoCompleteTextView.setText("");
                    textView44.setText("0.00");
                    textView45.setText("0.00");
                    editText10.setText("");


                    // In preset mode the cleared fields are filled again from the arguments. The
                    // client is now known, so the folios load here too.
                    if(s_code!=0 && a_code!=0 && !s_name.isEmpty() && !a_name.isEmpty())
                    {
                        Folio_flag=true;
                        amc_search_relative.setVisibility(View.GONE);
                        scheme_code = String.valueOf(s_code);
                        amc_code = String.valueOf(a_code);
                        scheme_name = s_name;
                        amc_name = a_name;

                        autoCompleteTextView.setText(s_name);
                        autoCompleteTextView.setEnabled(false);
                        txt_search.setText(a_name);

                        imageView15.setVisibility(View.GONE);
                        getIsDiv();
                        GetFoliono();
                    }
                    else
                    {
                        amc_search_relative.setVisibility(View.VISIBLE);
                        autoCompleteTextView.setEnabled(true);
                        imageView15.setVisibility(View.VISIBLE);

                    }
                    // The AMC list loads in both modes, but in preset mode the AMC row stays
                    // hidden.
                    GetHoldingReportApi();

                }
                else {
                    // The client list is rebuilt with the "Select Client" entry even when only one
                    // client exists, so the user has to choose again.
                    clntid.clear();
                    clntname.clear();

                    List<String> clientid_list=db.getBasicidString();
                    List<String> clientname_list=db.getClientName();

                    clntid.add("0000");
                    clntname.add("Select Client");
                    for (int i = 0; i < clientid_list.size(); i++) {
                        clntid.add(clientid_list.get(i));
                        clntname.add(clientname_list.get(i));
                    }

                    client_name_array = new String[clntid.size()];

                    for (int i = 0; i < clntid.size(); i++) {
                        mapData.put(clntname.get(i), clntid.get(i));

                        client_name_array[i] = clntname.get(i);
                        if(getActivity()!=null) {
                            Constant_Class.spinner1demo1(getActivity(), client_name_spinner, client_name_array);
                        }
                    }

                    // Empty AMC and scheme lists mean nothing typed can pass the Buy list checks
                    // until a client validates.
                    amc_name_list.clear();
                    amc_code_list.clear();
                    ArrayAdapter<String> adapter1=new ArrayAdapter<String>(getActivity(),R.layout.row_amc,R.id.lbl_name,amc_name_list);
                    txt_search.setThreshold(1);
                    txt_search.setAdapter(adapter1);
                    txt_search.setText("");

                    scheme_name_list.clear();
                    scheme_code_list.clear();
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),R.layout.row_scheme,R.id.lbl_name1,scheme_name_list);
                    autoCompleteTextView.setThreshold(1);
                    autoCompleteTextView.setAdapter(adapter);

                    foliono_list=new ArrayList<>();
                    foliono_list.clear();
                    ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
                    NewFolioNumber.setFolioNumber("New FolioNumber");
                    foliono_list.add(NewFolioNumber);

                    folio_array = new String[foliono_list.size()];
                    for (int i = 0; i <foliono_list.size(); i++) {
                        folio_array[i] = foliono_list.get(i).getFolioNumber();
                        if(getActivity()!=null) {

                            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                            adapter3.setDropDownViewResource(R.layout.spinner_item_folio);
                            folio_spinner.setAdapter(adapter3);
                        }
                    }

                    scheme_dividend_list=new ArrayList<>();
                    scheme_dividend_list.clear();
                    scheme_dividend_list.add(0,"Select Div Option");
                    dividend_array = new String[scheme_dividend_list.size()];
                    for (int i = 0; i < scheme_dividend_list.size(); i++) {
                        dividend_array[i] = scheme_dividend_list.get(i);
                        if(getActivity()!=null) {
                            Constant_Class.spinnerdemo2(getActivity(), dividend_spinner, dividend_array);
                        }
                    }
                    autoCompleteTextView.setText("");
                    textView44.setText("0.00");
                    textView45.setText("0.00");
                    editText10.setText("");

                    // Shows the fixed not-activated dialog whatever the server message says.
                    Alert_Transaction(response.body().getMessage());

                    // Preset fields are restored here as well, but no folio or AMC call follows,
                    // so the minimums stay at "0.00" and Buy reports them missing.
                    if(s_code!=0 && a_code!=0 && !s_name.isEmpty() && !a_name.isEmpty())
                    {
                        Folio_flag=true;
                        amc_search_relative.setVisibility(View.GONE);
                        scheme_code = String.valueOf(s_code);
                        amc_code = String.valueOf(a_code);
                        scheme_name = s_name;
                        amc_name = a_name;

                        autoCompleteTextView.setText(s_name);
                        autoCompleteTextView.setEnabled(false);
                        txt_search.setText(a_name);

                        imageView15.setVisibility(View.GONE);
                        getIsDiv();
                    }
                    else
                    {
                        amc_search_relative.setVisibility(View.VISIBLE);
                        autoCompleteTextView.setEnabled(true);
                        imageView15.setVisibility(View.VISIBLE);

                    }
                }


            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail(getActivity());
            }
        });
    }
    /**
     * Loads the lumpsum schemes of amc_code into the scheme autocomplete. The lists are cleared
     * first, so an empty or failed reply leaves the scheme field with no suggestions.
     */
    public void GetAMCScheme() {
        final Dialog pDialog=new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // The headers carry the AMC code, the "Lumpsum" mode and "0", in that order.
        retrofitInterface = Constant_Class.getRetrofitHeader_UpdatedSchemeListForTransactNow(amc_code,"Lumpsum","0");
        Call<GetNewSchemes_Response> call=retrofitInterface.getUpdatedSchemesforTransactNow();
        call.enqueue(new Callback<GetNewSchemes_Response>() {
            @Override
            public void onResponse(Call<GetNewSchemes_Response> call, Response<GetNewSchemes_Response> response) {

                pDialog.dismiss();
                // A reply with no body throws inside the try block and is only logged, which
                // leaves the lists empty.
                try {
                    scheme_name_list.clear();
                    scheme_code_list.clear();
                    if (response.body().getArrayOfResponse().size() > 0) {

                        for (int i = 0; i < response.body().getArrayOfResponse().size(); i++) {
                            scheme_name_list.add(response.body().getArrayOfResponse().get(i).getSchemeName());
                            scheme_code_list.add(response.body().getArrayOfResponse().get(i).getSchemeCode());
                        }

                        if (getActivity() != null) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_scheme, R.id.lbl_name1, scheme_name_list);
                            autoCompleteTextView.setThreshold(1);
                            autoCompleteTextView.setAdapter(adapter);

                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<GetNewSchemes_Response> call, Throwable t) {
                pDialog.dismiss();
                t.printStackTrace();
                Constant_Class.connectionfail(getActivity());
            }
        });

    }
    /**
     * Source of the dividend spinner's entries, with the placeholder always at index 0.
     */
    List<String> scheme_dividend_list;
    /**
     * Fills the dividend spinner from the scheme's dividend option flag, which is read from the
     * second element of the reply. Flags "B" and "N" give both options, "Z" gives reinvestment
     * only, and "Y" or any other value gives just the placeholder. Every branch hides
     * dividend_relative.
     */
    private void GetSchemeOption() {

        final Dialog pDialog=new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();


        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Dividend_option(amc_code,scheme_code);
        Call<AssetsPojo> call=retrofitInterface.GetSchemeDividendOptionFlag();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                scheme_dividend_list=new ArrayList<>();
                scheme_dividend_list.clear();
                pDialog.dismiss();

                try {
                    // Index 1 is read, so a reply with fewer than two elements, or no body, throws
                    // and falls into the catch, which also leaves only the placeholder.
                    DividendOptionFlag = response.body().getArrayOfResponse().get(1).getDividendOptionFlag();
                    if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("B")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "Select Div Option");
                        scheme_dividend_list.add(1, "Dividend Re-Investment");
                        scheme_dividend_list.add(2, "Dividend Payout");
                    } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("N")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "Select Div Option");
                        scheme_dividend_list.add(1, "Dividend Re-Investment");
                        scheme_dividend_list.add(2, "Dividend Payout");

                    } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Z")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "Select Div Option");
                        scheme_dividend_list.add(1, "Dividend Re-Investment");
                    } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Y")) {
                        dividend_relative.setVisibility(View.GONE);

                        scheme_dividend_list.add(0, "Select Div Option");

                    } else {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "Select Div Option");

                    }

                    dividend_array = new String[scheme_dividend_list.size()];
                    for (int i = 0; i < scheme_dividend_list.size(); i++) {
                        dividend_array[i] = scheme_dividend_list.get(i);
                        if (getActivity() != null) {
                            Constant_Class.spinnerdemo2(getActivity(), dividend_spinner, dividend_array);
                        }
                    }
                } catch (Exception e) {
                    dividend_relative.setVisibility(View.GONE);
                    scheme_dividend_list.add(0, "Select Div Option");

                    dividend_array = new String[scheme_dividend_list.size()];
                    for (int i = 0; i < scheme_dividend_list.size(); i++) {
                        dividend_array[i] = scheme_dividend_list.get(i);
                        if (getActivity() != null) {
                            Constant_Class.spinnerdemo2(getActivity(), dividend_spinner, dividend_array);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail(getActivity());
            }
        });
    }
    /**
     * Fetches the client's folios for amc_code. A non-empty reply replaces the folio spinner's
     * contents, including its "New FolioNumber" entry, with the server's folio numbers. An empty
     * reply keeps that entry and loads the minimums directly.
     */
    private void GetFoliono() {
        final Dialog pDialog=new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();


        // Both amc_code and Client_id must be set before this call, and the scheme listener and
        // the UCC success path both ensure that.
        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Folio_number(amc_code,Client_id);

        Call<AssetsPojo> call=retrofitInterface.GetFolioNumber();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {

                // foliono_list is reset before the body check, so an error reply leaves it empty
                // while the spinner keeps its earlier adapter.
                foliono_list=new ArrayList<>();
                foliono_list.clear();

                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if(response.body().getArrayOfResponse().size()>0) {
                    foliono_list=response.body().getArrayOfResponse();

                    folio_array = new String[foliono_list.size()];
                    for (int i = 0; i <foliono_list.size(); i++) {
                        folio_array[i] = foliono_list.get(i).getFolioNumber();
                        if(getActivity()!=null) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                            adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                            folio_spinner.setAdapter(adapter);
                        }
                    }
                    // Passes the folio strings in spinner order, with the argument key
                    // "FolioNumber".
                    Transaction_purchase_by_scheme.choose(Transaction_Purchase.this, folio_spinner, Arrays.asList(folio_array), "FolioNumber");


                }
                else
                {
                    // No folio: the spinner keeps its "New FolioNumber" entry, whose minimums load here.
                    GetMinAmount();
                }

            }
            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail(getActivity());
            }
        });

    }
    /**
     * Fetches the minimum amounts for scheme_code. F9 is the minimum purchase and F10 the minimum
     * additional amount. Each is stored three times: in amount_list for the cart row, in the
     * fields for the order XML, and in the labels that the Buy checks compare against.
     */
    private void GetMinAmount() {

        final Dialog pDialog=new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();


        retrofitInterface = Constant_Class.getRetrofitInterface_Minimum_amounts(scheme_code);
        Call<TransactionPojo> call=retrofitInterface.GetMin_Pur_Additional_Amounts();
        call.enqueue(new Callback<TransactionPojo>() {
            @Override
            public void onResponse(Call<TransactionPojo> call, Response<TransactionPojo> response) {
                // Unlike the other calls, the dialog is dismissed here only through onFailure,
                // which dismisses it.
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                amount_list=new ArrayList<>();
                amount_list.clear();
                pDialog.dismiss();
                NumberFormat nf= NumberFormat.getInstance(new Locale("en","in"));
                nf.setRoundingMode(RoundingMode.HALF_DOWN);
                nf.setMinimumFractionDigits(0);
                nf.setMaximumFractionDigits(0);


                amount_list.add(0,response.body().getF9());
                amount_list.add(1,response.body().getF10());
                min_purchase_amt=response.body().getF9();
                min_add_amt=response.body().getF10();
                textView44.setText(response.body().getF9());
                textView45.setText(response.body().getF10());

                // An empty minimum purchase, including a null F9, which a TextView shows as empty
                // text, means the scheme cannot be bought online. The alert then sends the user
                // back to the dashboard.
                if(textView44.getText().toString().isEmpty() && textView44.length()==0)
                {
                    Alert_Min_Amount();
                }


            }
            @Override
            public void onFailure(Call<TransactionPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail(getActivity());
            }
        });

    }
    /**
     * Derives the dividend fields from the scheme name with case-sensitive substring tests, and
     * the payout test runs first. For example, "X FUND DIVIDEND PAYOUT" gives "2" and "B", "X FUND
     * DIVIDEND REINVESTMENT" gives "1" and "B", and "X FUND GROWTH" gives "1" and "".
     */
    public void getIsDiv() {

            if(scheme_name.contains("DIVIDEND PAYOUT"))
            {
                IsDivOption="2";
                IsDivReinvest="B";
                Log.e("IsDivOption",IsDivOption);
                Log.e("IsDivReinvest",IsDivReinvest);
            }
            else if(scheme_name.contains("DIVIDEND REINVESTMENT"))
            {
                IsDivOption="1";
                IsDivReinvest="B";
                Log.e("IsDivOption",IsDivOption);
                Log.e("IsDivReinvest",IsDivReinvest);
            }
            else
            {
                IsDivOption="1";
                IsDivReinvest="";
                Log.e("IsDivOption",IsDivOption);
                Log.e("IsDivReinvest",IsDivReinvest);

            }

    }

    /**
     * Sends the order built by getRetrofitInterface_Header_BUY_Purchase. A returnStatus containing
     * "true" stores the payment URL and opens the web view. Any other status shows the server's
     * message. A transport failure or error status shows the fragment's own connection alert.
     */
    private void GetPurchase_buy_Api() {

        final Dialog pDialog=new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();


        retrofitInterface =getRetrofitInterface_Header_BUY_Purchase();
        Call<Purchase_Buy_POJO> call=retrofitInterface.GetPurchase_Buy_API();
        call.enqueue(new Callback<Purchase_Buy_POJO>() {

            @Override
            public void onResponse(Call<Purchase_Buy_POJO> call, Response<Purchase_Buy_POJO> response) {

                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if(response.body().getReturnStatus().contains("true"))
                {
                    url=response.body().getPaymentUrl();
                    moveToNewActivity();
                }
                else
                {
                    String Error_msg=response.body().getMessage();
                    MinPurchase_Dialog_Error(Error_msg); // the server's reason, in a plain alert
                }
            }

            @Override
            public void onFailure(Call<Purchase_Buy_POJO> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                connectionfail();
            }

        });
    }

    /**
     * Starts the web view activity with the payment URL as its "url" extra.
     * overridePendingTransition(0,0) turns off the switch animation.
     */
    private void moveToNewActivity() {

        Intent next= new Intent(getActivity(),Purchase_trnas_Webview.class);
        next.putExtra("url",url);
        startActivity(next);
        getActivity().overridePendingTransition(0,0);
    }

    /**
     * Builds a Retrofit client whose interceptor puts the whole order into headers, with the order
     * itself as XML in dsXml. The scheme, AMC, minimum, amount, folio and dividend values come
     * from the fields. CAMSCODE, the SIP values, the dates, DivOption and FundType are fixed. The
     * values are read once, when this method runs.
     */
    public RetrofitInterface getRetrofitInterface_Header_BUY_Purchase()
    {
        String folio_number = this.folio_number; // the order's copy: the field keeps the chosen folio for the next Buy
        // A new folio is sent as "0".
        if(folio_number.equals("New FolioNumber"))
        {
            folio_number="0";
        }
        final String dsxml = "<DocumentElement>" +
                "<Test> " +
                "<SCHEMECODE>" + scheme_code + "</SCHEMECODE>" +
                "<CAMSCODE>M21</CAMSCODE>" +
                "<AMCCODE>" + amc_code + "</AMCCODE>" +
                "<SIP>F</SIP>" +
                "<SIPMININVEST>500</SIPMININVEST>" +
                "<Frequency>Monthly</Frequency>" +
                "<MININVT>" + min_purchase_amt + "</MININVT>" +
                "<MutualFund></MutualFund>" +
                "<InvestmentMode>Lumpsum</InvestmentMode>" +
                "<Amount>" + editText10.getText().toString().trim() + "</Amount>" +
                "<SIPEndDate>01/01/1900</SIPEndDate>" +
                "<FolioNumber>" + folio_number + "</FolioNumber>" +
                "<SIPStartDate>01/01/1900</SIPStartDate>" +
                "<DivOption>0</DivOption>" +
                "<FundType>Debt</FundType>" +
                "<IsDivOption>"+IsDivOption+"</IsDivOption>" +
                "<IsDivReinvest>"+IsDivReinvest+"</IsDivReinvest>" +
                "</Test>" +
                "</DocumentElement>";
        // The UCC code is the first entry the database returns for the client.
        final String clientbasicinfoid=Client_id;
        final List<String> ucccode_list=db.getUccCode(clientbasicinfoid);
        final String ucccode=ucccode_list.get(0);
        OkHttpClient.Builder client = new OkHttpClient.Builder();

        // The interceptor captures dsxml, the client id and the UCC code as final locals, so later
        // field changes do not alter this order's headers.
        client.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("UserType", "3")
                        .addHeader("CompanyId", "1")
                        .addHeader("dsXml", dsxml)
                        .addHeader("ClientBasicInfoId",clientbasicinfoid)
                        .addHeader("UccCode",ucccode)
                        .addHeader("IsBuySell","P")
                        .addHeader("AllRedeem","N");

                Request request = requestBuilder.method(original.method(), original.body()).build();
                return chain.proceed(request);
            }
        });
        // Interceptors run in the order they were added, so the logger sees the request after the
        // headers are added. BASIC logs only the request and response lines, not the headers. The
        // five-minute timeouts apply to both connect and read.
        OkHttpClient okHttpClient = client.connectTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).addInterceptor(getHttpLoggingInterceptor()).build();
        Retrofit retrofits = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofits.create(RetrofitInterface.class);
    }

    /**
     * This logger, at BASIC level, is used only by the buy client. The AMC-scheme client uses
     * Constant_Class's logger.
     */
    public HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return httpLoggingInterceptor;
    }



    /**
     * Builds a client that adds the AMC code header to each request. amc_code is read inside
     * intercept, so each request carries the value current at send time rather than at build time.
     */
    public RetrofitInterface getRetrofitInterface_Header_AMC_Scheme()
    {
        OkHttpClient.Builder client = new OkHttpClient.Builder();

        client.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("AmcCode",amc_code);

                Request request = requestBuilder.method(original.method(), original.body()).build();
                return chain.proceed(request);
            }
        });
        OkHttpClient okHttpClient = client.connectTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES).addInterceptor(Constant_Class.getHttpLoggingInterceptor()).build();
        Retrofit retrofits = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofits.create(RetrofitInterface.class);
    }

    /**
     * A non-cancelable alert with a single OK button that shows the given text. It is used for the
     * amount checks and for the server's buy error.
     */
    private AlertDialog MinPurchase_Dialog_Error(String msg)
    {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(msg)

                .setCancelable(false)
                .setPositiveButton("OK",new
                        DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        alertDialog.create();
        return  alertDialog.show();
    }
    /**
     * The fragment's own fixed connection alert. It is used when the minimums are missing at Buy
     * time and when the buy call fails.
     */
    private AlertDialog connectionfail() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Please Check Internet Connection")

                .setCancelable(false)
                .setPositiveButton("OK", new
                        DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();


                            }
                        });

        alertDialog.create();

        return alertDialog.show();
    }
    /**
     * Always shows the fixed not-activated text. "Call Now" dismisses the dialog and calls
     * Contact_us, and "Later" only dismisses it.
     */
    private AlertDialog Alert_Transaction(String msg)
    {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Online transaction facility not activated. \nContact us for more info.")

                .setCancelable(false)
                .setNegativeButton("Call Now",new
                        DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();


                                Contact_us();
                            }
                        })
                .setPositiveButton("Later",new
                        DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });
        alertDialog.create();
        return  alertDialog.show();

    }
    /**
     * Without the call permission, explains why and requests it with code 1002. With the
     * permission, starts the call intent directly.
     */
    private void Contact_us()
    {

        if (ActivityCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setMessage("Please grant permission to make a call.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Uses the same request code, 1002, that onRequestPermissionsResult below
                    // handles.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{android.Manifest.permission.CALL_PHONE},1002);

                }
            });
            //Show the dialog
            builder.show();
        }

        else
        {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:5550100200"));
            startActivity(intent);

        }

    }
    /**
     * On a grant, calls Contact_us again, which now passes the permission check and starts the
     * call. On a denial, shows a plain alert. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1002: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:5550100200"));

                    Contact_us();
                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setMessage("Oops! Permission Denied. ");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    //Show the dialog
                    builder.show();
                }
                return;
            }
        }
    }
    /**
     * A non-cancelable alert whose OK swaps main_frame for a new Dashboard on the back stack, so
     * Back returns to this screen. It then retitles the action bar through MainActivity, which the
     * host activity must be for the cast to succeed.
     */
    private AlertDialog Alert_Min_Amount()
    {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Online Transaction not allowed in the selected scheme.\nTry again with some other scheme.")

                .setCancelable(false)

                .setPositiveButton("OK",new
                        DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                Dashboard dashboard=new Dashboard();
                                android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.main_frame, dashboard);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                ActionBar actionBar=((MainActivity)getActivity()).getsupportactionbar();
                                if (actionBar!=null)
                                    actionBar.setTitle("Dashboard");
                            }
                        });
        alertDialog.create();
        return  alertDialog.show();
    }
    /**
     * Shown instead of sending when Buy is pressed with the terms box unticked. The cart row has
     * already been written at that point.
     */
    private AlertDialog Terms_conditions()
    {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Please accept Terms and Conditions")

                .setCancelable(false)

                .setPositiveButton("OK",new
                        DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });

        alertDialog.create();

        return  alertDialog.show();
    }
}
