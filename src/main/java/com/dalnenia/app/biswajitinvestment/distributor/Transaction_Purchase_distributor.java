/*
 * Runs a distributor's lump-sum purchase form as a cascade of choices: client, then AMC, then
 * scheme, then folio, then amount. The client list comes from the local database, while the AMC,
 * scheme, folio, minimum-amount and dividend-option data each come from one asynchronous Retrofit
 * call. Every choice is kept in fields that the later handlers read, and picking a higher-level
 * item clears everything below it. Make_Payment checks the whole chain against the loaded lists
 * and the minimum amounts, writes one cart row through DatabaseHandler, and opens the cart list
 * fragment. A back key press on the root view or on any input field returns to
 * Transact_now_distributor.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ArrayOfResponse;
import com.dalnenia.app.biswajitinvestment.AssetsPojo;
import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.DatabaseHandler;
import com.dalnenia.app.biswajitinvestment.GetNewSchemes_ArrayOfResponse;
import com.dalnenia.app.biswajitinvestment.GetNewSchemes_Response;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.SessionManager;
import com.dalnenia.app.biswajitinvestment.TransactionPojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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
 * Keeps the current selection in instance fields rather than passing it between calls, so each
 * network method reads amc_code, scheme_code or Client_id as the latest click left them.
 */
public class Transaction_Purchase_distributor extends Fragment {

    /**
     * Suggestion fields for client, AMC and scheme; each is backed by one of the name lists below.
     */
    AutoCompleteTextView Client_search,amc_search, scheme_search;
    EditText amount_tobe_invested;
    TextView Min_purchase_amt, Min_additional_amt;
    Button Make_Payment;
    Spinner folio_spinner;

    DatabaseHandler db;
    SessionManager session;
    RelativeLayout dividend_relative;
    RetrofitInterface retrofitInterface;

    /**
     * The names start as "" so Make_Payment's length checks reject a press before any pick.
     * IsDivOption and IsDivReinvest are set only when a scheme is picked.
     */
    String Client_name="", Client_id, Client_Ucc="", amc_code="", scheme_code="", dividend_name="", folio_number="", scheme_name="", amc_name="", IsDivOption, IsDivReinvest;
    String DividendOptionFlag;
    String[] dividend_array, folio_array;

    /**
     * Folio_flag decides whether a folio spinner selection fetches minimum amounts. It is true
     * only after a scheme pick, and client or AMC picks reset it. The three compare flags are
     * written by the match loops in Make_Payment.
     */
    Boolean amc_compare_flag=false,scheme_compare_flag=false,client_name_compare_flag=false, Folio_flag=false, Dividend_flag=false;
    /**
     * These three lists are parallel: entry i of each belongs to the same client, and the client
     * click handler relies on that.
     */
    List<String> client_name_list = new ArrayList<String>();
    List<String> client_id_list = new ArrayList<String>();
    List<String> client_ucc_code_list = new ArrayList<String>();
    /**
     * The AMC name and code lists are parallel, and so are the scheme name and code lists. Each is
     * filled by the matching network call, and indexOf on a name list gives the index into its
     * code list.
     */
    ArrayList<String> amc_name_list=new ArrayList<String>();
    ArrayList<String> amc_code_list=new ArrayList<String>();
    ArrayList<String> scheme_name_list=new ArrayList<String>();
    ArrayList<String> scheme_code_list=new ArrayList<String>();
    /**
     * Starts as a single placeholder entry "New FolioNumber" and is replaced by the server's folio
     * list in GetFoliono.
     */
    List<ArrayOfResponse> foliono_list;
    /**
     * Filled by GetMinAmount: index 0 holds the minimum first purchase and index 1 the minimum
     * additional purchase.
     */
    List<String> amount_list;
    /**
     * Rebuilt on every GetSchemeOption response. Its length depends on the scheme's dividend
     * option flag.
     */
    List<String> scheme_dividend_list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The database supplies the client lists and takes the cart insert. The session supplies
        // and stores the cart and factsheet flags.
        db = new DatabaseHandler(getActivity());
        session = new SessionManager(getActivity().getApplicationContext());

        View rootView =inflater.inflate(R.layout.transaction_purchase_distributor, container, false);

        Client_search = rootView.findViewById(R.id.txt_search_client);
        amc_search = rootView.findViewById(R.id.txt_search);
        scheme_search = rootView.findViewById(R.id.autoCompleteTextView);
        dividend_relative = rootView.findViewById(R.id.dividend_relative);
        folio_spinner = rootView.findViewById(R.id.spinner3);
        amount_tobe_invested = rootView.findViewById(R.id.editText10);
        Min_purchase_amt = rootView.findViewById(R.id.textView44);
        Min_additional_amt = rootView.findViewById(R.id.textView45);
        Make_Payment = rootView.findViewById(R.id.button2);

        // A threshold of 1 shows suggestions as soon as one character is typed.
        Client_search.setThreshold(1);
        amc_search.setThreshold(1);
        scheme_search.setThreshold(1);

        client_name_list.clear();
        client_id_list.clear();
        client_ucc_code_list.clear();
        // Replaces the list objects with the database results. These three queries must return the
        // clients in the same order for the parallel index lookups to hold.
        client_name_list = db.getDistributorClientName();
        client_id_list = db.getDistributorClientID();
        client_ucc_code_list = db.GetDistributorClientUccCode();

        // getActivity() is null once the fragment is detached, and an adapter needs a context.
        if(getActivity()!=null) {
            ArrayAdapter<String> AAClientSearch = new ArrayAdapter<String>(getActivity(), R.layout.row_client_distributor, R.id.lbl_name6, client_name_list);
            Client_search.setThreshold(1);
            Client_search.setAdapter(AAClientSearch);
        }

        // Until a scheme is picked and folios load, the spinner offers only this placeholder.
        // Make_Payment treats it as a first purchase.
        foliono_list = new ArrayList<>();
        foliono_list.clear();
        ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
        NewFolioNumber.setFolioNumber("New FolioNumber");
        foliono_list.add(NewFolioNumber);

        // With one entry the loop runs once. With more, each pass sets an adapter again, and the
        // last pass sees the fully filled array.
        folio_array = new String[foliono_list.size()];
        for (int i = 0; i < foliono_list.size(); i++) {
            folio_array[i] = foliono_list.get(i).getFolioNumber();

            if(getActivity()!=null) {
                ArrayAdapter<String> folio_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                folio_adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                folio_spinner.setAdapter(folio_adapter);
            }

        }

        // "0.00" is parsed as 0 by Make_Payment, so before any minimum is fetched an amount such
        // as 500 passes the comparison.
        Min_purchase_amt.setText("0.00");
        Min_additional_amt.setText("0.00");

        // Picking a client resets AMC, scheme, folio and amount, then loads AMCs if the client has
        // a UCC code.
        Client_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing Folio_flag first keeps the folio reset below from triggering
                // GetMinAmount before a scheme exists.
                Folio_flag=false;
                Dividend_flag=false;
                Client_name = (String)parent.getItemAtPosition(position);
                // If two clients share a name, indexOf returns the first, so the id and UCC of
                // that first entry are used.
                int Client_name_index = client_name_list.indexOf(Client_name);
                Client_id = client_id_list.get(Client_name_index);
                Client_Ucc = client_ucc_code_list.get(Client_name_index);
                Client_search.setText(Client_name);
                // Hides the soft keyboard after a pick from the drop-down.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Client_search.getWindowToken(), 0);

                // Puts the folio spinner back to the single placeholder by passing the one-entry
                // array and the spinner to Constant_Class.spinnerdemo3.
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                ArrayOfResponse NewFolioNumber=new ArrayOfResponse();
                NewFolioNumber.setFolioNumber("New FolioNumber");
                foliono_list.add(NewFolioNumber);

                folio_array = new String[foliono_list.size()];
                for (int i = 0; i < foliono_list.size(); i++) {
                    folio_array[i] = foliono_list.get(i).getFolioNumber();

                    if(getActivity()!=null) {
                        Constant_Class.spinnerdemo3(getActivity(),folio_spinner, folio_array);
                    }
                }

                // Empties the AMC suggestions and text so an AMC chosen for the previous client
                // cannot stay in the form. amc_name keeps its old value, but Make_Payment also
                // requires non-empty amc_search text.
                amc_name_list.clear();
                amc_code_list.clear();
                ArrayAdapter<String> AAAmcSearch=new ArrayAdapter<String>(getActivity(),R.layout.row_amc_distributor,R.id.lbl_name1,amc_name_list);
                amc_search.setThreshold(1);
                amc_search.setAdapter(AAAmcSearch);
                amc_search.setText("");

                // Clears the scheme list, minimum labels and amount for the same reason, since
                // they all depend on the AMC.
                scheme_name_list.clear();
                scheme_code_list.clear();
                ArrayAdapter<String> AASchemeSearch=new ArrayAdapter<String>(getActivity(),R.layout.row_scheme_distributor,R.id.lbl_name2,scheme_name_list);
                scheme_search.setThreshold(1);
                scheme_search.setAdapter(AASchemeSearch);
                scheme_search.setText("");

                Min_purchase_amt.setText("0.00");
                Min_additional_amt.setText("0.00");
                amount_tobe_invested.setText("");

                // A UCC of "0" blocks the transaction. Any other value starts the AMC list
                // request.
                if (!Client_Ucc.equals("0")) {
                    GetHoldingReportApi();
                }else {

                    // The dialog cannot be dismissed by back or outside touch. DONE clears the
                    // client text, id and UCC, and the empty field then fails Make_Payment's
                    // client check.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCancelable(false);
                    builder.setMessage("Client Ucc Code not generated.\nPlease select another client for transaction.");
                    builder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Client_search.setText("");
                            Client_id="";
                            Client_Ucc="";
                            dialog.dismiss();
                        }
                    });
                    builder.setTitle("Message");

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }

            }
        });

        // Picking an AMC resets folio, scheme and amount, then loads that AMC's schemes.
        amc_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reset before the folio spinner is repopulated, so no minimum amount request
                // fires without a scheme.
                Folio_flag=false;
                Dividend_flag=false;
                amc_name = (String) parent.getItemAtPosition(position);
                // The name comes from the adapter over amc_name_list, so indexOf finds it; its
                // index gives the code from the parallel list.
                int amc_name_index = amc_name_list.indexOf(amc_name);
                amc_code = amc_code_list.get(amc_name_index);
                amc_search.setText(amc_name);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(amc_search.getWindowToken(), 0);

                // Restores the placeholder folio, because folios belong to an AMC and client pair.
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                ArrayOfResponse NewFolioNumber = new ArrayOfResponse();
                NewFolioNumber.setFolioNumber("New FolioNumber");
                foliono_list.add(NewFolioNumber);

                folio_array = new String[foliono_list.size()];
                for (int i = 0; i < foliono_list.size(); i++) {
                    folio_array[i] = foliono_list.get(i).getFolioNumber();

                    if(getActivity()!=null) {
                        Constant_Class.spinnerdemo3(getActivity(),folio_spinner, folio_array);
                    }
                }

                // Clears scheme state, because the scheme list belongs to the previous AMC.
                scheme_name_list.clear();
                scheme_code_list.clear();
                ArrayAdapter<String> AASchemeSearch=new ArrayAdapter<String>(getActivity(),R.layout.row_scheme_distributor,R.id.lbl_name2,scheme_name_list);
                scheme_search.setThreshold(1);
                scheme_search.setAdapter(AASchemeSearch);
                scheme_search.setText("");

                Min_purchase_amt.setText("0.00");
                Min_additional_amt.setText("0.00");
                amount_tobe_invested.setText("");

                // Must run after amc_code is assigned above, since GetAMCScheme builds its request
                // from that field.
                GetAMCScheme();
            }
        });

        // Picking a scheme sets the dividend flags from the scheme's name, then requests its
        // dividend option and folios.
        scheme_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // From now on, every folio spinner selection fetches minimum amounts for this
                // scheme.
                Folio_flag=true;
                Dividend_flag=true;
                scheme_name = (String) parent.getItemAtPosition(position);
                // Resolves the scheme code by position in the parallel code list.
                int scheme_name_index = scheme_name_list.indexOf(scheme_name);
                scheme_code = scheme_code_list.get(scheme_name_index);
                scheme_search.setText(scheme_name);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(scheme_search.getWindowToken(), 0);


                // The checks are substring matches in order, with payout tested first. For example
                // "X FUND DIVIDEND PAYOUT" gives "2" and "B", "X FUND DIVIDEND REINVESTMENT" gives
                // "1" and "B", and any other name gives "1" and "".
                if(scheme_name.contains("DIVIDEND PAYOUT")){
                    IsDivOption="2";
                    IsDivReinvest="B";
                    Log.e("IsDivOption", IsDivOption);
                    Log.e("IsDivReinvest", IsDivReinvest);
                }
                else if(scheme_name.contains("DIVIDEND REINVESTMENT")){
                    IsDivOption="1";
                    IsDivReinvest="B";
                    Log.e("IsDivOption", IsDivOption);
                    Log.e("IsDivReinvest", IsDivReinvest);
                }
                else {
                    IsDivOption="1";
                    IsDivReinvest="";
                    Log.e("IsDivOption", IsDivOption);
                    Log.e("IsDivReinvest", IsDivReinvest);
                }

                // Both requests start at once, each with its own progress dialog. GetMinAmount is
                // not called here; it runs from the folio spinner listener once folios are set and
                // Folio_flag is true.
                GetSchemeOption();

                GetFoliono();
            }
        });

        // A back key release in the scheme field replaces this fragment with
        // Transact_now_distributor without adding to the back stack. Returning true consumes the
        // event.
        scheme_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment newFragment = new Transact_now_distributor();
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, newFragment).commit();
                    // The cast requires the host activity to be MainActivity_distributor.
                    ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle("Transact Now");
                    }
                    return true;
                }
                return false;
            }
        });

        // Same back key handling for the AMC field, so back works while that field has focus.
        amc_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment newFragment = new Transact_now_distributor();
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, newFragment).commit();
                    ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle("Transact Now");
                    }
                    return true;
                }
                return false;
            }
        });

        // Same back key handling for the client field.
        Client_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment newFragment = new Transact_now_distributor();
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, newFragment).commit();
                    ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle("Transact Now");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Same back key handling for the amount field.
        amount_tobe_invested.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment newFragment = new Transact_now_distributor();
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, newFragment).commit();
                    ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle("Transact Now");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });


        // The checks are nested in a fixed order (client, AMC, scheme, amount, then list matches
        // and minimum amount), and the first failure shows its own alert.
        Make_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each level checks both the stored name and the field text. The != "" comparisons
                // are reference checks, so empty values are rejected by the length tests.
                if (Client_name != "" && Client_name.length() != 0) {
                    if (Client_search.getText().toString() != "" && Client_search.length() != 0) {
                       if (amc_name != "" && amc_name.length() != 0) {
                          if (amc_search.getText().toString() != "" && amc_search.length() != 0)  {
                               if (scheme_name != "" && scheme_name.length() != 0) {
                                   if (scheme_search.getText().toString() != "" && scheme_search.length() != 0)  {
                                     if (amount_tobe_invested.getText().toString() != "" && amount_tobe_invested.length() != 0) {

                                         // The flag ends false as soon as the typed text equals a
                                         // list entry and true if no entry matches. With an empty
                                         // list the loop does not run and the flag keeps its
                                         // earlier value, which is false at first.
                                         for (int i = 0; i < client_name_list.size(); i++) {
                                             if (Client_search.getText().toString().equals(client_name_list.get(i))) {
                                                 client_name_compare_flag = false;
                                                 break;
                                             } else {
                                                 client_name_compare_flag = true;
                                             }
                                         }

                                         if (!client_name_compare_flag) {

                                             // Same match test for the typed AMC text against the
                                             // loaded AMC names.
                                             for (int i = 0; i < amc_name_list.size(); i++) {
                                                 if (amc_search.getText().toString().equals(amc_name_list.get(i))) {
                                                     amc_compare_flag = false;
                                                     break;
                                                 } else {
                                                     amc_compare_flag = true;
                                                 }
                                             }

                                             if (!amc_compare_flag) {

                                                 // Same match test for the typed scheme text against
                                                 // the loaded scheme names.
                                                 for (int i = 0; i < scheme_name_list.size(); i++) {
                                                     if (scheme_search.getText().toString().equals(scheme_name_list.get(i))) {
                                                         scheme_compare_flag = false;
                                                         break;
                                                     } else {
                                                         scheme_compare_flag = true;
                                                     }
                                                 }

                                                 if (!scheme_compare_flag) {

                                                     // Clears any earlier "Please Enter Amount" error
                                                     // before the amount comparison.
                                                     amount_tobe_invested.setError(null);
                                                     // An existing folio is checked against the additional purchase minimum, a new one against the first purchase minimum
                                                     if(!folio_number.equals("New FolioNumber")){

                                                         // Both texts are parsed as decimals. The minimum text
                                                         // comes from the last GetMinAmount response.
                                                         if (Double.valueOf(amount_tobe_invested.getText().toString()) >= Double.valueOf(Min_additional_amt.getText().toString())) {

                                                             // The minimums and the entered amount are stored as
                                                             // their display strings, not as the parsed numbers.
                                                             String min_pur_amt=Min_purchase_amt.getText().toString();
                                                             String min_addpur_amt=Min_additional_amt.getText().toString();
                                                             String entered_amount = amount_tobe_invested.getText().toString();

                                                             // A cart flag of "false" empties the cart table
                                                             // before the insert, so the cart then holds only
                                                             // this row. Any other value appends to it.
                                                             String purchase_cart_flag = session.Get_purchase_cart_flag();
                                                             if(purchase_cart_flag.equals("false")){
                                                                 db.delete_cart_table();
                                                             }

                                                             // The argument order must match
                                                             // DatabaseHandler.insertPurchaseTransact's parameter
                                                             // order.
                                                             db.insertPurchaseTransact(amc_code, amc_name, Client_id, Client_name, scheme_code, scheme_name, dividend_name, folio_number, min_pur_amt, min_addpur_amt, entered_amount, IsDivOption, IsDivReinvest);
                                                             // Stores "purchase" in the session under the
                                                             // distributor transaction factsheet flag.
                                                             session.PutDistTransactionFactsheetFlag("purchase");

                                                             // Adding to the back stack lets back from the cart
                                                             // return to this form.
                                                             Transaction_Purchase_List_distributor cartFragment = new Transaction_Purchase_List_distributor();
                                                             FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                             transaction.replace(R.id.main_frame, cartFragment);
                                                             transaction.addToBackStack(null);
                                                             transaction.commit();

                                                             ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                                                             if (supportActionBar != null) {
                                                                 supportActionBar.setTitle("Purchase");
                                                             }
                                                         }
                                                         else{
                                                             // Example: a minimum additional amount of "1000" and
                                                             // an entry of "999" end here.
                                                             MinPurchase_Dialog_Error("Entered amount should be greater than or equal to Minimum Additional Purchase Amount.");
                                                         }
                                                     }else {

                                                         // New folio branch: the amount is compared with the
                                                         // first-purchase minimum. Double.valueOf throws
                                                         // NumberFormatException on text that is not a
                                                         // number.
                                                         if (Double.valueOf(amount_tobe_invested.getText().toString()) >= Double.valueOf(Min_purchase_amt.getText().toString())) {

                                                             String min_pur_amt=Min_purchase_amt.getText().toString();
                                                             String min_addpur_amt=Min_additional_amt.getText().toString();
                                                             String entered_amount = amount_tobe_invested.getText().toString();

                                                             String purchase_cart_flag = session.Get_purchase_cart_flag();
                                                             if(purchase_cart_flag.equals("false")){
                                                                 db.delete_cart_table();
                                                             }
                                                             // Same cart clearing and insert as the existing
                                                             // folio branch; folio_number here is the placeholder
                                                             // text.
                                                             db.insertPurchaseTransact(amc_code, amc_name, Client_id, Client_name, scheme_code, scheme_name, dividend_name, folio_number, min_pur_amt, min_addpur_amt, entered_amount, IsDivOption, IsDivReinvest);
                                                             session.PutDistTransactionFactsheetFlag("purchase");

                                                             // Same navigation to the cart list as the existing
                                                             // folio branch.
                                                             Transaction_Purchase_List_distributor cartFragment = new Transaction_Purchase_List_distributor();
                                                             FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                             transaction.replace(R.id.main_frame, cartFragment);
                                                             transaction.addToBackStack(null);
                                                             transaction.commit();

                                                             ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                                                             if (supportActionBar != null) {
                                                                 supportActionBar.setTitle("Purchase");
                                                             }
                                                         } else {
                                                             // Example: a minimum purchase of "5000" and an entry
                                                             // of "4999" show this dialog.
                                                             MinPurchase_Dialog_Error("Entered amount should be greater than or equal to Minimum Purchase Amount.");
                                                         }
                                                     }

                                                 } else {
                                                     // Shows the mismatch alert when the typed scheme
                                                     // text matched no loaded scheme name.
                                                     if (scheme_compare_flag) {
                                                         Constant_Class.Alert_Scheme_match(getActivity());
                                                     }
                                                 }
                                             }
                                             else
                                             {
                                                 // Shows the mismatch alert when the typed AMC text
                                                 // matched no loaded AMC name.
                                                 if (amc_compare_flag) {
                                                     Constant_Class.Alert_AMC_match(getActivity());
                                                 }
                                             }
                                          }
                                         else
                                         {
                                             // Shows the mismatch alert when the typed client text
                                             // matched no database client name.
                                             if (client_name_compare_flag) {
                                                 Constant_Class.Alert_Client_name_match(getActivity());
                                             }
                                         }
                                       } else {
                                        // The error appears on the amount field itself rather than
                                        // in a dialog.
                                        amount_tobe_invested.setError("Please Enter Amount");
                                         }
                                      }else {
                                         // The same scheme alert covers an empty field and an
                                         // empty stored scheme name.
                                         Constant_Class.Alert_Scheme(getActivity());
                                        }
                                   }else {
                                       Constant_Class.Alert_Scheme(getActivity());
                                   }
                              } else {
                              // The same AMC alert covers an empty field and an empty stored AMC
                              // name.
                              Constant_Class.Alert_AMC(getActivity());
                           }
                        }else {
                        Constant_Class.Alert_AMC(getActivity());
                        }
                  } else {
                    // The same client alert covers an empty field and an empty stored client name.
                    Constant_Class.Client_Alert(getActivity());
                 }
                }else {
                Constant_Class.Client_Alert(getActivity());
                }
            }
        });

        // Each new spinner selection, including the one made when an adapter is set, updates
        // folio_number and may refresh the minimum amounts.
        folio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored even when Folio_flag is false, so Make_Payment always knows whether the
                // placeholder or a real folio is selected.
                folio_number = folio_spinner.getSelectedItem().toString();
                if(Folio_flag){
                    GetMinAmount();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The root view must be focusable and focused to receive the back key when no input field
        // has focus.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment newFragment = new Transact_now_distributor();
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, newFragment).commit();
                    ActionBar supportActionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle("Transact Now");
                    }
                    return true;
                }
                return false;
            }
        });

        return rootView;

    }

    /**
     * Loads the AMC list for the AMC field. A progress dialog that cannot be cancelled stays up
     * until one of the callbacks dismisses it.
     */
    private void GetHoldingReportApi() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // The interface comes from Constant_Class's common header builder; the request carries no
        // value from this form.
        retrofitInterface=Constant_Class.getRetrofitInterface_Header_Common();

        Call<AssetsPojo> call =  retrofitInterface.GetAllAMC();

        call .enqueue(new Callback<AssetsPojo>() {
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {

                // The lists are cleared before the body check, so an error or empty response
                // leaves no AMCs to match.
                amc_name_list.clear();
                amc_code_list.clear();
                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // An empty array leaves the field's adapter unchanged.
                if (response.body().getArrayOfResponse().size() > 0) {

                    for (int i = 0; i < response.body().getArrayOfResponse().size(); i++) {
                        amc_name_list.add(response.body().getArrayOfResponse().get(i).getAMC());
                        amc_code_list.add(response.body().getArrayOfResponse().get(i).getAmcCode());
                    }

                    // The response may arrive after the fragment is detached, when getActivity()
                    // is null.
                    if (getActivity()!=null) {
                        ArrayAdapter<String> AAAmcSearch = new ArrayAdapter<String>(getActivity(), R.layout.row_amc_distributor, R.id.lbl_name1, amc_name_list);
                        amc_search.setThreshold(1);
                        amc_search.setAdapter(AAAmcSearch);
                    }

                }
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                // Every failure, including the HTTP error routed from onResponse, shows
                // Constant_Class's connection failure message.
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });

    }

    /**
     * Builds a framework (android.app) alert that cannot be cancelled and has a single OK button.
     * The create() result is not kept; show() builds and shows the dialog that is returned.
     */
    private android.app.AlertDialog MinPurchase_Dialog_Error(String Content) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(Content).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });

        builder.create();
        return builder.show();
    }

    /**
     * Loads the schemes for the current amc_code, passing "Lumpsum" and "0" to Constant_Class's
     * request builder.
     */
    public void GetAMCScheme() {


        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = Constant_Class.getRetrofitHeader_UpdatedSchemeListForTransactNow(amc_code, "Lumpsum", "0");
        Call<GetNewSchemes_Response> call =  retrofitInterface.getUpdatedSchemesforTransactNow();

        call.enqueue(new Callback<GetNewSchemes_Response>() {
            public void onResponse(Call<GetNewSchemes_Response> call, Response<GetNewSchemes_Response> response) {
                pDialog.dismiss();
                // A null body causes a NullPointerException that is caught and printed. The lists
                // have already been cleared by then, so no schemes match.
                try {
                        scheme_name_list.clear();
                        scheme_code_list.clear();
                    if (response.body().getArrayOfResponse().size() > 0) {

                            // Names and codes are appended in the same order, which keeps the two
                            // lists parallel.
                            for (int i = 0; i < response.body().getArrayOfResponse().size(); i++) {

                                scheme_name_list.add(response.body().getArrayOfResponse().get(i).getSchemeName());
                                scheme_code_list.add(response.body().getArrayOfResponse().get(i).getSchemeCode());
                            }

                        // Sets a new adapter only while the fragment is attached.
                        if (getActivity() != null) {

                            ArrayAdapter<String> AASchemeSearch = new ArrayAdapter<String>(getActivity(), R.layout.row_scheme_distributor, R.id.lbl_name2, scheme_name_list);
                            scheme_search.setThreshold(1);
                            scheme_search.setAdapter(AASchemeSearch);

                        }
                        }

                }catch (Exception ex){
                    ex.printStackTrace();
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

    /**
     * Loads the client's folios for the current AMC, so Client_id and amc_code must both be set,
     * as they are by the time a scheme is picked.
     */
    private void GetFoliono() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();


        retrofitInterface=Constant_Class.getRetrofitInterface_Header_Folio_number(amc_code,Client_id);

        Call<AssetsPojo> call =  retrofitInterface.GetFolioNumber();

        call .enqueue(new Callback<AssetsPojo>() {
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                pDialog.dismiss();
                // The list is replaced before the body check, but the spinner keeps its current
                // adapter until a non-empty response arrives.
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getArrayOfResponse().size() > 0) {
                    // The server list replaces the placeholder entirely, so "New FolioNumber" is
                    // offered only if the server returns it. Any other folio selected makes
                    // Make_Payment use the additional purchase minimum.
                    foliono_list = response.body().getArrayOfResponse();

                    folio_array = new String[foliono_list.size()];
                    // Each pass sets an adapter; the one set on the last pass sees every folio,
                    // and its selection triggers GetMinAmount because Folio_flag is true after a
                    // scheme pick.
                    for (int i = 0; i < foliono_list.size(); i++) {
                        folio_array[i] = foliono_list.get(i).getFolioNumber();
                        if(getActivity()!=null) {
                            ArrayAdapter<String> folio_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                            folio_adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                            folio_spinner.setAdapter(folio_adapter);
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
     * Loads the minimum amounts for scheme_code into both labels and into amount_list. Index 0
     * holds the minimum first purchase and index 1 the minimum additional purchase. Make_Payment
     * compares the entered amount against the label texts and stores them in the cart row.
     */
    private void GetMinAmount() {

        // Blocks input with a progress dialog that cannot be cancelled until the callback
        // dismisses it.
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // Uses scheme_code as set by the last scheme pick.
        retrofitInterface=Constant_Class.getRetrofitInterface_Minimum_amounts(scheme_code);
        Call<TransactionPojo> call =  retrofitInterface.GetMin_Pur_Additional_Amounts();

        call.enqueue(new Callback<TransactionPojo>() {
            public void onResponse(Call<TransactionPojo> call, Response<TransactionPojo> response) {
                // amount_list is rebuilt on each response, so a failed call leaves it empty.
                amount_list = new ArrayList<>();
                amount_list.clear();
                pDialog.dismiss();

                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Adding at 0 and then 1 on an empty list fixes the order: first-purchase minimum,
                // then additional minimum.
                amount_list.add(0, response.body().getF9());
                amount_list.add(1, response.body().getF10());

                // Make_Payment compares against these label texts, not against amount_list.
                Min_purchase_amt.setText(response.body().getF9());
                Min_additional_amt.setText(response.body().getF10());
            }

            @Override
            public void onFailure(Call<TransactionPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });

    }

    /**
     * Fetches the dividend option flag for the current AMC and scheme. The flag comes from the
     * second entry (index 1) of the response array.
     */
    private void GetSchemeOption() {

        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface=Constant_Class.getRetrofitInterface_Header_Dividend_option(amc_code, scheme_code);
        Call<AssetsPojo> call =  retrofitInterface.GetSchemeDividendOptionFlag();

        call.enqueue(new Callback<AssetsPojo>() {
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                scheme_dividend_list = new ArrayList<>();
                scheme_dividend_list.clear();
                pDialog.dismiss();

                try {
                    // Example: entries [a, b] where b's flag is "Z" give a list of "--- Select Div
                    // Option ---" and "Dividend Re-Investment". "B" and "N" give three entries,
                    // and "Y" or any other value gives one.
                    DividendOptionFlag = response.body().getArrayOfResponse().get(1).getDividendOptionFlag();
                    if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("B")) {
                        // dividend_relative is hidden in every branch, so the dividend section
                        // never shows from this method.
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "--- Select Div Option ---");
                        scheme_dividend_list.add(1, "Dividend Re-Investment");
                        scheme_dividend_list.add(2, "Dividend Payout");
                    } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("N")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "--- Select Div Option ---");
                        scheme_dividend_list.add(1, "Dividend Re-Investment");
                        scheme_dividend_list.add(2, "Dividend Payout");

                    } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Z")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "--- Select Div Option ---");
                        scheme_dividend_list.add(1, "Dividend Re-Investment");
                    } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Y")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "--- Select Div Option ---");

                    } else {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0, "--- Select Div Option ---");
                    }

                    dividend_array = new String[scheme_dividend_list.size()];

                } catch (Exception e) {
                    // A null body or an array with fewer than two entries lands here. The result
                    // then matches the single-entry case.
                    dividend_relative.setVisibility(View.GONE);
                    scheme_dividend_list.add(0, "--- Select Div Option ---");
                    dividend_array = new String[scheme_dividend_list.size()];
                }
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                // Shows the same connection failure message as the other requests.
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });

    }

    /**
     * Builds a Retrofit interface that sends the current amc_code as an "AmcCode" header. The
     * interceptor reads the field when each request runs, not when the client is built.
     */
    public RetrofitInterface getRetrofitInterface_Header_AMC_Scheme() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                // Copies the outgoing request and keeps its method and body, adding only the
                // header.
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("AmcCode", amc_code);

                Request request = requestBuilder.method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        // Both connect and read timeouts are five minutes. The logging interceptor is added after
        // the header interceptor, so it sees the request with AmcCode already set.
        OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(Constant_Class.getHttpLoggingInterceptor())
                .build();

        // Responses are parsed with Gson against Constant_Class.BASE_URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // A new client and Retrofit instance are built on every call.
        return retrofit.create(RetrofitInterface.class);
    }


}
