/*
 * Transaction menu fragment with four tiles: purchase, SIP, switch and redeem. Whether the switch
 * and redeem tiles are visible comes from two session flags read once when the view is built. A
 * tile tap first checks the network, records the tile in str_click_flag and passes it to
 * checkBSECredentials. That method shows a blocking progress dialog and asks the server whether
 * the account credentials are valid. On a flag of "0" it replaces main_frame with the matching
 * transaction fragment; any other flag shows an authentication-failed dialog whose Call Us button
 * leads to a permission check and a phone call. The back key swaps the Dashboard back in.
 */
package com.dalnenia.app.biswajitinvestment;

import android.Manifest;
import android.app.Dialog;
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
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.CheckBSEPassword_pojo;
import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.OnBoarding_RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.OnBoarding_constant_Class;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Transact_now extends Fragment {
    RelativeLayout Purchase_relativelayout, Redeem_relativelayout, SIP_relativelayout, Switch_relativelayout;
    LinearLayout linear_purchase, linear_sip, linear_switch, linear_layout_parent, linear_redeem;
    SessionManager session;
    /**
     * Last tile tapped; each click listener sets it before calling checkBSECredentials, whose
     * switch matches these same four strings.
     */
    String str_click_flag = "";

    /**
     * Request code sent with the CALL_PHONE request and matched in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_CALL = 1002;
    String str_switchFlag = "",str_redeemFlag = "";
    OnBoarding_RetrofitInterface onBoarding_retrofitInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        session = new SessionManager(getActivity().getApplicationContext());
        final View view = inflater.inflate(R.layout.transact_now, container, false);

        Purchase_relativelayout = view.findViewById(R.id.relative1);
        Redeem_relativelayout = view.findViewById(R.id.relative4);
        SIP_relativelayout = view.findViewById(R.id.relative2);
        Switch_relativelayout = view.findViewById(R.id.relative3);

        linear_purchase = view.findViewById(R.id.linear_purchase);

        linear_sip = view.findViewById(R.id.linear_sip);
        linear_switch = view.findViewById(R.id.linear_switch);
        linear_redeem = view.findViewById(R.id.linear_redeem);

        // Both flags are compared as strings, where "0" hides a tile and "1" shows it.
        str_redeemFlag = session.GetClientRedeemFlag();
        str_switchFlag = session.GetClientSwitchFlag();

        // hide both switch and redeem
        if(str_switchFlag.equals("0") && str_redeemFlag.equals("0"))
        {
            linear_redeem.setVisibility(View.GONE);
            linear_switch.setVisibility(View.GONE);
        }

        // show only switch
        else if(str_switchFlag.equals("1") && str_redeemFlag.equals("0")){
            linear_switch.setVisibility(View.VISIBLE);
            linear_redeem.setVisibility(View.GONE);
        }

        // show only redeem
        else if(str_switchFlag.equals("0") && str_redeemFlag.equals("1")){
            linear_switch.setVisibility(View.GONE);
            linear_redeem.setVisibility(View.VISIBLE);
        }

        // show both switch and redeem
        else{
            linear_switch.setVisibility(View.VISIBLE);
            linear_redeem.setVisibility(View.VISIBLE);
        }

        // The host activity is cast to MainActivity to reach its action bar; a null bar just
        // leaves the title unchanged.
        ActionBar actionbar = ((MainActivity) getActivity()).getsupportactionbar();
        if (actionbar != null) {
            actionbar.setTitle("Transact Now");
        }


        Purchase_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant_Class.isNetworkAvailable(getActivity())) {
                    // Only the purchase tile resets the cart flag to "false" before the credential
                    // check.
                    session.PutPurchaseCartFlag("false");
                    str_click_flag = "purchase";
                    checkBSECredentials(str_click_flag);

                } else {
                    Constant_Class.connectionfail_tiles(getActivity());
                }
            }
        });

        Redeem_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Constant_Class.isNetworkAvailable(getActivity())) {
                    str_click_flag = "redeem";
                    checkBSECredentials(str_click_flag);

                } else {
                    Constant_Class.connectionfail_tiles(getActivity());
                }
            }
        });

        SIP_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant_Class.isNetworkAvailable(getActivity())) {
                    str_click_flag = "sip";
                    checkBSECredentials(str_click_flag);

                } else {
                    Constant_Class.connectionfail_tiles(getActivity());
                }
            }
        });
        Switch_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant_Class.isNetworkAvailable(getActivity())) {
                    str_click_flag = "switch";
                    checkBSECredentials(str_click_flag);

                } else {
                    Constant_Class.connectionfail_tiles(getActivity());
                }
            }
        });
        // The root view must be focusable and hold focus, or it would not receive the key events
        // handled below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each back press once instead of on both the
                // down and up events.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Dashboard replaces this menu without a back stack entry, and returning true
                    // keeps the activity from also handling the same press.
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, new Dashboard()).commit();
                    ActionBar actionbar = ((MainActivity) getActivity()).getsupportactionbar();
                    if (actionbar != null) {
                        actionbar.setTitle("Dashboard");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    /**
     * Each call creates its own progress dialog; because it is not cancelable, the user cannot tap
     * another tile until one of the callbacks dismisses it.
     */
    private void checkBSECredentials(final String str_click_flag) {
        final Dialog pDialog = new Dialog(getContext());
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
                pDialog.dismiss();
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    // Handing the same call to onFailure reuses its path, which dismisses the
                    // already closed dialog again and shows the connection message.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                try {

                    // Only "0" counts as valid; any other flag, including an empty one, shows the
                    // failure message. A null flag throws and is only printed.
                    if (response.body().getFlag().equals("0")) {

                        // A click flag outside the four cases navigates nowhere and leaves the
                        // menu showing.
                        switch (str_click_flag) {
                            case "sip":
                                // Every case follows the same steps: replace main_frame, add the
                                // change to the back stack so back returns to this menu, commit,
                                // then retitle the action bar.
                                Transaction_SIP SIPfragment = new Transaction_SIP();
                                FragmentTransaction fragmentTransactionSIP = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransactionSIP.replace(R.id.main_frame, SIPfragment); // fragment container id in first parameter is the  container(Main layout id) of Activity
                                fragmentTransactionSIP.addToBackStack(null);  // this will manage backstack
                                fragmentTransactionSIP.commit();
                                ActionBar actionbar_sip = ((MainActivity) getActivity()).getsupportactionbar();
                                if (actionbar_sip != null) {
                                    actionbar_sip.setTitle("SIP");
                                }
                                break;

                            case "switch":
                                Transaction_Switch fragment = new Transaction_Switch();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.main_frame, fragment); // fragment container id in first parameter is the  container(Main layout id) of Activity
                                fragmentTransaction.addToBackStack(null);  // this will manage backstack
                                fragmentTransaction.commit();
                                ActionBar actionbar = ((MainActivity) getActivity()).getsupportactionbar();
                                if (actionbar != null) {
                                    actionbar.setTitle("Switch");
                                }
                                break;

                            case "purchase":
                                Transaction_Purchase fragmentPurchase = new Transaction_Purchase();
                                FragmentTransaction fragmentTransactionPurchase = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransactionPurchase.replace(R.id.main_frame, fragmentPurchase); // fragment container id in first parameter is the  container(Main layout id) of Activity
                                fragmentTransactionPurchase.addToBackStack(null);  // this will manage backstack
                                fragmentTransactionPurchase.commit();
                                ActionBar actionbarPurchase = ((MainActivity) getActivity()).getsupportactionbar();
                                if (actionbarPurchase != null) {
                                    actionbarPurchase.setTitle("Purchase");
                                }
                                break;

                            case "redeem":
                                Transaction_Redeem fragmentRedeem = new Transaction_Redeem();
                                FragmentTransaction fragmentTransactionRedeem = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransactionRedeem.replace(R.id.main_frame, fragmentRedeem); // fragment container id in first parameter is the  container(Main layout id) of Activity
                                fragmentTransactionRedeem.addToBackStack(null);  // this will manage backstack
                                fragmentTransactionRedeem.commit();
                                ActionBar actionbarRedeem = ((MainActivity) getActivity()).getsupportactionbar();
                                if (actionbarRedeem != null) {
                                    actionbarRedeem.setTitle("Redeem");
                                }
                                break;
                        }
                    }
                   else
                    {
                        showBSEPassword_ExpiredMessage();
                    }
                }
                catch (Exception e) {
                    // Errors here are only printed; the progress dialog was already dismissed at
                    // the top of onResponse.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CheckBSEPassword_pojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                // Same tile-level connection message that an offline tap shows.
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
    }
    /**
     * Non-cancelable dialog: OK only closes it, while Call Us closes it and starts the call flow.
     */
    private void showBSEPassword_ExpiredMessage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Authentication failed." + "\n"+"You will not be able to make any transactions from this app." + "\n"+"The BSE StAR MF account associated with this app could not be connected.");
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
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

        // The buttons and message view are looked up after show(), once the dialog's views exist;
        // both buttons and the message text are set to 14.5.
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.half_black));
        negativeButton.setTextSize(14.5f);


        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.Bluetext));
        positiveButton.setTextSize(14.5f);

        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(14.5f);
    }
    /**
     * Without CALL_PHONE, an explanation dialog is shown and its OK asks for the permission with
     * MY_PERMISSIONS_REQUEST_CALL. With the permission granted, ACTION_CALL dials the support
     * number directly, without opening the dialer first.
     */
    private void Contact_us() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Please grant permission to make a call.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL);
                }
            });
            builder.show();
        } else {
            Intent intent=new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:5550100000"));
            startActivity(intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only this fragment's request code is handled; any other code falls through the switch
        // with no action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent=new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:5550100000"));
                    // Calling Contact_us again re-checks the permission, now granted, and places
                    // the call from there.
                    Contact_us();
                } else {
                    // permission denied
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Oops! Permission Denied.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                return;
            }
        }
    }


}
