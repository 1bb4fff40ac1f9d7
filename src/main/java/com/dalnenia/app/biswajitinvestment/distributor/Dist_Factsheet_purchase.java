/*
 * A fragment screen lets a distributor put a purchase of one fund scheme for a chosen client into
 * a local purchase cart. The AMC and the scheme come from session values, and client names come
 * from the local database to feed an autocomplete. Picking a client resets the folio and amount
 * fields. If the client's UCC is not "0", two requests start: one fetches the scheme's dividend
 * option flag and one fetches the client's folio numbers, and each folio selection then fetches
 * the minimum amounts. The Make Payment button runs a chain of checks, tests the amount against
 * the minimum for a new or existing folio, maps the dividend flag to two codes, writes a cart row
 * and opens the purchase list. Listeners and callbacks share the fields, so a payment uses
 * whatever values the latest replies left behind.
 */
package com.dalnenia.app.biswajitinvestment.distributor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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
import com.dalnenia.app.biswajitinvestment.DatabaseHandler;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.SessionManager;
import com.dalnenia.app.biswajitinvestment.TransactionPojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dalnenia.app.biswajitinvestment.Constant_Class.Alert_AMC;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.Alert_AMC_match;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.Alert_Client_name_match;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.Alert_Scheme;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.Alert_Scheme_match;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.Client_Alert;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.DividentOptionFlag;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.connectionfail;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.connectionfail_tiles;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.getRetrofitInterface_Header_Dividend_option;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.getRetrofitInterface_Header_Folio_number;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.getRetrofitInterface_Minimum_amounts;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.spinnerdemo2;
import static com.dalnenia.app.biswajitinvestment.Constant_Class.spinnerdemo3;

/**
 * UI listeners and Retrofit callbacks both write the fields below. On Android, Retrofit runs
 * enqueue callbacks on the main thread, so those writes happen on the same thread as the click and
 * selection listeners.
 */
public class Dist_Factsheet_purchase extends Fragment {

    /**
     * The client box is filled from the database name list. The AMC and scheme boxes are prefilled
     * from session values and read back only by the payment checks.
     */
    AutoCompleteTextView Client_search ,amc_search , scheme_search;
    /**
     * The folio spinner holds either the single "New FolioNumber" entry or the folio numbers from
     * GetFoliono. The dividend spinner holds the options built from the GetSchemeOption reply.
     */
    Spinner folio_spinner,dividend_spinner;
    /**
     * This container wraps the dividend choice. It is hidden at start for names containing "(G)",
     * and after a reply it is shown only for flag "B".
     */
    RelativeLayout dividend_relative;
    /**
     * Its text is read as a string for the cart row and parsed with Double.valueOf for the
     * minimum-amount test.
     */
    EditText amount_tobe_invested;
    /**
     * Besides showing the values, these labels are the only place the minimum amounts are kept for
     * the payment check.
     */
    TextView Min_purchase_amt,Min_additional_amt;
    Button Make_Payment;
    /**
     * Created in onCreateView and used for the client lists and the cart table writes.
     */
    DatabaseHandler db;
    /**
     * Read for the preselected AMC and scheme and for the cart flag, and written with the
     * factsheet marker on each successful payment.
     */
    SessionManager session;

    /**
     * All of these start empty except Client_id, IsDivOption and IsDivReinvest, which stay null
     * until a client is picked or a server reply arrives.
     */
    String Client_name="",Client_Ucc="",Client_id,amc_code="", scheme_code="", dividend_name="",folio_number="",scheme_name="",amc_name="",IsDivOption,DividendOptionFlag="",IsDivReinvest;

    /**
     * Reassigned by each request method with its own parameters, so it always holds the interface
     * built by the most recent call.
     */
    RetrofitInterface retrofitInterface;
    /**
     * amount_list holds the latest minimum purchase at index 0 and minimum additional amount at
     * index 1. scheme_dividend_list holds the labels shown in the dividend spinner.
     */
    List<String> amount_list,scheme_dividend_list;
    /**
     * Starts empty, then holds the placeholder "New FolioNumber" entry after a client pick or the
     * server's folios after GetFoliono.
     */
    List<ArrayOfResponse> foliono_list;

    /**
     * Plain arrays copied from the lists above, because the spinner adapters take arrays.
     */
    String[] folio_array,dividend_array;
    /**
     * Each compare flag is set true while its search loop meets a non-matching name and false on a
     * match. A loop over an empty list does not touch its flag, and the flags keep their values
     * between clicks.
     */
    Boolean amc_compare_flag = false,scheme_compare_flag = false, client_name_compare_flag =false, Folio_flag = false,Dividend_flag = false;
    /**
     * The three client lists line up by index: position i in each refers to the same client. The
     * click handler depends on this when it maps a name to an id and UCC.
     */
    List<String> client_name_list = new ArrayList<>();
    List<String> client_id_list = new ArrayList<>();
    List<String> client_ucc_code_list = new ArrayList<>();

    /**
     * The AMC and scheme name lists are the sets against which the payment handler checks the
     * typed AMC and scheme text.
     */
    ArrayList<String> amc_name_list = new ArrayList<>();
    ArrayList<String> amc_code_list = new ArrayList<>();
    ArrayList<String> scheme_name_list = new ArrayList<>();
    ArrayList<String> scheme_code_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The database handler is built on the activity context each time the view is created.
        db = new DatabaseHandler(getActivity());
        session = new SessionManager(getActivity().getApplicationContext());
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.dist_factsheet_purchase, container, false);
        Client_search = v.findViewById(R.id.txt_search_client);
        amc_search = v.findViewById(R.id.txt_search);
        scheme_search = v.findViewById(R.id.autoCompleteTextView);
        dividend_relative = v.findViewById(R.id.dividend_relative);
        folio_spinner = v.findViewById(R.id.spinner3);
        dividend_spinner = v.findViewById(R.id.spinner);
        amount_tobe_invested = v.findViewById(R.id.editText10);
        Min_purchase_amt = v.findViewById(R.id.textView44);
        Min_additional_amt= v.findViewById(R.id.textView45);
        Make_Payment = v.findViewById(R.id.button2);

        // A threshold of 1 makes suggestions appear after the first typed character.
        Client_search.setThreshold(1);
        amc_search.setThreshold(1);
        scheme_search.setThreshold(1);

        // The clears only empty the old lists. The next three lines replace the fields with
        // whatever lists the database returns.
        client_name_list.clear(); client_id_list.clear(); client_ucc_code_list.clear();
        // The three queries must return clients in the same order, or the index lookup in the
        // click handler pairs a name with another client's id and UCC.
        client_name_list = db.getDistributorClientName();
        client_id_list= db.getDistributorClientID();
        client_ucc_code_list = db.GetDistributorClientUccCode();
        // getActivity() is null when the fragment is detached, and an adapter cannot be built
        // without a context.
        if (getActivity() != null) {
            // Each suggestion row uses the row_client_distributor layout, with the name placed in
            // the lbl_name6 text view.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.row_client_distributor, R.id.lbl_name6, client_name_list);
            Client_search.setThreshold(1);
            Client_search.setAdapter(adapter);
        }

        // The AMC and scheme are not chosen on this screen. They are taken from session values and
        // shown as fixed text in the two search boxes.
        amc_name = session.Get_TransactAMCName();
        amc_code = session.Get_TransactAMCcode();
        scheme_name = session.Get_TransactSchemename();
        scheme_code = session.Get_TransactSchemecode();

        amc_search.setText(amc_name);
        scheme_search.setText(scheme_name);

        // The list is empty here, so the loop below never runs and the folio spinner gets no
        // adapter until a client is picked.
        foliono_list = new ArrayList<>();
        foliono_list.clear();
        folio_array = new String[foliono_list.size()];
        for (int i = 0; i < foliono_list.size(); i++) {
            folio_array[i] = foliono_list.get(i).getFolioNumber();
            if (getActivity() != null) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                folio_spinner.setAdapter(adapter);
            }
        }
        // A scheme name containing "(G)", such as "Fund X (G)", hides the dividend section. Any
        // other name shows it with only the placeholder entry until GetSchemeOption answers.
        if (scheme_name.contains("(G)")){
            dividend_relative.setVisibility(View.GONE);
        }else {
            dividend_relative.setVisibility(View.VISIBLE);
            scheme_dividend_list = new ArrayList<>();
            scheme_dividend_list.clear();
            // Index 0 is the placeholder label. With flag "B", payment is refused while this entry
            // is selected.
            scheme_dividend_list.add(0,"Select Div Option");

            // The array has one element here, so spinnerdemo2 is called once.
            dividend_array = new String[scheme_dividend_list.size()];
            for (int i = 0; i < scheme_dividend_list.size(); i++) {
                dividend_array[i] = scheme_dividend_list.get(i);
                if (getActivity() != null) {
                    spinnerdemo2(getActivity(), dividend_spinner, dividend_array);
                }
            }
        }
        // These two labels are later parsed as numbers and stored in the cart row; "0.00" stays
        // if GetMinAmount fails.
        Min_purchase_amt.setText("0.00");
        Min_additional_amt.setText("0.00");

        // Runs when a suggestion is tapped. It selects the client, clears the earlier client's
        // folio and amount state, and starts the per-client requests.
        Client_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both flags are reset on every client pick.
                Folio_flag = false;
                Dividend_flag = false;
                // The item comes from the filtered suggestion list, so its position does not match
                // the full list. For example, typing "ra" may show the third client at position 0,
                // and indexOf then maps it back to 2.
                Client_name = (String) parent.getItemAtPosition(position);
                // indexOf returns the first match, so when two clients share a name, the first
                // one's id and UCC are always used.
                int Client_name_index =client_name_list.indexOf(Client_name);
                Client_id = client_id_list.get(Client_name_index);
                Client_Ucc=client_ucc_code_list.get(Client_name_index);
                Client_search.setText(Client_name);
                // Hides the keyboard once a client is chosen, using the client box's window token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Client_search.getWindowToken(), 0);

                // Until GetFoliono answers, or if it returns no folios, "New FolioNumber" is the
                // only choice, and payment then tests against the minimum purchase amount.
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                ArrayOfResponse arrayOfResponse = new ArrayOfResponse();
                arrayOfResponse.setFolioNumber("New FolioNumber");
                foliono_list.add(arrayOfResponse);

                folio_array = new String[foliono_list.size()];
                // The adapter is rebuilt on each pass over the same array, and the last one set
                // holds every entry. Here the array has one element.
                for (int i = 0; i < foliono_list.size(); i++) {
                    folio_array[i] = foliono_list.get(i).getFolioNumber();
                    if (getActivity() != null) {
                        spinnerdemo3(getActivity(), folio_spinner, folio_array);
                    }
                }
                // The amounts and the typed value are reset, so nothing from the previous client
                // or folio carries over.
                Min_purchase_amt.setText("0.00");
                Min_additional_amt.setText("0.00");
                amount_tobe_invested.setText("");

                // A UCC of "0" is handled as not generated, as the dialog text says, and in that
                // case neither request is sent.
                if(!Client_Ucc.equals("0")){
                    // The two requests run at the same time, each with its own progress dialog,
                    // and their replies may arrive in either order.
                    GetSchemeOption();
                    GetFoliono();
                }else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Client Ucc Code not generated.\nPlease select another client for transaction.");
                    // DONE clears the client text, id and UCC but leaves Client_name set. The
                    // payment handler's second check on the empty client text is what then stops a
                    // payment.
                    alertDialogBuilder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Client_search.setText("");
                            Client_id ="";
                            Client_Ucc ="";
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setTitle("Message");
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        // Stores the selected label in dividend_name. With flag "B", the payment handler maps that
        // label to an IsDivOption code.
        dividend_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its first item when an adapter is set, so dividend_name
                // often holds the placeholder until the user picks an option.
                dividend_name = dividend_spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tracks the chosen folio. Its text decides which minimum applies at payment time.
        folio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every folio selection, including the one made automatically when an adapter is
                // set, starts a new minimum-amount request. A payment made before that request
                // returns runs against the amounts the labels show then.
                folio_number = folio_spinner.getSelectedItem().toString();
                GetMinAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The checks run as a fixed chain: client, AMC, scheme, dividend choice (flag "B" only),
        // amount, then a name match for each of client, AMC and scheme. The first failing check
        // shows its alert and nothing is written.
        Make_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field and the box text are both checked, because the box can be cleared or
                // edited after a client was picked.
                if (Client_name == "" || Client_name.length() == 0) {
                    Client_Alert(getActivity());
                }else {
                    // Client_search.length() is the length of the text in the box.
                    if (Client_search.getText().toString() == "" || Client_search.length()== 0){
                        Client_Alert(getActivity());
                    }else {
                        // amc_name and scheme_name come from the session, so these checks fail
                        // when no AMC or scheme was stored there.
                        if (amc_name== "" || amc_name.length() == 0) {
                            Alert_AMC(getActivity());
                        }else{
                            if (amc_search.getText().toString() == "" ||amc_search.length() == 0) {
                                Alert_AMC(getActivity());
                            }else {
                                if (scheme_name == "" || scheme_name.length()== 0) {
                                    Alert_Scheme(getActivity());
                                }else {
                                    if (scheme_search.getText().toString().equals("") || scheme_search.length()==0) {
                                        Alert_Scheme(getActivity());
                                    } else {
                                        // DividendOptionFlag stays empty until GetSchemeOption
                                        // answers with a flag. Only flag "B" requires a real
                                        // dividend choice; the else branch further down repeats
                                        // the same checks without it.
                                        if(DividendOptionFlag.equals("B")){
                                            // Flag "B" is the only case that shows the dividend
                                            // section, so it is the only case that requires a real
                                            // choice instead of the placeholder.
                                            if(dividend_spinner.getSelectedItem().toString().equals("Select Div Option")){
                                                DividentOptionFlag (getActivity());
                                            }else{
                                                // An empty amount puts an error on the field and
                                                // stops here, before any number is parsed.
                                                if ((amount_tobe_invested.getText().toString() == "") || amount_tobe_invested.length() == 0) {
                                                    amount_tobe_invested.setError("Please Enter Amount");
                                                }else {
                                                    // Stops at the first exact match and leaves the flag
                                                    // false. Any name that was typed rather than picked,
                                                    // and is not in the list, leaves the flag true.
                                                    for (int i = 0; i < client_name_list.size(); i++) {
                                                        if (Client_search.getText().toString().equals(client_name_list.get(i))) {
                                                            client_name_compare_flag = false;
                                                            break;
                                                        } else {
                                                            client_name_compare_flag = true;
                                                        }
                                                    }
                                                    if (client_name_compare_flag == false) {
                                                        // Same exact-match test for the AMC text against
                                                        // amc_name_list. It runs only when the client name
                                                        // matched.
                                                        for (int i = 0; i < amc_name_list.size(); i++) {
                                                            if (amc_search.getText().toString().equals(amc_name_list.get(i))) {
                                                                amc_compare_flag = false;
                                                                break;
                                                            } else {
                                                                amc_compare_flag = true;
                                                            }
                                                        }

                                                        if (amc_compare_flag == false) {
                                                            // Same exact-match test for the scheme text against
                                                            // scheme_name_list. It runs only when the AMC
                                                            // matched.
                                                            for (int i = 0; i < scheme_name_list.size(); i++) {
                                                                if (scheme_search.getText().toString().equals(scheme_name_list.get(i))) {
                                                                    scheme_compare_flag = false;
                                                                    break;
                                                                } else {
                                                                    scheme_compare_flag = true;
                                                                }
                                                            }

                                                            if (scheme_compare_flag == false) {
                                                                // The amount error set by an earlier empty-amount
                                                                // attempt is cleared once all checks pass.
                                                                amount_tobe_invested.setError(null);

                                                                // The placeholder folio means a new folio and uses
                                                                // the minimum purchase. Any real folio number uses
                                                                // the smaller-named minimum additional amount in the
                                                                // else branch.
                                                                if (folio_number.equals("New FolioNumber")) {
                                                                    // Both sides are parsed as decimals, so "500.50" or a
                                                                    // decimal minimum from the server compare as they
                                                                    // read. For example, 5000 passes when the minimum
                                                                    // is "5000".
                                                                    if (Double.valueOf(amount_tobe_invested.getText().toString()) >= Double.valueOf(Min_purchase_amt.getText().toString())) {

                                                                        // Flag to code mapping: Y gives ("1","Y"), N gives
                                                                        // ("1","N"), B gives "1" for re-investment or "2"
                                                                        // for payout with "B", Z gives ("0","Z"), and any
                                                                        // other flag gives ("1",""). An empty flag, before
                                                                        // any reply, therefore gives ("1","").
                                                                        if (DividendOptionFlag.equals("Y")) {
                                                                            IsDivOption = "1";
                                                                            IsDivReinvest="Y";
                                                                        } else if (DividendOptionFlag.equals("N")) {
                                                                            IsDivOption = "1";
                                                                            IsDivReinvest="N";
                                                                        } else if (DividendOptionFlag.equals("B")) {

                                                                            if(dividend_name.equals("Dividend Re-Investment")){
                                                                                IsDivOption = "1";
                                                                            }else if(dividend_name.equals("Dividend Payout")){
                                                                                IsDivOption = "2";
                                                                            }
                                                                            IsDivReinvest="B";
                                                                        }else if (DividendOptionFlag.equals("Z")) {
                                                                            IsDivOption = "0";
                                                                            IsDivReinvest="Z";
                                                                        }else {
                                                                            IsDivOption = "1";
                                                                            IsDivReinvest="";
                                                                        }

                                                                        // The two labels hold GetMinAmount's minimum purchase
                                                                        // and minimum additional purchase.
                                                                        String col_min_purchase_amt = Min_purchase_amt.getText().toString();
                                                                        String col_min_puradditional_amt = Min_additional_amt.getText().toString();
                                                                        String col_amount_tobe_invested = amount_tobe_invested.getText().toString();

                                                                        // A cart flag of "false" empties the whole cart
                                                                        // table first, so the cart then holds only this row.
                                                                        // Any other value appends to the existing cart.
                                                                        if (session.Get_purchase_cart_flag().equals("false")){
                                                                            db.delete_cart_table();
                                                                        }
                                                                        // The factsheet marker is written to the session
                                                                        // before the insert here and after it in the other
                                                                        // path. Both happen before navigation.
                                                                        session.PutDistTransactionFactsheetFlag("factsheet");
                                                                        // One cart row gets the AMC, client, scheme,
                                                                        // dividend label, folio, both minimums, the amount
                                                                        // and the two dividend codes, in that order.
                                                                        db.insertPurchaseTransact(amc_code, amc_name, Client_id, Client_name, scheme_code, scheme_name, dividend_name, folio_number, col_min_purchase_amt, col_min_puradditional_amt, col_amount_tobe_invested,IsDivOption,IsDivReinvest);

                                                                        // Replaces the main frame with the purchase list and
                                                                        // adds the step to the back stack, so back returns
                                                                        // to this screen.
                                                                        Transaction_Purchase_List_distributor purchase_list = new Transaction_Purchase_List_distributor();
                                                                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                                                        ft.replace(R.id.main_frame, purchase_list);
                                                                        ft.addToBackStack(null);
                                                                        ft.commit();
                                                                        // The cast requires the host activity to be
                                                                        // MainActivity_distributor, or it throws
                                                                        // ClassCastException.
                                                                        ActionBar actionBar = ((MainActivity_distributor)getActivity()).getsupportactionbar();
                                                                        if (actionBar != null) {
                                                                            actionBar.setTitle("Purchase");
                                                                        }
                                                                    } else {
                                                                        // The amount is below the minimum purchase, so the
                                                                        // form is left as it is and only the dialog appears.
                                                                        MinPurchase_Dialog_Error("Entered amount should be greater than or equal to Minimum Purchase Amount.");
                                                                    }
                                                                } else {
                                                                    // Existing folio path. For example, with a minimum
                                                                    // additional of "1000", an amount of "999" shows the
                                                                    // dialog and "1000" goes through.
                                                                    if (Double.valueOf(amount_tobe_invested.getText().toString()) >= Double.valueOf(Min_additional_amt.getText().toString())) {

                                                                        if (DividendOptionFlag.equals("Y")) {
                                                                            IsDivOption = "1";
                                                                            IsDivReinvest="Y";
                                                                        } else if (DividendOptionFlag.equals("N")) {
                                                                            IsDivOption = "1";
                                                                            IsDivReinvest="N";
                                                                        } else if (DividendOptionFlag.equals("B")) {

                                                                            if(dividend_name.equals("Dividend Re-Investment")){
                                                                                IsDivOption = "1";
                                                                            }else if(dividend_name.equals("Dividend Payout")){
                                                                                IsDivOption = "2";
                                                                            }
                                                                            IsDivReinvest="B";
                                                                        }else if (DividendOptionFlag.equals("Z")) {
                                                                            IsDivOption = "0";
                                                                            IsDivReinvest="Z";
                                                                        }else {
                                                                            IsDivOption = "1";
                                                                            IsDivReinvest="";
                                                                        }

                                                                        // Same steps as the new-folio path, except that the
                                                                        // session marker is written after the cart insert.
                                                                        String col_min_purchase_amt = Min_purchase_amt.getText().toString();
                                                                        String col_min_puradditional_amt = Min_additional_amt.getText().toString();
                                                                        String col_amount_tobe_invested = amount_tobe_invested.getText().toString();

                                                                        if (session.Get_purchase_cart_flag().equals("false")){
                                                                            db.delete_cart_table();
                                                                        }
                                                                        db.insertPurchaseTransact(amc_code, amc_name, Client_id, Client_name, scheme_code, scheme_name, dividend_name, folio_number, col_min_purchase_amt, col_min_puradditional_amt, col_amount_tobe_invested,IsDivOption,IsDivReinvest);
                                                                        session.PutDistTransactionFactsheetFlag("factsheet");

                                                                        Transaction_Purchase_List_distributor purchase_list = new Transaction_Purchase_List_distributor();
                                                                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                                                        ft.replace(R.id.main_frame, purchase_list);
                                                                        ft.addToBackStack(null);
                                                                        ft.commit();
                                                                        ActionBar actionBar = ((MainActivity_distributor)getActivity()).getsupportactionbar();
                                                                        if (actionBar != null) {
                                                                            actionBar.setTitle("Purchase");
                                                                        }
                                                                    } else {
                                                                        // The message names the additional minimum, because
                                                                        // this branch serves existing folios.
                                                                        MinPurchase_Dialog_Error("Entered amount should be greater than or equal to Minimum Additional Purchase Amount.");
                                                                    }
                                                                }
                                                            } else {
                                                                // Reached when the typed scheme text is not in
                                                                // scheme_name_list.
                                                                if (scheme_compare_flag) {
                                                                    Alert_Scheme_match(getActivity());
                                                                }
                                                            }
                                                        } else {
                                                            // Reached when the typed AMC text is not in
                                                            // amc_name_list.
                                                            if (amc_compare_flag) {
                                                                Alert_AMC_match(getActivity());
                                                            }
                                                        }
                                                    } else {
                                                        // Reached when the client box text does not exactly
                                                        // match any client name.
                                                        if (client_name_compare_flag) {
                                                            Alert_Client_name_match(getActivity());
                                                        }
                                                    }
                                                }
                                            }
                                        }else {

                                            // Covers every flag other than "B", including the
                                            // empty flag before GetSchemeOption answers. The
                                            // dividend spinner is not checked here.
                                            if ((amount_tobe_invested.getText().toString() == "") || amount_tobe_invested.length() == 0) {
                                                amount_tobe_invested.setError("Please Enter Amount");
                                            }else {
                                                // Same client, AMC and scheme match chain as the
                                                // flag "B" path.
                                                for (int i = 0; i < client_name_list.size(); i++) {
                                                    if (Client_search.getText().toString().equals(client_name_list.get(i))) {
                                                        client_name_compare_flag = false;
                                                        break;
                                                    } else {
                                                        client_name_compare_flag = true;
                                                    }
                                                }
                                                if (client_name_compare_flag == false) {
                                                    for (int i = 0; i < amc_name_list.size(); i++) {
                                                        if (amc_search.getText().toString().equals(amc_name_list.get(i))) {
                                                            amc_compare_flag = false;
                                                            break;
                                                        } else {
                                                            amc_compare_flag = true;
                                                        }
                                                    }

                                                    if (amc_compare_flag == false) {
                                                        for (int i = 0; i < scheme_name_list.size(); i++) {
                                                            if (scheme_search.getText().toString().equals(scheme_name_list.get(i))) {
                                                                scheme_compare_flag = false;
                                                                break;
                                                            } else {
                                                                scheme_compare_flag = true;
                                                            }
                                                        }

                                                        if (scheme_compare_flag == false) {
                                                            amount_tobe_invested.setError(null);

                                                            // The folio decides the minimum in the same way as
                                                            // the flag "B" path.
                                                            if (folio_number.equals("New FolioNumber")) {
                                                                // Parsed as decimals, as in the flag "B" path. For
                                                                // example, "2500.5" against a minimum of "2500"
                                                                // passes.
                                                                if (Double.valueOf(amount_tobe_invested.getText().toString()) >= Double.valueOf(Min_purchase_amt.getText().toString())) {

                                                                    // The flag "B" case cannot be reached inside this
                                                                    // branch, so only Y, N, Z or the fallback apply.
                                                                    if (DividendOptionFlag.equals("Y")) {
                                                                        IsDivOption = "1";
                                                                        IsDivReinvest="Y";
                                                                    } else if (DividendOptionFlag.equals("N")) {
                                                                        IsDivOption = "1";
                                                                        IsDivReinvest="N";
                                                                    } else if (DividendOptionFlag.equals("B")) {

                                                                        if(dividend_name.equals("Dividend Re-Investment")){
                                                                            IsDivOption = "1";
                                                                        }else if(dividend_name.equals("Dividend Payout")){
                                                                            IsDivOption = "2";
                                                                        }
                                                                        IsDivReinvest="B";
                                                                    }else if (DividendOptionFlag.equals("Z")) {
                                                                        IsDivOption = "0";
                                                                        IsDivReinvest="Z";
                                                                    }else {
                                                                        IsDivOption = "1";
                                                                        IsDivReinvest="";
                                                                    }


                                                                    String col_min_purchase_amt = Min_purchase_amt.getText().toString();
                                                                    String col_min_puradditional_amt = Min_additional_amt.getText().toString();
                                                                    String col_amount_tobe_invested = amount_tobe_invested.getText().toString();

                                                                    // Same cart-flag rule: "false" clears the cart table
                                                                    // before the insert.
                                                                    if (session.Get_purchase_cart_flag().equals("false")){
                                                                        db.delete_cart_table();
                                                                    }

                                                                    session.PutDistTransactionFactsheetFlag("factsheet");
                                                                    db.insertPurchaseTransact(amc_code, amc_name, Client_id, Client_name, scheme_code, scheme_name, dividend_name, folio_number, col_min_purchase_amt, col_min_puradditional_amt, col_amount_tobe_invested,IsDivOption,IsDivReinvest);

                                                                    Transaction_Purchase_List_distributor purchase_list = new Transaction_Purchase_List_distributor();
                                                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                                                    ft.replace(R.id.main_frame, purchase_list);
                                                                    ft.addToBackStack(null);
                                                                    ft.commit();

                                                                    ActionBar actionBar = ((MainActivity_distributor)getActivity()).getsupportactionbar();
                                                                    if (actionBar != null) {
                                                                        actionBar.setTitle("Purchase");
                                                                    }
                                                                } else {
                                                                    MinPurchase_Dialog_Error("Entered amount should be greater than or equal to Minimum Purchase Amount.");
                                                                }
                                                            } else {
                                                                // Existing folio path: the amount is tested against
                                                                // the minimum additional amount.
                                                                if (Double.valueOf(amount_tobe_invested.getText().toString()) >= Double.valueOf(Min_additional_amt.getText().toString())) {

                                                                    if (DividendOptionFlag.equals("Y")) {
                                                                        IsDivOption = "1";
                                                                        IsDivReinvest="Y";
                                                                    } else if (DividendOptionFlag.equals("N")) {
                                                                        IsDivOption = "1";
                                                                        IsDivReinvest="N";
                                                                    } else if (DividendOptionFlag.equals("B")) {

                                                                        if(dividend_name.equals("Dividend Re-Investment")){
                                                                            IsDivOption = "1";
                                                                        }else if(dividend_name.equals("Dividend Payout")){
                                                                            IsDivOption = "2";
                                                                        }
                                                                        IsDivReinvest="B";
                                                                    }else if (DividendOptionFlag.equals("Z")) {
                                                                        IsDivOption = "0";
                                                                        IsDivReinvest="Z";
                                                                    }else {
                                                                        IsDivOption = "1";
                                                                        IsDivReinvest="";
                                                                    }


                                                                    String col_min_purchase_amt = Min_purchase_amt.getText().toString();
                                                                    String col_min_puradditional_amt = Min_additional_amt.getText().toString();
                                                                    String col_amount_tobe_invested = amount_tobe_invested.getText().toString();

                                                                    // Same cart-flag rule as the other three write
                                                                    // paths.
                                                                    if (session.Get_purchase_cart_flag().equals("false")){
                                                                        db.delete_cart_table();
                                                                    }
                                                                    db.insertPurchaseTransact(amc_code, amc_name, Client_id, Client_name, scheme_code, scheme_name, dividend_name, folio_number, col_min_purchase_amt, col_min_puradditional_amt, col_amount_tobe_invested,IsDivOption,IsDivReinvest);
                                                                    session.PutDistTransactionFactsheetFlag("factsheet");


                                                                    Transaction_Purchase_List_distributor purchase_list = new Transaction_Purchase_List_distributor();
                                                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                                                    ft.replace(R.id.main_frame, purchase_list);
                                                                    ft.addToBackStack(null);
                                                                    ft.commit();
                                                                    ActionBar actionBar = ((MainActivity_distributor)getActivity()).getsupportactionbar();
                                                                    if (actionBar != null) {
                                                                        actionBar.setTitle("Purchase");
                                                                    }
                                                                } else {
                                                                    MinPurchase_Dialog_Error("Entered amount should be greater than or equal to Minimum Additional Purchase Amount.");
                                                                }
                                                            }
                                                        } else {
                                                            // Scheme text mismatch alert for the non-"B" path.
                                                            if (scheme_compare_flag) {
                                                                Alert_Scheme_match(getActivity());
                                                            }
                                                        }
                                                    } else {
                                                        // AMC text mismatch alert for the non-"B" path.
                                                        if (amc_compare_flag) {
                                                            Alert_AMC_match(getActivity());
                                                        }
                                                    }
                                                } else {
                                                    // Client name mismatch alert for the non-"B" path.
                                                    if (client_name_compare_flag) {
                                                        Alert_Client_name_match(getActivity());
                                                    }
                                                }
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

        // The root view must be focusable and focused to receive key events, including the back
        // key handled below.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back produces both a down and an up event, and acting only on ACTION_UP runs the
                // navigation once per press.
                if (event.getAction() == KeyEvent.ACTION_UP  && keyCode == KeyEvent.KEYCODE_BACK ) {
                    //Back key pressed

                    DistRecommended_Funds recommend= new DistRecommended_Funds();
                    // Replaces this screen with DistRecommended_Funds without adding to the back
                    // stack, using the fragment manager that holds this fragment.
                    getFragmentManager().beginTransaction().replace(R.id.main_frame,recommend).commit();

                    ActionBar actionBar =  ((MainActivity_distributor)getActivity()).getsupportactionbar();
                    if (actionBar!=null){
                        actionBar.setTitle("Focused Funds");
                    }
                    // Returning true consumes the back event, so the activity's own back handling
                    // does not also run.
                    return  true;
                }
                // Other keys, and the down half of back, pass on to normal handling.
                return false;
            }
        });

        return v;
    }

    /**
     * Fetches the scheme's minimum amounts and writes them to the two labels. A non-cancellable,
     * untitled, transparent progress dialog blocks the screen until the reply.
     */
    private void GetMinAmount() {
        // Each call makes its own dialog, so overlapping calls stack dialogs, and each callback
        // dismisses only its own.
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        // The interface is built with the current scheme_code, so the result depends on the
        // session scheme read in onCreateView.
        retrofitInterface = getRetrofitInterface_Minimum_amounts(scheme_code);
        Call<TransactionPojo> call = retrofitInterface.GetMin_Pur_Additional_Amounts();
        // enqueue returns at once, and the labels keep their old values until a callback runs.
        call.enqueue(new Callback<TransactionPojo>() {
            @Override
            public void onResponse(Call<TransactionPojo> call, Response<TransactionPojo> response) {
                // The list is rebuilt on every reply, so it never keeps values from an earlier
                // scheme or folio.
                amount_list = new ArrayList<>();
                amount_list.clear();

                // The dialog is dismissed before the body check, so it closes on both the success
                // and error paths.
                pDialog.dismiss();

                // A response with no body, for example an HTTP error, is a failure.
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // F9 is stored at index 0 as the minimum purchase and F10 at index 1 as the
                // minimum additional amount. The labels get the same values.
                amount_list.add(0, response.body().getF9());
                amount_list.add(1, response.body().getF10());

                Min_purchase_amt.setText(response.body().getF9());
                Min_additional_amt.setText(response.body().getF10());
            }

            @Override
            public void onFailure(Call<TransactionPojo> call, Throwable t) {
                // On failure the labels are not changed and a connectionfail_tiles alert is shown.
                t.printStackTrace();
                pDialog.dismiss();
                connectionfail_tiles(getActivity());
            }
        });
    }

    /**
     * Shows a non-cancellable message with one OK button that only dismisses it. show() builds and
     * displays the dialog and returns it.
     */
    private android.app.AlertDialog MinPurchase_Dialog_Error(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        return  builder.show();
    }

    /**
     * Fetches the dividend option flag for amc_code and scheme_code, then sets DividendOptionFlag
     * and rebuilds the dividend spinner and its visibility.
     */
    private void GetSchemeOption() {
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = getRetrofitInterface_Header_Dividend_option(amc_code,scheme_code);
        Call<AssetsPojo> call = retrofitInterface.GetSchemeDividendOptionFlag();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                // Each reply starts a fresh option list, so options from an earlier client do not
                // stay.
                scheme_dividend_list = new ArrayList<>();
                scheme_dividend_list.clear();
                pDialog.dismiss();
                // Any exception in this block leads to the catch branch, for example a null body
                // or a reply with fewer than two entries. If the read on the next line throws,
                // DividendOptionFlag keeps its earlier value.
                try {
                    // The flag is read from the second entry (index 1) of the response array. That
                    // entry also decides the spinner below.
                    DividendOptionFlag = response.body().getArrayOfResponse().get(1).getDividendOptionFlag();
                    // Only "B" shows the section, with the placeholder plus "Dividend
                    // Re-Investment" and "Dividend Payout". Payment maps these to IsDivOption "1"
                    // and "2".
                    if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("B")) {
                        dividend_relative.setVisibility(View.VISIBLE);
                        scheme_dividend_list.add(0,"Select Div Option");
                        scheme_dividend_list.add(1,"Dividend Re-Investment");
                        scheme_dividend_list.add(2,"Dividend Payout");

                    } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("N")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0,"Select Div Option");
                        scheme_dividend_list.add(1,"Dividend Re-Investment");
                        scheme_dividend_list.add(2,"Dividend Payout");

                    }else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Z")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0,"Select Div Option");
                        scheme_dividend_list.add(1,"Dividend Re-Investment");

                    } else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Y")) {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0,"Select Div Option");

                    } else {
                        dividend_relative.setVisibility(View.GONE);
                        scheme_dividend_list.add(0,"Select Div Option");
                    }

                    // The array is filled in place, and spinnerdemo2 is called once per entry with
                    // the same array object.
                    dividend_array = new String[scheme_dividend_list.size()];
                    for (int i = 0; i < scheme_dividend_list.size(); i++) {
                        dividend_array[i] = scheme_dividend_list.get(i);
                        if (getActivity() != null) {
                            spinnerdemo2(getActivity(), dividend_spinner, dividend_array);
                        }
                    }
                }catch (Exception e){
                    // Falls back to a hidden section with only the placeholder.
                    dividend_relative.setVisibility(View.GONE);
                    scheme_dividend_list.add(0,"Select Div Option");

                    dividend_array = new String[scheme_dividend_list.size()];
                    for (int i = 0; i < scheme_dividend_list.size(); i++) {
                        dividend_array[i] = scheme_dividend_list.get(i);
                        if (getActivity() != null) {
                            spinnerdemo2(getActivity(), dividend_spinner, dividend_array);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                // This failure shows connectionfail, while the other two requests show
                // connectionfail_tiles.
                connectionfail(getActivity());
            }
        });
    }

    /**
     * Fetches the client's folio numbers for amc_code and Client_id and loads them into the folio
     * spinner.
     */
    private void GetFoliono(){
        final Dialog pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = getRetrofitInterface_Header_Folio_number(amc_code,Client_id);
        Call<AssetsPojo> call = retrofitInterface.GetFolioNumber();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                // foliono_list is reset to empty before the body is checked. The spinner keeps its
                // current adapter unless a non-empty list arrives.
                foliono_list = new ArrayList<>();
                foliono_list.clear();
                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // An empty reply leaves the spinner as set at client pick, with only "New
                // FolioNumber", so the new-folio minimum applies.
                if(response.body().getArrayOfResponse().size() > 0) {
                    // The server list replaces the entries as a whole, so the spinner then shows
                    // only the returned folio numbers.
                    foliono_list = response.body().getArrayOfResponse();

                    folio_array = new String[foliono_list.size()];
                    for (int i = 0; i < foliono_list.size(); i++) {
                        folio_array[i] = foliono_list.get(i).getFolioNumber();
                        if (getActivity() != null) {
                            // Each setAdapter can make the folio listener fire with the first
                            // folio, which starts another GetMinAmount request.
                            ArrayAdapter<String>  adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_folio, folio_array);
                            adapter.setDropDownViewResource(R.layout.spinner_item_folio);
                            folio_spinner.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                // The folio spinner keeps its current entries, and a connectionfail_tiles alert is
                // shown.
                t.printStackTrace();
                pDialog.dismiss();
                connectionfail_tiles(getActivity());
            }
        });
    }
}
