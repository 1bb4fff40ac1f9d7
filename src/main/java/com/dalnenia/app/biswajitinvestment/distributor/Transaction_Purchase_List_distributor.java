package com.dalnenia.app.biswajitinvestment.distributor;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.DatabaseHandler;
import com.dalnenia.app.biswajitinvestment.Purchase_Buy_POJO;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The distributor's purchase cart (title "Purchase"): lists the cart's rows and places the lumpsum
 * order of each through the purchase order call, as the distributor (UserType "1") for the row's
 * client, then shows the server's answers; each placed row leaves the cart, a refused one stays. The back
 * key returns to the screen that filled the cart, whose next row then joins this cart.
 */
public class Transaction_Purchase_List_distributor extends Fragment {
    DatabaseHandler db;
    SessionManager session;
    List<ContentValues> cart;
    View Place_order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        db = new DatabaseHandler(getActivity());
        session = new SessionManager(getActivity().getApplicationContext());
        session.PutPurchaseCartFlag("true");
        View view = inflater.inflate(R.layout.transaction_purchase_list_distributor, container, false);

        show(view);
        Place_order = view.findViewById(R.id.button2);
        Place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Place_order.setEnabled(false);
                placeOrder(0, new StringBuilder());
            }
        });

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    String filledBy = session.GetDistTransactionFactsheetFlag();
                    if (filledBy.equals("purchase")) {
                        back(new Transaction_Purchase_distributor(), "Purchase");
                        return true;
                    } else if (filledBy.equals("factsheet")) {
                        back(new DistRecommended_Funds(), "Focused Funds");
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    /** Reads the rows still in the cart table, which Place Order then orders, and lists them. */
    private void show(View view) {
        cart = db.getPurchaseCart();
        List<String> rows = new ArrayList<String>();
        for (ContentValues row : cart) {
            rows.add(row.getAsString("client_name") + "\n" + row.getAsString("scheme_name") + "\nFolio: "
                    + row.getAsString("folio_number") + "\nAmount: " + row.getAsString("amount"));
        }
        ((ListView) view.findViewById(R.id.list_cart)).setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /** Places the order of cart row i and then those of the rows after it; shows the answers once all have come. */
    private void placeOrder(final int i, final StringBuilder answers) {
        if (i == cart.size()) {
            new android.app.AlertDialog.Builder(getActivity()).setMessage(answers.toString().trim()).setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity_distributor) getActivity()).open(new Transact_now_distributor(), "Transact Now");
                        }
                    }).show();
            return;
        }
        ContentValues row = cart.get(i);
        String folio = row.getAsString("folio_number");
        String dsXml = "<DocumentElement><Test> <SCHEMECODE>" + row.getAsString("scheme_code") + "</SCHEMECODE><CAMSCODE>M21</CAMSCODE><AMCCODE>"
                + row.getAsString("amc_code") + "</AMCCODE><SIP>F</SIP><SIPMININVEST>500</SIPMININVEST><Frequency>Monthly</Frequency><MININVT>"
                + row.getAsString("min_purchase_amount") + "</MININVT><MutualFund></MutualFund><InvestmentMode>Lumpsum</InvestmentMode><Amount>"
                + row.getAsString("amount") + "</Amount><SIPEndDate>01/01/1900</SIPEndDate><FolioNumber>" + (folio.equals("New FolioNumber") ? "0" : folio)
                + "</FolioNumber><SIPStartDate>01/01/1900</SIPStartDate><DivOption>0</DivOption><FundType>Debt</FundType><IsDivOption>"
                + row.getAsString("is_div_option") + "</IsDivOption><IsDivReinvest>" + row.getAsString("is_div_reinvest") + "</IsDivReinvest></Test></DocumentElement>";
        String clientId = row.getAsString("client_id");
        Constant_Class.create(RetrofitInterface.class, "UserType", "1", "CompanyId", "1", "dsXml", dsXml, "ClientBasicInfoId", clientId,
                "UccCode", db.getDistributorUccCode(clientId).get(0), "IsBuySell", "P", "AllRedeem", "N")
                .GetPurchase_Buy_API().enqueue(new Callback<Purchase_Buy_POJO>() {
            @Override
            public void onResponse(Call<Purchase_Buy_POJO> call, Response<Purchase_Buy_POJO> response) {
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                answers.append(response.body().getMessage()).append("\n");
                if (response.body().getReturnStatus().contains("true")) {
                    db.deletePurchaseCartRow(row.getAsString("rowid"));
                }
                placeOrder(i + 1, answers);
            }

            @Override
            public void onFailure(Call<Purchase_Buy_POJO> call, Throwable t) {
                t.printStackTrace();
                Place_order.setEnabled(true);
                show(getView());
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }

    /** Goes back to the screen that filled the cart, in main_frame under its title, as the other screens' back keys do. */
    private void back(Fragment fragment, String title) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
        ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
