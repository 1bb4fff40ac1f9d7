/*
 * Shows '#'-separated holding records in an expandable list, with one group row per record and a
 * single child row of detail holding four action areas. Tapping purchase, redeem, switch or sip
 * splits the record again, shows a blocking spinner and asks a UCC validation service about the
 * client code at index 15. On success the record's client, AMC, scheme and folio fields plus
 * back_flag go into SessionManager. checkBSECredentials then asks a second service and, when its
 * flag is "0", swaps main_frame for the chosen transaction fragment. Other outcomes end in message
 * dialogs, and one of them offers a phone call that needs the CALL_PHONE permission.
 */
package com.dalnenia.app.biswajitinvestment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.CheckBSEPassword_pojo;
import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.OnBoarding_RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.OnBoarding_constant_Class;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Family_Hybrid_Adapter extends BaseExpandableListAdapter {


    /**
     * Must be the hosting FragmentActivity, and a MainActivity once a transaction screen opens,
     * because it is cast to both when showing dialogs, committing fragments and setting the action
     * bar title.
     */
    Context context;
    /**
     * Each entry is one record whose fields are joined by '#'. Views and tap handlers read fixed
     * positions: group rows need at least 15 fields, and tap handlers read up to index 18, so they
     * need at least 19.
     */
    private ArrayList<String> holdreports;
    private boolean isParticular;
    /**
     * Built again on every tap for the client being validated, replacing the interface from the
     * previous tap.
     */
    RetrofitInterface retrofitInterface;
    /**
     * Set from field 15 of the tapped record just before validation and passed to the factory that
     * builds the validation interface.
     */
    String Client_id;
    /**
     * Copied unchanged into the session before any transaction screen opens.
     */
    private String back_flag;
    /**
     * Built from the application context; it receives the tapped record's transaction fields once
     * validation succeeds.
     */
    SessionManager session;
    /**
     * Progress dialog shared by the four tap handlers. It is non-cancelable, so it blocks further
     * taps until the validation callback dismisses it.
     */
    Dialog pDialog;

    OnBoarding_RetrofitInterface onBoarding_retrofitInterface;

    public Family_Hybrid_Adapter(Context context, ArrayList<String> holdreports, boolean isParticular,String back_flag) {
        this.context = context;
        // Stores the list itself, not a copy; each view and each tap reads it again by position.
        this.holdreports = holdreports;
        this.isParticular = isParticular;
        this.back_flag = back_flag;
        session = new SessionManager(this.context.getApplicationContext());
    }

    @Override
    public int getGroupCount() {
        // One group per record; an empty list shows no rows.
        return holdreports.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every record has exactly one detail row, whatever its content.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return holdreports.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child shows the same record as its group, so both methods return the same string.
        return holdreports.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 here, because each group has a single child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Uses the Indian English locale with no decimals and HALF_DOWN rounding, so 2500.5 shows
        // as 2,500 and 2500.6 shows as 2,501. The formatter is built on every call.
        Locale locale = new Locale("en", "in");
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(0);

        // Inflates only when the list passes in no recycled row; a recycled row already has this
        // layout and just gets new text.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.family_hybrid_group, null);
        }


        // split drops trailing empty fields, so a record that ends in empty values gives a shorter
        // array, and reading index 14 then throws.
        String split[] = holdreports.get(groupPosition).split("#");

        TextView textView2 = view.findViewById(R.id.textView2);
        // Field 14 is the value later stored as the client name, and field 0 below is the value
        // stored as the scheme name.
        textView2.setText(split[14]);

        TextView textView4 = view.findViewById(R.id.textView4);
        textView4.setText(split[0]);

        TextView textView6 = view.findViewById(R.id.textView6);
        // Fields 4, 5 and 3 must parse as numbers; a blank or non-numeric value makes
        // Double.parseDouble throw NumberFormatException, and the row is not drawn.
        textView6.setText(numberFormat.format(Double.parseDouble(split[4])));

        TextView textView10 = view.findViewById(R.id.textView10);
        textView10.setText(numberFormat.format(Double.parseDouble(split[5])));


        TextView textView12 = view.findViewById(R.id.textView12);
        textView12.setText(numberFormat.format(Double.parseDouble(split[3])));


        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Same recycling rule as the group row: inflate only when no row is handed in.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.family_hybrid_item, null);
        }


        RelativeLayout dividend_relative = view.findViewById(R.id.relativeLayout7);
        RelativeLayout dividend_paid_relative = view.findViewById(R.id.relativeLayout8);

        // Read on each bind, so a recycled row picks up this group's record instead of the one it
        // last showed.
        String[] splitStr = holdreports.get(groupPosition).split("#");

        TextView texthd1 = view.findViewById(R.id.texthd1);
        // Field 6, then field 1 (stored as the folio number), field 2 and field 8 appear as plain
        // text, without the number formatting used in the group row.
        texthd1.setText(splitStr[6]);


        TextView texthd4 = view.findViewById(R.id.texthd4);
        texthd4.setText(splitStr[1]);

        TextView texthd3 = view.findViewById(R.id.texthd3);
        texthd3.setText(splitStr[2]);


        TextView texthd10 = view.findViewById(R.id.texthd10);
        texthd10.setText(splitStr[8]);


        /* Hide these rows when their value is 0 */

        if (splitStr[10].equals("0")) {
            // Both branches set visibility because rows are recycled: a row hidden for one record
            // would stay hidden for the next unless made visible again. The row hides only when
            // field 10 is exactly "0", so "0.0" or "00" still shows it.
            dividend_relative.setVisibility(View.GONE);
        } else {
            dividend_relative.setVisibility(View.VISIBLE);
            TextView texthd20 = view.findViewById(R.id.texthd20);
            // The text is written only when the row shows; a hidden row keeps whatever text it
            // last held.
            texthd20.setText(splitStr[10]);
        }


        // Same rule for field 11 and its own row.
        if (splitStr[11].equals("0")) {
            dividend_paid_relative.setVisibility(View.GONE);
        } else {
            dividend_paid_relative.setVisibility(View.VISIBLE);
            TextView textView21 = view.findViewById(R.id.textView21);
            textView21.setText(splitStr[11]);
        }


        TextView textView23 = view.findViewById(R.id.textView23);
        // Fields 12 and 13 are always shown.
        textView23.setText(splitStr[12]);


        TextView textView25 = view.findViewById(R.id.textView25);
        textView25.setText(splitStr[13]);


        /* These relative layouts start the transaction flows */

        RelativeLayout purchase_relative = view.findViewById(R.id.purchase_relative);
        RelativeLayout redeem_relative = view.findViewById(R.id.redeem_relative);
        RelativeLayout switch_relative = view.findViewById(R.id.switch_relative);
        RelativeLayout sip_relative = view.findViewById(R.id.sip_relative);

        // The four handlers below differ only in the flag they pass to checkBSECredentials, so a
        // change to the validation or session steps has to be made in all four.
        purchase_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Split at tap time from the captured group position, so the handler uses the
                // record at that position when tapped, not when the row was bound.
                final String[] lstSplit = holdreports.get(groupPosition).split("#");
                Client_id = lstSplit[15];

                // The cast requires a FragmentActivity. The spinner is non-cancelable and its
                // window background is transparent, so back cannot close it, and every path of the
                // callback below has to dismiss it.
                pDialog = new Dialog((FragmentActivity) context);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.progress_bar);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();

                // A new interface is built for each tap, using this record's client code.
                retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                // enqueue runs the request off the main thread and Retrofit on Android delivers
                // the callback on the main thread, so the dialogs and session writes below run on
                // the UI thread.
                retrofitInterface.GetUccValidate().enqueue(new Callback<AssetsPojo>() {
                    @Override
                    public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {

                        if (response.body() == null || response.body().getMessage() == null) { // nothing to read: handled as a failed call
                            // Routing through onFailure reuses its dismissal and
                            // connection-failure notice, so an error status with no body ends the
                            // same way as a network error.
                            onFailure(call, new IOException("HTTP " + response.code()));
                        } else if (response.body().getMessage().contains("UccCode found.")) {
                            // The check is a substring match on the server message, so any message
                            // containing "UccCode found." counts as success. This spinner closes
                            // before checkBSECredentials opens its own.
                            pDialog.dismiss();

                            // Record layout for the transaction: 15 client id, 14 client name, 17
                            // AMC code, 16 AMC name, 18 scheme code, 0 scheme name, 1 folio
                            // number.
                            session.PutTransact_Clientid(lstSplit[15]);
                            session.PutTransact_Clientname(lstSplit[14]);
                            session.PutTransact_AMCcode(lstSplit[17]);
                            session.PutTransact_AMCName(lstSplit[16]);
                            session.PutTransact_SchemeCode(lstSplit[18]);
                            session.PutTransact_SchemeName(lstSplit[0]);
                            session.PutTransact_FolioNumber(lstSplit[1]);
                            session.PutTransact_BackFlag(back_flag);

                            // The session is written before the credential check, so it holds this
                            // record's details even if the check then fails.
                            checkBSECredentials("purchase");

                        } else {
                            pDialog.dismiss();
                            // Any other server message is shown word for word in a dialog, and
                            // nothing is saved.
                            Alert_Transaction(response.body().getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<AssetsPojo> call, Throwable t) {
                        // Covers network errors and the empty-body case routed above; the user
                        // sees the shared connection-failure notice.
                        t.printStackTrace();
                        pDialog.dismiss();
                        Constant_Class.connectionfail(context);
                    }
                });

            }
        });

        // Same flow as purchase, ending in the redeem screen.
        redeem_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String[] lstSplit = holdreports.get(groupPosition).split("#");
                Client_id = lstSplit[15];

                pDialog = new Dialog((FragmentActivity) context);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.progress_bar);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();

                retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                retrofitInterface.GetUccValidate().enqueue(new Callback<AssetsPojo>() {
                    @Override
                    public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {

                        if (response.body() == null || response.body().getMessage() == null) { // nothing to read: handled as a failed call
                            onFailure(call, new IOException("HTTP " + response.code()));
                        } else if (response.body().getMessage().contains("UccCode found.")) {
                            pDialog.dismiss();

                            session.PutTransact_Clientid(lstSplit[15]);
                            session.PutTransact_Clientname(lstSplit[14]);
                            session.PutTransact_AMCcode(lstSplit[17]);
                            session.PutTransact_AMCName(lstSplit[16]);
                            session.PutTransact_SchemeCode(lstSplit[18]);
                            session.PutTransact_SchemeName(lstSplit[0]);
                            session.PutTransact_FolioNumber(lstSplit[1]);
                            session.PutTransact_BackFlag(back_flag);

                            // The flag must match a case label in checkBSECredentials, or nothing
                            // opens.
                            checkBSECredentials("redeem");

                        } else {
                            pDialog.dismiss();
                            Alert_Transaction(response.body().getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<AssetsPojo> call, Throwable t) {
                        t.printStackTrace();
                        pDialog.dismiss();
                        Constant_Class.connectionfail(context);
                    }
                });

            }
        });

        // Same flow as purchase, ending in the switch screen.
        switch_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String[] lstSplit = holdreports.get(groupPosition).split("#");
                Client_id = lstSplit[15];

                pDialog = new Dialog((FragmentActivity) context);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.progress_bar);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();

                retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                retrofitInterface.GetUccValidate().enqueue(new Callback<AssetsPojo>() {
                    @Override
                    public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {

                        if (response.body() == null || response.body().getMessage() == null) { // nothing to read: handled as a failed call
                            onFailure(call, new IOException("HTTP " + response.code()));
                        } else if (response.body().getMessage().contains("UccCode found.")) {
                            pDialog.dismiss();

                            session.PutTransact_Clientid(lstSplit[15]);
                            session.PutTransact_Clientname(lstSplit[14]);
                            session.PutTransact_AMCcode(lstSplit[17]);
                            session.PutTransact_AMCName(lstSplit[16]);
                            session.PutTransact_SchemeCode(lstSplit[18]);
                            session.PutTransact_SchemeName(lstSplit[0]);
                            session.PutTransact_FolioNumber(lstSplit[1]);
                            session.PutTransact_BackFlag(back_flag);

                            checkBSECredentials("switch");

                        } else {
                            pDialog.dismiss();
                            Alert_Transaction(response.body().getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<AssetsPojo> call, Throwable t) {
                        t.printStackTrace();
                        pDialog.dismiss();
                        Constant_Class.connectionfail(context);
                    }
                });

            }
        });

        // Same flow as purchase, ending in the SIP screen.
        sip_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String[] lstSplit = holdreports.get(groupPosition).split("#");
                Client_id = lstSplit[15];

                pDialog = new Dialog((FragmentActivity) context);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.progress_bar);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();

                retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                retrofitInterface.GetUccValidate().enqueue(new Callback<AssetsPojo>() {
                    @Override
                    public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {

                        if (response.body() == null || response.body().getMessage() == null) { // nothing to read: handled as a failed call
                            onFailure(call, new IOException("HTTP " + response.code()));
                        } else if (response.body().getMessage().contains("UccCode found.")) {
                            pDialog.dismiss();

                            session.PutTransact_Clientid(lstSplit[15]);
                            session.PutTransact_Clientname(lstSplit[14]);
                            session.PutTransact_AMCcode(lstSplit[17]);
                            session.PutTransact_AMCName(lstSplit[16]);
                            session.PutTransact_SchemeCode(lstSplit[18]);
                            session.PutTransact_SchemeName(lstSplit[0]);
                            session.PutTransact_FolioNumber(lstSplit[1]);
                            session.PutTransact_BackFlag(back_flag);

                            checkBSECredentials("sip");

                        } else {
                            pDialog.dismiss();
                            Alert_Transaction(response.body().getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<AssetsPojo> call, Throwable t) {
                        t.printStackTrace();
                        pDialog.dismiss();
                        Constant_Class.connectionfail(context);
                    }
                });

            }
        });


        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; the detail row responds only through the click listeners on
        // its four action areas.
        return false;
    }


    /** For UCC Validation ***/

    private AlertDialog Alert_Transaction(String msg){

        // Built on the activity and set non-cancelable, so the dialog closes only through OK.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((FragmentActivity) context);

        alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.create();
        // show() both builds and displays the dialog, and the displayed dialog is returned.
        return alertDialogBuilder.show();
    }


    /** Checks the BSE credentials, then opens the chosen transaction screen **/
    private void checkBSECredentials(final String clickFlag) {

        // Local spinner, separate from the field the tap handlers use; both callbacks close it
        // before any result is read.
        final Dialog pDialog = new Dialog(context);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        // Unlike the validation call, this request is built without a client argument.
        onBoarding_retrofitInterface = OnBoarding_constant_Class.getRetrofitInterface_createClient();
        onBoarding_retrofitInterface.checkBSECredeitnails().enqueue(new Callback<CheckBSEPassword_pojo>() {
            @Override
            public void onResponse(Call<CheckBSEPassword_pojo> call, Response<CheckBSEPassword_pojo> response) {

                pDialog.dismiss();

                try {

                    // Flag "0" opens the chosen screen, and any other flag shows the failure
                    // dialog. A missing body or flag throws NullPointerException, which the catch
                    // below turns into the generic error message.
                    if (response.body().getFlag().equals("0")) {

                        // clickFlag comes from one of the four tap handlers; an unknown value
                        // reaches default and nothing opens.
                        switch (clickFlag) {

                            case "sip":

                                Transaction_sip_by_scheme sip_frag = new Transaction_sip_by_scheme();
                                // Replacing main_frame and adding to the back stack lets back
                                // return to this list. The title change casts the context to
                                // MainActivity and skips a null action bar.
                                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.main_frame, sip_frag);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();

                                ActionBar actionBar = ((MainActivity) context).getsupportactionbar();
                                if (actionBar != null) {
                                    actionBar.setTitle("SIP");
                                }

                                break;

                            case "switch":

                                // Same pattern for the switch screen, titled Switch.
                                Transaction_switch_by_schemes switch_frag = new Transaction_switch_by_schemes();
                                FragmentTransaction fragmentTransaction1 = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction1.replace(R.id.main_frame, switch_frag);
                                fragmentTransaction1.addToBackStack(null);
                                fragmentTransaction1.commit();

                                ActionBar actionBar1 = ((MainActivity) context).getsupportactionbar();
                                if (actionBar1 != null) {
                                    actionBar1.setTitle("Switch");
                                }

                                break;

                            case "purchase":

                                // Same pattern for the purchase screen, titled Purchase.
                                Transaction_purchase_by_scheme purchase_frag = new Transaction_purchase_by_scheme();
                                FragmentTransaction fragmentTransaction2 = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction2.replace(R.id.main_frame, purchase_frag);
                                fragmentTransaction2.addToBackStack(null);
                                fragmentTransaction2.commit();

                                ActionBar actionBar2 = ((MainActivity) context).getsupportactionbar();
                                if (actionBar2 != null) {
                                    actionBar2.setTitle("Purchase");
                                }
                                break;

                            case "redeem":

                                // Same pattern for the redeem screen, titled Redeem.
                                Transaction_redeem_by_scheme redeem_frag = new Transaction_redeem_by_scheme();
                                FragmentTransaction fragmentTransaction3 = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction3.replace(R.id.main_frame, redeem_frag);
                                fragmentTransaction3.addToBackStack(null);
                                fragmentTransaction3.commit();

                                ActionBar actionBar3 = ((MainActivity) context).getsupportactionbar();
                                if (actionBar3 != null) {
                                    actionBar3.setTitle("Redeem");
                                }

                                break;

                            default:
                                break;
                        }

                    } else {
                       // Shown for every flag other than "0", whatever value the service returns.
                       showBSEPassword_ExpiredMessage();
                    }

                } catch (Exception e) {
                    // Also catches exceptions thrown inside the fragment steps, such as a failed
                    // MainActivity cast, and reports them the same way.
                    e.printStackTrace();
                    Constant_Class.Something_wrong(context);
                }

            }

            @Override
            public void onFailure(Call<CheckBSEPassword_pojo> call, Throwable t) {
                // The spinner closes and the trace is printed; no dialog is shown on this path.
                t.printStackTrace();
                pDialog.dismiss();
            }

        });

    }

    private void showBSEPassword_ExpiredMessage() {
        // Built on the adapter's context and non-cancelable, so the user must press one of its two
        // buttons.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

        builder.setMessage("Authentication failed.\n" +
                "You will not be able to make any transactions from this app.\n" +
                "The BSE StAR MF account associated with this app could not be connected.");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("Call Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses first, then starts the call flow, which may show its own permission
                // dialog.
                Contact_us();
            }
        });

        builder.setCancelable(false);
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Buttons and the message view are styled only after show(), because an AlertDialog
        // creates them when shown and getButton returns null before that.
        Button alertcancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        alertcancel.setTextColor(context.getResources().getColor(R.color.half_black));
        alertcancel.setTextSize(14.5f);

        Button alertok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        alertok.setTextColor(context.getResources().getColor(R.color.Bluetext));
        alertok.setTextSize(14.5f);

        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(14.5f);
    }

    // contact us  //

    private void Contact_us() {

        // Returns PERMISSION_GRANTED or PERMISSION_DENIED for the app as a whole.
        int permissionCheck = ActivityCompat.checkSelfPermission((FragmentActivity) context,
                Manifest.permission.CALL_PHONE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Explains first, then asks. Request code 1002 must match the case handled in
            // onRequestPermissionsResult.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder((FragmentActivity) context);
            builder.setMessage("Please grant permission to make a call.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {

                    ActivityCompat.requestPermissions((FragmentActivity) context, new String[]{Manifest.permission.CALL_PHONE},
                            1002);

                }

            });

            builder.show();

        } else {

            // ACTION_CALL places the call without a dialer confirmation step, which is why it runs
            // only once CALL_PHONE is granted.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:5550100100"));
            context.startActivity(intent);
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Only request code 1002 is handled; any other code passes through the switch with no
        // effect.
        switch (requestCode) {
            case 1002:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:5550100100"));

                    // Contact_us checks the permission again, finds it granted, and places the
                    // call from its else branch.
                    Contact_us();

                } else {
                    // Reached on denial and also when the request was cancelled and the result
                    // arrays came back empty.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder((FragmentActivity) context);
                    builder.setMessage("Oops! Permission Denied. ");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    builder.show();

                }

                break;
        }
    }
}
