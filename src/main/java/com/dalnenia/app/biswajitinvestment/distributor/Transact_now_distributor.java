/*
 * Shows four transaction tiles (purchase, redeem, SIP, switch) inside the distributor's main
 * activity and sends each tap through one remote credential check before any navigation. A tap
 * first tests connectivity, then stores the tile's key in str_click_flag and passes it to
 * checkBSECredentials. That method enqueues an asynchronous Retrofit call behind a blocking
 * progress dialog. A response flag of "0" swaps R.id.main_frame to the matching transaction
 * fragment and sets the action bar title; any other flag opens an authentication-failed alert. The
 * hardware back key replaces this screen with the dashboard.
 */
package com.dalnenia.app.biswajitinvestment.distributor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.CheckBSEPassword_pojo;
import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.OnBoarding_RetrofitInterface;
import com.dalnenia.app.biswajitinvestment.ClientOnBoarding.OnBoarding_constant_Class;
import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Assumes the host is MainActivity_distributor, because every title change casts getActivity() to
 * it; any other host throws ClassCastException.
 */
public class Transact_now_distributor extends Fragment   {

    /**
     * The four tile containers, bound in onCreateView to relative1, relative4, relative2 and
     * relative3 in that order.
     */
    RelativeLayout Purchase_relativelayout,Redeem_relativelayout,SIP_relativelayout, Switch_relativelayout;
    SessionManager session;
    OnBoarding_RetrofitInterface onBoarding_retrofitInterface;
    /**
     * Key of the last tapped tile. The callback reads the final parameter of checkBSECredentials
     * rather than this field, so a later tap cannot change the branch of a request already sent.
     */
    String str_click_flag="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before any click listener is attached, because the purchase handler writes to
        // the session on its first tap.
        session = new SessionManager(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.transact_now_distributor,
                container, false);

        Purchase_relativelayout = view.findViewById(R.id.relative1);
        Redeem_relativelayout = view.findViewById(R.id.relative4);
        SIP_relativelayout = view.findViewById(R.id.relative2);
        Switch_relativelayout = view.findViewById(R.id.relative3);


        // The null check guards against a host activity that has no support action bar.
        ActionBar supportactionbar=((MainActivity_distributor)getActivity()).getsupportactionbar();
        if(supportactionbar!=null)
            supportactionbar.setTitle("Transact Now");

        //************Purchase functionality after tiles click ********************//
        Purchase_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the app shows connectionfail_tiles and returns. It sends no
                // request and opens no progress dialog.
                if(Constant_Class.isNetworkAvailable(getActivity())) {
                    // Only the purchase tile resets the purchase cart flag to "false" before the
                    // check, so each new purchase starts with that flag cleared; the other tiles
                    // leave it unchanged.
                    session.PutPurchaseCartFlag("false");
                    str_click_flag="purchase";
                    checkBSECredentials(str_click_flag);
                }
                else
                    Constant_Class.connectionfail_tiles(getActivity());

            }
        });

        //************Redeem functionality after tiles click ********************//
        Redeem_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constant_Class.isNetworkAvailable(getActivity())) {
                    str_click_flag="redeem";
                    checkBSECredentials(str_click_flag);

                }else
                    Constant_Class.connectionfail_tiles(getActivity());


            }
        });


        //************SIP functionality after tiles click ********************//
        SIP_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constant_Class.isNetworkAvailable(getActivity())) {
                    str_click_flag="sip";
                    checkBSECredentials(str_click_flag);

                }else
                    Constant_Class.connectionfail_tiles(getActivity());

            }
        });


        //************Switch functionality after tiles click ********************//
        Switch_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constant_Class.isNetworkAvailable(getActivity())) {
                    str_click_flag="switch";
                    checkBSECredentials(str_click_flag);

                }else
                    Constant_Class.connectionfail_tiles(getActivity());

            }
        });


        //*************** After click on physical BACK button ***********************************//
        view.setFocusableInTouchMode(true);
        // The root view must be focusable and must hold focus, or the key listener below never
        // receives the back key.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Only ACTION_UP is handled, so one press triggers one replacement;
                    // ACTION_DOWN returns false. The dashboard replaces this fragment without
                    // addToBackStack, so back from the dashboard does not return here.
                    if(event.getAction() == KeyEvent.ACTION_UP)
                    {
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_frame, new Distributor_Dashboard())
                                .commit();
                        ActionBar supportactionbar=((MainActivity_distributor)getActivity()).getsupportactionbar();
                        if(supportactionbar!=null)
                            supportactionbar.setTitle("Dashboard");
                        return true;
                    }
                    else
                        return false;
                }
                else
                    return false;
            }
        });


        return view;
    }

 /**
  * Blocks the screen with a progress dialog, fetches a Retrofit interface and enqueues the
  * credential check. Both onResponse and onFailure dismiss the dialog. The flag is final so the
  * anonymous callback can read it.
  */
 private void checkBSECredentials(final String str_click_flag) {
        //***************Progress bar show*************************
        final Dialog pDialog = new Dialog(getContext());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        // A non-cancelable dialog stops the user from dismissing it and tapping another tile while
        // a request is pending.
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();


        // A fresh interface is fetched for each tap and stored in the field, replacing the
        // previous one.
        onBoarding_retrofitInterface = OnBoarding_constant_Class.getRetrofitInterface_createClient();
        onBoarding_retrofitInterface.checkBSECredeitnails().enqueue(new Callback<CheckBSEPassword_pojo>() {
            @Override
            public void onResponse(Call<CheckBSEPassword_pojo> call, Response<CheckBSEPassword_pojo> response) {
                //***************Progress bar dismiss*************************
                pDialog.dismiss();
                // A non-2xx response has a null body, and a detached fragment returns null from
                // getActivity(). Either case throws inside this block. The exception is only
                // printed, so the dialog closes with no navigation and no message.
                try {
                    // "0" means the credentials were accepted. For example, a body flag of "1"
                    // skips the switch and shows the expired-password alert.
                    if (response.body().getFlag().equals("0"))
                    {
                        // Each case replaces main_frame, adds the transaction to the back stack
                        // and sets the matching title. With addToBackStack(null), back from a
                        // transaction screen pops to this tile screen. A key that matches no case
                        // does nothing.
                        switch (str_click_flag)
                        {
                            case "sip":
                            {
                                Transaction_SIP_distributor obj = new Transaction_SIP_distributor();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.main_frame, obj);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                ActionBar supportactionbar=((MainActivity_distributor)getActivity()).getsupportactionbar();
                                if(supportactionbar!=null)
                                    supportactionbar.setTitle("SIP");
                                break;
                            }
                            case "switch":
                            {
                                Transaction_Switch_distributor obj = new Transaction_Switch_distributor();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.main_frame, obj);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                ActionBar supportactionbar=((MainActivity_distributor)getActivity()).getsupportactionbar();
                                if(supportactionbar!=null)
                                    supportactionbar.setTitle("Switch");
                                break;
                            }
                            case "purchase":
                            {
                                // Reached only for "purchase", after the tap handler has already
                                // reset the cart flag in the session.
                                Transaction_Purchase_distributor obj = new Transaction_Purchase_distributor();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.main_frame, obj);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                ActionBar supportactionbar=((MainActivity_distributor)getActivity()).getsupportactionbar();
                                if(supportactionbar!=null)
                                    supportactionbar.setTitle("Purchase");
                                break;
                            }
                            case "redeem":
                            {
                                Transaction_Redeem_distributor obj = new Transaction_Redeem_distributor();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.main_frame, obj);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                                ActionBar supportactionbar=((MainActivity_distributor)getActivity()).getsupportactionbar();
                                if(supportactionbar!=null)
                                    supportactionbar.setTitle("Redeem");
                                break;
                            }
                        }

                    }
                    else
                    {
                        showBSEPassword_ExpiredMessage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<CheckBSEPassword_pojo> call, Throwable t) {
                // A network or parsing failure is only logged. The user sees the progress dialog
                // close with no message.
                t.printStackTrace();
                //***************Progress bar dismiss*************************
                pDialog.dismiss();
            }
        });
    }

    /**
     * Builds and shows a non-cancelable alert whose only button is OK. The user cannot dismiss it
     * by tapping outside or pressing back.
     */
    private void showBSEPassword_ExpiredMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final String message = "Authentication failed. \nThe BSE StAR MF account associated with this app could not be connected. \nPlease ensure that you can login to the account on www.bsestarmf.in\nUpdate the same Username, Member ID and Password in the web version of the platform. Go to Settings > BSE credentials.";
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton and the message TextView exist only after show(); called earlier, they return
        // null and the styling calls would throw.
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Applies the Bluetext colour and the 14.5 text size to the OK button.
        pbutton.setTextColor(getResources().getColor(R.color.Bluetext));
        pbutton.setTextSize(14.5f);
        // The dialog's own text view is found through the platform id android.R.id.message so its
        // font can match the button's size.
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setTextSize(14.5f);
    }

    /**
     * Returns a created but unshown exit confirmation; the caller must call show().
     */
    private AlertDialog AskOption()
    {
        return new AlertDialog.Builder(getActivity())
                //set title and message
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // "Yes" starts the device home screen instead of finishing the activity,
                        // so the app moves to the background rather than closing.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        // FLAG_ACTIVITY_NEW_TASK makes the home screen open in its own task
                        // instead of being pushed onto this app's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" only closes the dialog and leaves the current screen as it was.
                        dialog.dismiss();
                    }
                })
                .create();

    }

}
