/*
 * Binds a list of fund factsheets into an Android list view. Each row shows the scheme name, fund
 * type, and one- and three-year returns. Tapping a row, its Purchase button or its SIP button
 * first writes the row's scheme code, scheme name, AMC code and AMC name into the shared
 * SessionManager. A row tap then swaps in the scheme details fragment at once. The two buttons
 * first ask the onboarding service whether the BSE credentials are valid, and only then open the
 * purchase or SIP fragment. A failed check shows a dialog that can lead to a phone call, behind
 * the CALL_PHONE permission flow.
 */
package com.dalnenia.app.biswajitinvestment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.CheckBSEPassword_pojo;
import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.OnBoarding_RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.OnBoarding_constant_Class;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter keeps a reference to the caller's list and never copies or changes it, so the list's
 * size at each getCount call decides how many rows appear.
 */
public class Factsheet_Adapter  extends BaseAdapter {


    /**
     * The context must be a MainActivity. Navigation casts it to FragmentActivity and
     * MainActivity, the dialogs are built on it, and the permission request casts it to Activity.
     */
    Context context;
    List<ArrayOfResponse> factsheet_list;
     /**
      * The session is built on the application context and holds the transaction fields that every
      * click handler writes.
      */
     SessionManager session;
    /**
     * The service interface is assigned afresh on each credential check rather than once in the
     * constructor.
     */
    OnBoarding_RetrofitInterface onBoarding_retrofitInterface;

    public Factsheet_Adapter(Context context, List<ArrayOfResponse> factsheet_list) {
        this.context = context;
        this.factsheet_list = factsheet_list;
        session = new SessionManager(this.context.getApplicationContext());
        // Field initializers, including inflater = null below, run before this constructor body,
        // so this assignment is the value that sticks.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each adapter inflates its rows with an inflater from its own context.
     */
    private LayoutInflater inflater = null;

    @Override
    public int getCount() {
        // There is one row per list element, and the list must not be null.
        return factsheet_list.size();
    }

    @Override
    public Object getItem(int i) {
        // This returns the position itself, not the list element, so getItem(i) equals i; row data
        // is read straight from factsheet_list instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Each call inflates and binds a new row rather than reusing the view passed in, so the
        // holder only gathers this row's views for the binding below.
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.factsheet_item, null);

        holder.scheme_txt = rowView.findViewById(R.id.textView65);
        holder.fund_type_txt = rowView.findViewById(R.id.textView83);
        holder.year_return_txt = rowView.findViewById(R.id.textView69);
        holder.three_yr_return_txt = rowView.findViewById(R.id.textView84);
        holder.Purchase_btn = rowView.findViewById(R.id.button2);
        holder.Sip_btn = rowView.findViewById(R.id.button3);

        // The four texts come from the getters of the element at this position. Because position
        // is final, the click listeners below read that same element when tapped.
        holder.scheme_txt.setText(factsheet_list.get(position).getMutualFund());
        holder.fund_type_txt.setText(factsheet_list.get(position).getFundType());
        holder.year_return_txt.setText(factsheet_list.get(position).getOneYearReturn());
        holder.three_yr_return_txt.setText(factsheet_list.get(position).getThreeYearReturn());


        // Purchase and SIP write the same four session fields and differ only in the flag passed
        // to checkBSECredentials, which picks the fragment opened after a good check.
        holder.Purchase_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                session.PutTransact_SchemeCode(factsheet_list.get(position).getSCHEMECODE()); // PUT SCHEME CODE
                session.PutTransact_SchemeName(factsheet_list.get(position).getMutualFund()); // PUT SCHEME NAME
                session.PutTransact_AMCcode(factsheet_list.get(position).getAMCCODE()); // PUT AMC CODE
                session.PutTransact_AMCName(factsheet_list.get(position).getAMC()); //PUT AMC NAME


                checkBSECredentials("purchase");  // check bse credeital. if ok then goes redirect purchase fragment.
            }
        });


        holder.Sip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.PutTransact_SchemeCode(factsheet_list.get(position).getSCHEMECODE()); // PUT SCHEME CODE
                session.PutTransact_SchemeName(factsheet_list.get(position).getMutualFund()); // PUT SCHEME NAME
                session.PutTransact_AMCcode(factsheet_list.get(position).getAMCCODE()); // PUT AMC CODE
                session.PutTransact_AMCName(factsheet_list.get(position).getAMC()); //PUT AMC NAME



                checkBSECredentials("sip");  // check bse credeital. if ok then goes redirect sip fragment.
            }
        });

        // A tap on the row outside the buttons skips the credential check and opens the details
        // screen directly. The back stack entry lets Back return to this list.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.PutTransact_SchemeCode(factsheet_list.get(position).getSCHEMECODE()); // PUT SCHEME CODE
                session.PutTransact_SchemeName(factsheet_list.get(position).getMutualFund()); // PUT SCHEME NAME
                session.PutTransact_AMCcode(factsheet_list.get(position).getAMCCODE()); // PUT AMC CODE
                session.PutTransact_AMCName(factsheet_list.get(position).getAMC()); //PUT AMC NAME

                Factsheet_Scheme_details factsheet_scheme_details = new Factsheet_Scheme_details();
                FragmentTransaction factsheet_scheme_fragment = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                factsheet_scheme_fragment.replace(R.id.main_frame, factsheet_scheme_details);
                factsheet_scheme_fragment.addToBackStack(null);
                factsheet_scheme_fragment.commit();

                // Casting to MainActivity throws ClassCastException if the adapter was built with
                // any other context.
                ActionBar actionbar = ((MainActivity) context).getsupportactionbar();
                if (actionbar != null) {
                    actionbar.setTitle("Scheme Factsheet");
                }
            }
        });

        return rowView;
    }

    /**
     * Shows a blocking spinner and asks the onboarding service whether the stored BSE credentials
     * work. On flag "0" it opens the fragment named by str_click_flag, which must be "sip" or
     * "purchase"; any other value just closes the spinner.
     */
    private void checkBSECredentials(String str_click_flag) {
        final Dialog pDialog = new Dialog(context);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        // The spinner is not cancelable, so the user cannot tap it away while the call runs, and
        // each callback dismisses it.
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        onBoarding_retrofitInterface = OnBoarding_constant_Class.getRetrofitInterface_createClient();

        Call<CheckBSEPassword_pojo> call = onBoarding_retrofitInterface.checkBSECredeitnails();
        // Retrofit runs the call off the main thread and on Android delivers both callbacks on the
        // main thread, so the fragment transactions and dialogs below run on the UI thread.
        call.enqueue(new Callback<CheckBSEPassword_pojo>() {
            @Override
            public void onResponse(Call<CheckBSEPassword_pojo> call, Response<CheckBSEPassword_pojo> response) {
                pDialog.dismiss();
                try{

                    // A null body (a non-2xx response) or a null flag throws here, and the catch
                    // below shows that something went wrong. Only "0" counts as success; any
                    // other flag shows the expired-password dialog.
                    if(response.body().getFlag().equals("0")){



                        // Each case replaces the main frame, keeps the list on the back stack and
                        // sets the action bar title. A flag matching neither case leaves the
                        // screen as it is.
                        switch (str_click_flag){
                            case "sip":

                                Factsheet_sip factsheet_sip = new Factsheet_sip();
                                FragmentTransaction factsheet_sip_fragment = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                factsheet_sip_fragment.replace(R.id.main_frame, factsheet_sip);
                                factsheet_sip_fragment.addToBackStack(null);
                                factsheet_sip_fragment.commit();

                                ActionBar actionbar = ((MainActivity) context).getsupportactionbar();
                                if (actionbar != null) {
                                    actionbar.setTitle("SIP");
                                }

                                break;

                            case "purchase":

                                Factsheet_purchase factsheet_purchase = new Factsheet_purchase();
                                FragmentTransaction factsheet_purchase_fragment = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                factsheet_purchase_fragment.replace(R.id.main_frame, factsheet_purchase);
                                factsheet_purchase_fragment.addToBackStack(null);
                                factsheet_purchase_fragment.commit();

                                ActionBar actionbar1 = ((MainActivity) context).getsupportactionbar();
                                if (actionbar1 != null) {
                                    actionbar1.setTitle("Purchase");
                                }
                                break;
                        }
                    }


                    else {
                        showBSEPassword_ExpiredMessage();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception in the success path, including a failed context cast during
                    // navigation, ends in the generic error message.
                    Constant_Class.Something_wrong(context);
                }
            }

            @Override
            public void onFailure(Call<CheckBSEPassword_pojo> call, Throwable t) {
                t.printStackTrace();

                pDialog.dismiss();
            }
        });


    }



    /**
     * This non-cancelable alert appears when the credential check returns a flag other than "0".
     * OK just closes it, while Call Us closes it and starts the call flow.
     */
    private void showBSEPassword_ExpiredMessage() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Authentication failed.\nYou will not be able to make any transactions from this app" +
                ".\nThe BSE StAR MF account associated with this app could not be connected.");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Call Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Contact_us();
            }
        });
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton and the message view return the dialog's views only after show(), so the
        // styling must follow it. Both buttons and the message get 14.5sp text.
        Button CallUs_btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        CallUs_btn.setTextColor(context.getResources().getColor(R.color.half_black));
        CallUs_btn.setTextSize(14.5f);
        Button Ok_btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Ok_btn.setTextColor(context.getResources().getColor(R.color.Bluetext));
        Ok_btn.setTextSize(14.5f);
        TextView dialog_msg_txt = dialog.findViewById(android.R.id.message);
        dialog_msg_txt.setTextSize(14.5f);
    }

    /**
     * Places a direct call with ACTION_CALL, which dials without the dialer's confirmation and so
     * needs the CALL_PHONE runtime permission. Without that permission, the Ok button of an
     * explanation dialog requests it with code 1002, the code onRequestPermissionsResult matches.
     */
    private void Contact_us() {

        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted

            AlertDialog.Builder alert_builder = new AlertDialog.Builder(context);
            alert_builder.setMessage("Please grant permission to make a call.");
            alert_builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1002);

                }
            });

            alert_builder.show();
        }
        else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:5550100123"));
            context.startActivity(callIntent);
        }
    }


    /**
     * Handles only request code 1002 and ignores every other code. On a grant it runs Contact_us
     * again, which now passes the permission check and places the call. On a denial or an empty
     * result array it shows a notice instead.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1002: {
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:5550100123"));

                    Contact_us();

                } else {

                    AlertDialog.Builder alert_builder = new AlertDialog.Builder(context);
                    alert_builder.setMessage("Oops! Permission Denied.");
                    alert_builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                        }
                    });

                    alert_builder.show();
                }
                return;
            }
        }
    }



    /**
     * Groups one row's views while getView binds them; the holder is not stored on the row.
     */
    public class Holder{
        TextView scheme_txt;
        TextView fund_type_txt;
        TextView year_return_txt;
        TextView three_yr_return_txt;
        Button Purchase_btn;
        Button Sip_btn;
    }
}
