/*
 * Feeds an expandable list of fund holdings, each given as one '#'-delimited string: a group row
 * shows the client, scheme and rounded amounts, and its single child row shows details plus four
 * action areas (purchase, redeem, switch, SIP). Tapping an action first validates the client with
 * one Retrofit call. On a success message it saves the holding's identifiers to SessionManager and
 * runs a second call that checks credentials. Only when both pass does it replace the activity's
 * main_frame with the matching transaction fragment and retitle the action bar. Failures end in
 * alert dialogs, and a credential failure offers a phone call that may first need the CALL_PHONE
 * permission.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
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

/**
 * Group and child rows are built from the same list entry at fixed field positions. An entry must
 * split into at least 19 fields (indices 0 to 18), or the action handlers throw
 * ArrayIndexOutOfBoundsException when they index it.
 */
public class HolderAdapter1 extends BaseExpandableListAdapter {
    private boolean isParticular = false;
    Context context;
    /**
     * Held by reference, not copied, so the caller's later edits to this list appear on the next
     * redraw, and click handlers re-read their entry at tap time.
     */
    private ArrayList<String> holdreports;
    /**
     * Client id taken from field 15 of the most recently tapped record; the validation request is
     * built with it.
     */
    String Client_id;
    SessionManager session;
    RetrofitInterface retrofitInterface;
    OnBoarding_RetrofitInterface onBoarding_retrofitInterface;
    /**
     * Progress dialog of the most recent tap. Each tap replaces it, and the validation callbacks
     * dismiss whatever this field holds when they run.
     */
    Dialog pDialog;
    /**
     * Passed through unchanged into the session together with the other transaction values.
     */
    private String back_flag;

    public HolderAdapter1(Context context, ArrayList<String> HoldReportslist, boolean particular, String Back_flag) {
        this.context = context;
        this.holdreports = HoldReportslist;
        isParticular = particular;
        back_flag = Back_flag;
        // SessionManager gets the application context, while context itself is kept for dialogs,
        // for the casts to FragmentActivity and MainActivity, and for fragment transactions.
        session = new SessionManager(this.context.getApplicationContext());
    }

    @Override
    public int getGroupCount() {
        // One group per record; an empty list gives an empty view.
        return holdreports.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group expands to exactly one child, the detail panel for the same record, which is
        // why getChild returns the same string as getGroup.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return holdreports.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return holdreports.get(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child id is the child index, which is always 0 given one child per group.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int i, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // A new formatter is built per call, with en-IN grouping and no decimals. HALF_DOWN sends
        // exact halves toward zero and other values to the nearest: 2.5 shows as 2, 2.51 as 3, and
        // -2.5 as -2.
        NumberFormat formatter = NumberFormat.getInstance(new Locale("en", "in"));
        formatter.setRoundingMode(RoundingMode.HALF_DOWN);

        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(0);

        // Recycled rows skip inflation, and every field below is rewritten on each call, so no
        // value from a previously shown record lingers.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.holdingreport_group, null);
        }

        // Each holding record is a '#'-separated list of fields
        String[] holdsplit = holdreports.get(i).split("#");
        TextView tview = convertView.findViewById(R.id.textView2);
        // Field 14 is the value the action handlers save as the client name; field 0 is the one
        // they save as the scheme name.
        tview.setText(holdsplit[14]);
        TextView tview1 = convertView.findViewById(R.id.textView4);
        tview1.setText(holdsplit[0]);
        TextView tview2 = convertView.findViewById(R.id.textView6);
        // Fields 4, 5 and 3 must parse as doubles, or NumberFormatException escapes getGroupView.
        // For example, 10499.5 is displayed as 10,499.
        tview2.setText(formatter.format(Double.parseDouble(holdsplit[4])));
        TextView tview3 = convertView.findViewById(R.id.textView10);
        tview3.setText(formatter.format(Double.parseDouble(holdsplit[5])));
        TextView tview4 = convertView.findViewById(R.id.textView12);
        tview4.setText(formatter.format(Double.parseDouble(holdsplit[3])));

        return convertView;
    }

    @Override
    public View getChildView(final int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.holdingreport_item, null);
        }
        RelativeLayout dividend_relative = convertView.findViewById(R.id.relativeLayout7);
        RelativeLayout dividend_paid_relative = convertView.findViewById(R.id.relativeLayout8);
        // Split again rather than cached, so the child always reflects the current list entry.
        String[] holdsplit = holdreports.get(i).split("#");
        TextView tview = convertView.findViewById(R.id.texthd1);
        tview.setText(holdsplit[6]);
        TextView tview1 = convertView.findViewById(R.id.texthd4);
        tview1.setText(holdsplit[1]);
        TextView tview2 = convertView.findViewById(R.id.texthd3);
        tview2.setText(holdsplit[2]);
        TextView tview3 = convertView.findViewById(R.id.texthd10);
        tview3.setText(holdsplit[8]);

        // Compared as text, so only the exact string "0" hides the dividend row. A value such as
        // "0.00" keeps it visible and is shown as is.
        if (holdsplit[10].equals("0")) {
            dividend_relative.setVisibility(View.GONE);
        } else {
            dividend_relative.setVisibility(View.VISIBLE);
            // tview3 is reused to fill a different TextView inside the now-visible row.
            tview3 = convertView.findViewById(R.id.texthd20);
            tview3.setText(holdsplit[10]);
        }

        // Same exact-"0" rule for field 11, controlling the paid-dividend row.
        if (holdsplit[11].equals("0")) {
            dividend_paid_relative.setVisibility(View.GONE);
        } else {
            dividend_paid_relative.setVisibility(View.VISIBLE);
            tview3 = convertView.findViewById(R.id.textView21);
            tview3.setText(holdsplit[11]);
        }

        TextView tview4 = convertView.findViewById(R.id.textView23);
        tview4.setText(holdsplit[12]);

        TextView tview5 = convertView.findViewById(R.id.textView25);
        tview5.setText(holdsplit[13]);

        // Listeners are reattached on every bind. Because they capture position i, a recycled
        // view's action areas always act on the record it currently displays.
        RelativeLayout purchase_relative = convertView.findViewById(R.id.purchase_relative);
        RelativeLayout redeem_relative = convertView.findViewById(R.id.redeem_relative);
        RelativeLayout switch_relative = convertView.findViewById(R.id.switch_relative);
        RelativeLayout sip_relative = convertView.findViewById(R.id.sip_relative);

        purchase_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is re-read at tap time; fields 0, 1 and 14 to 18 are the values saved
                // on success.
                final String[] lstSplit = holdreports.get(i).split("#");
                Client_id = lstSplit[15];

                // The cast requires context to be a FragmentActivity. The dialog is not
                // cancelable, so the user waits for the network result.
                pDialog = new Dialog((FragmentActivity) context);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.progress_bar);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();

                // The validation request is built for this client id. enqueue runs it off the main
                // thread, and Retrofit delivers the callback back on the main thread.
                retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                Call<AssetsPojo> call = retrofitInterface.GetUccValidate();
                call.enqueue(new Callback<AssetsPojo>() {
                    @Override
                    public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                        // Success is found by a substring match on the server message. A null body
                        // (an error status) or a null message is treated as a failed connection.
                        if (response.body() == null || response.body().getMessage() == null) { // nothing to read: handled as a failed call
                            // Routing through onFailure reuses its dismiss-and-notify path, so an
                            // error status looks to the user like a connection failure.
                            onFailure(call, new IOException("HTTP " + response.code()));
                        } else if (response.body().getMessage().contains("UccCode found.")) {
                            pDialog.dismiss();

                            // The holding's identifiers go into the session before the credential
                            // check starts, so they are saved before any transaction screen opens.
                            // The mapping is: client id from field 15, client name from 14, AMC
                            // code from 17, AMC name from 16, scheme code from 18, scheme name
                            // from 0, and folio from 1.
                            session.PutTransact_Clientid(lstSplit[15]);
                            session.PutTransact_Clientname(lstSplit[14]);
                            session.PutTransact_AMCcode(lstSplit[17]);
                            session.PutTransact_AMCName(lstSplit[16]);
                            session.PutTransact_SchemeCode(lstSplit[18]);
                            session.PutTransact_SchemeName(lstSplit[0]);
                            session.PutTransact_FolioNumber(lstSplit[1]);
                            session.PutTransact_BackFlag(back_flag);

                            // This string chooses the destination screen in checkBSECredentials
                            // and must match one of its cases there.
                            checkBSECredentials("purchase");
                        } else {
                            pDialog.dismiss();
                            // Any other server message is shown to the user unchanged.
                            Alert_Transaction(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AssetsPojo> call, Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Constant_Class.connectionfail(context);
                    }
                });
            }
        });

        // Same two-step flow as purchase; only the "redeem" action string passed on differs.
        redeem_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] lstSplit = holdreports.get(i).split("#");
                Client_id = lstSplit[15];

                pDialog = new Dialog((FragmentActivity) context);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.progress_bar);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();

                retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                Call<AssetsPojo> call = retrofitInterface.GetUccValidate();
                call.enqueue(new Callback<AssetsPojo>() {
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

                            // Leads to the redeem screen (index 3) once credentials pass.
                            checkBSECredentials("redeem");
                        } else {
                            pDialog.dismiss();
                            Alert_Transaction(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AssetsPojo> call, Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Constant_Class.connectionfail(context);
                    }
                });
            }
        });
        // Same flow again, ending in the switch screen.
        switch_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] lstSplit = holdreports.get(i).split("#");
                Client_id = lstSplit[15];

                pDialog = new Dialog((FragmentActivity) context);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.progress_bar);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();

                retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                Call<AssetsPojo> call = retrofitInterface.GetUccValidate();
                call.enqueue(new Callback<AssetsPojo>() {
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

                            // Leads to the switch screen (index 1) once credentials pass.
                            checkBSECredentials("switch");

                        } else {
                            pDialog.dismiss();
                            Alert_Transaction(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AssetsPojo> call, Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Constant_Class.connectionfail(context);
                    }
                });
            }
        });
        // Same flow again, ending in the SIP screen.
        sip_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] lstSplit = holdreports.get(i).split("#");
                Client_id = lstSplit[15];

                pDialog = new Dialog((FragmentActivity) context);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.progress_bar);
                pDialog.setCancelable(false);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.show();

                retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
                Call<AssetsPojo> call = retrofitInterface.GetUccValidate();
                call.enqueue(new Callback<AssetsPojo>() {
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

                            // Leads to the SIP screen (index 0) once credentials pass.
                            checkBSECredentials("sip");

                        } else {
                            pDialog.dismiss();
                            Alert_Transaction(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AssetsPojo> call, Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Constant_Class.connectionfail(context);
                    }
                });
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Taps on the child row are not reported as selections; only the four action areas
        // respond, each through its own listener.
        return false;
    }


    /**
     * Shows msg in a non-cancelable dialog that closes only through OK. The shown dialog is
     * returned, but the callers here ignore it.
     */
    private AlertDialog Alert_Transaction(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder((FragmentActivity) context);
        builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        });
        builder.create();

        return builder.show();
    }

    /**
     * Second gate after client validation. A flag of "0" from the server opens the screen named by
     * clickFlag; any other flag shows the credentials alert instead.
     */
    private void checkBSECredentials(final String clickFlag) {
        // A local dialog, separate from the pDialog field, so later taps that overwrite the field
        // do not affect its dismissal.
        final Dialog pDialog = new Dialog(context);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        onBoarding_retrofitInterface = OnBoarding_constant_Class.getRetrofitInterface_createClient();
        Call<CheckBSEPassword_pojo> call = onBoarding_retrofitInterface.checkBSECredeitnails();
        call.enqueue(new Callback<CheckBSEPassword_pojo>() {
            @Override
            public void onResponse(Call<CheckBSEPassword_pojo> call, Response<CheckBSEPassword_pojo> response) {
                // Dismissed before the body is read, so the spinner closes on every response path.
                pDialog.dismiss();
                // A null body makes getFlag throw. The catch turns that, and any other error in
                // the navigation below, into the generic error message.
                try {
                    if (response.body().getFlag().equals("0")) {
                        int checkFlag = -1;

                        // Maps the action string to an index. An unknown string leaves -1, no case
                        // below matches, and nothing opens.
                        switch (clickFlag) {
                            case "sip":
                                checkFlag = 0;
                                break;
                            case "switch":
                                checkFlag = 1;
                                break;
                            case "purchase":
                                checkFlag = 2;
                                break;
                            case "redeem":
                                checkFlag = 3;
                                break;
                        }

                        switch (checkFlag) {
                            case 0:
                                Transaction_sip_by_scheme transaction_sip_by_scheme = new Transaction_sip_by_scheme();
                                // Replaces main_frame and adds the change to the back stack, so
                                // Back returns to this list. The title update needs context to be
                                // a MainActivity; otherwise the ClassCastException is caught below
                                // after the fragment is already committed.
                                android.support.v4.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.main_frame, transaction_sip_by_scheme);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                ActionBar Sipactionbar = ((MainActivity) context).getsupportactionbar();
                                if (Sipactionbar != null) {
                                    String Title = "SIP";
                                    Sipactionbar.setTitle(Title);
                                }

                                break;
                            case 1:
                                Transaction_switch_by_schemes transaction_switch_by_schemes = new Transaction_switch_by_schemes();
                                // Same replace-and-back-stack sequence, for the switch screen.
                                android.support.v4.app.FragmentTransaction fragmentTransaction1 = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction1.replace(R.id.main_frame, transaction_switch_by_schemes);
                                fragmentTransaction1.addToBackStack(null);
                                fragmentTransaction1.commit();
                                ActionBar Switchactionbar = ((MainActivity) context).getsupportactionbar();
                                if (Switchactionbar != null) {
                                    String Title = "Switch";
                                    Switchactionbar.setTitle(Title);
                                }

                                break;
                            case 2:
                                Transaction_purchase_by_scheme transaction_purchase_by_scheme = new Transaction_purchase_by_scheme();
                                // Same sequence, for the purchase screen.
                                android.support.v4.app.FragmentTransaction fragmentTransaction2 = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction2.replace(R.id.main_frame, transaction_purchase_by_scheme);
                                fragmentTransaction2.addToBackStack(null);
                                fragmentTransaction2.commit();
                                ActionBar Purchaseactionbar = ((MainActivity) context).getsupportactionbar();
                                if (Purchaseactionbar != null) {
                                    String Title = "Purchase";
                                    Purchaseactionbar.setTitle(Title);
                                }
                                break;
                            case 3:
                                Transaction_redeem_by_scheme transaction_redeem_by_scheme = new Transaction_redeem_by_scheme();
                                // Same sequence, for the redeem screen.
                                android.support.v4.app.FragmentTransaction fragmentTransaction3 = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction3.replace(R.id.main_frame, transaction_redeem_by_scheme);
                                fragmentTransaction3.addToBackStack(null);
                                fragmentTransaction3.commit();
                                ActionBar Redeemactionbar = ((MainActivity) context).getsupportactionbar();
                                if (Redeemactionbar != null) {
                                    String Title = "Redeem";
                                    Redeemactionbar.setTitle(Title);
                                }
                                break;
                        }
                    } else {
                        // A non-"0" flag blocks the transaction and explains why.
                        showBSEPassword_ExpiredMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Constant_Class.Something_wrong(context);
                }
            }

            @Override
            public void onFailure(Call<CheckBSEPassword_pojo> call, Throwable t) {
                // A network failure here only closes the spinner; no message is shown to the user.
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Tells the user that transactions cannot be made and offers Call Us, which leads to
     * Contact_us.
     */
    private void showBSEPassword_ExpiredMessage() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);

        alertDialogBuilder.setMessage("Authentication failed.\nYou will not be able to make any transactions from this app.\nThe BSE StAR MF account associated with this app could not be connected.");

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Call Us",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Contact_us();
                    }
                });

        // Not cancelable, so the user must pick one of the two buttons.
        alertDialogBuilder.setCancelable(false);
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // getButton returns the buttons only after show(), so this styling has to come after it.
        final Button NegaButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        NegaButton.setTextColor(context.getResources().getColor(R.color.half_black));
        NegaButton.setTextSize(14.5f);
        final Button PosButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        PosButton.setTextColor(context.getResources().getColor(R.color.Bluetext));
        PosButton.setTextSize(14.5f);
        // android.R.id.message is the framework's message TextView inside the alert, found so its
        // size matches the buttons.
        final TextView alerttext = alertDialog.findViewById(android.R.id.message);
        alerttext.setTextSize(14.5f);
    }

    private void Contact_us() {
        // Without CALL_PHONE the call cannot start. An explanation dialog is shown instead, and
        // its Ok requests the permission with request code 1002.
        if (ActivityCompat.checkSelfPermission((FragmentActivity) context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            android.support.v7.app.AlertDialog.Builder alertdialogbuilder = new android.support.v7.app.AlertDialog.Builder((FragmentActivity) context);
            alertdialogbuilder.setMessage("Please grant permission to make a call.");
            alertdialogbuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            ActivityCompat.requestPermissions((FragmentActivity) context, new String[]{Manifest.permission.CALL_PHONE}, 1002);
                        }
                    });
            alertdialogbuilder.show();
        } else {
            // ACTION_CALL dials at once without the dialer's confirmation, which is why the
            // permission check above is needed.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:5550100123"));
            context.startActivity(callIntent);
        }
    }

    /**
     * Handles only request code 1002, the one Contact_us uses; other codes fall through the switch
     * untouched.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1002:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:5550100123"));
                    // Calling Contact_us again now passes the permission check and places the
                    // call.
                    Contact_us();

                } else {
                    // Denied: a notice is shown and no call is placed.
                    android.support.v7.app.AlertDialog.Builder alertdialogbuilder = new android.support.v7.app.AlertDialog.Builder((FragmentActivity) context);
                    alertdialogbuilder.setMessage("Oops! Permission Denied. ");
                    alertdialogbuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertdialogbuilder.show();
                }
                break;
        }
    }
}
