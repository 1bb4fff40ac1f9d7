/*
 * Collects a monthly SIP amount, a duration and an annual return rate, validates them, and opens
 * SIP_Results with the three values as string arguments. A back-key press on any of the three
 * inputs or on the root view replaces the screen with a fresh Calculator. Because none of these
 * replacements is added to the back stack, no transaction is recorded that could return to this
 * screen. The forward move to results is added to the back stack.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnenia.app.biswajitinvestment.R;

public class SIP_Inputs extends Fragment {

    /**
     * Bound in onCreateView; the key and click listeners registered there read them afterwards.
     */
    EditText edt_txt_ammount, edt_txt_time, edt_txt_return_rate;
    /**
     * Hold the text read on the most recent Calculate tap and are overwritten each time.
     */
    String Amount, Time, Returnrate;
    Button sip_calculate;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sip_inputs,container,false);

            // Runs before this fragment's view is attached, so it acts on whichever view in the
            // activity holds focus at that moment, such as one from the previous screen.
            hideSoftKeyboard();
            edt_txt_ammount = v.findViewById(R.id.edt_txt_ammount);
            edt_txt_time = v.findViewById(R.id.edt_txt_time);
            edt_txt_return_rate = v.findViewById(R.id.edt_txt_return_rate);

                sip_calculate = v.findViewById(R.id.sip_calculate);

        // A focused EditText receives key events before the root view does, so each input gets its
        // own back-key listener; otherwise pressing back while typing would skip the root view's
        // handler.
        edt_txt_ammount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is matched, so one back press, which sends both down and up
                // events, triggers a single replacement. Returning true consumes the event.
                if ((event.getAction() == KeyEvent.ACTION_UP)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    // A new Calculator replaces this screen without addToBackStack, so no
                    // back-stack entry is recorded for this step.
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, new Calculator()).commit();

                    return true;
                }
                else
                    return false;
            }
        });

        edt_txt_time.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_UP)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, new Calculator()).commit();
                    return true;
                }
                else
                    return false;
            }
        });

        edt_txt_return_rate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_UP)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, new Calculator()).commit();
                    return true;
                }
                else
                    return false;
            }
        });


            sip_calculate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Amount = edt_txt_ammount.getText().toString();
                    Time = edt_txt_time.getText().toString();
                    Returnrate = edt_txt_return_rate.getText().toString();

                    // Checks run in order amount, duration, rate, and stop at the first field with
                    // zero-length text; later empty fields get no error until the earlier ones are
                    // filled.
                    if(Amount != "" && Amount.length()!= 0) {
                        if (Time != "" && Time.length() != 0) {
                            if (Returnrate != "" && Returnrate.length() != 0) {
                                boolean validate = true;

                                // The rate must be a whole number between 1 and 100 inclusive: 12
                                // passes, while 0 or 101 set an error and stop the navigation.
                                // Amount and duration are only checked for being non-empty.
                                int rate = Integer.parseInt(Returnrate);
                                if(rate<=0 || rate>100){
                                    validate = false;
                                    edt_txt_return_rate.setError("Please enter valid rate");
                                }

                                if (validate) {

                                    // The keys "sip", "month" and "rate" must match the ones
                                    // SIP_Results reads with getArguments().getString. The
                                    // duration is stored under "month".
                                    Fragment fragment = new SIP_Results();
                                    Bundle b = new Bundle();
                                    b.putString("sip", Amount);
                                    b.putString("month", Time);
                                    b.putString("rate", Returnrate);
                                    fragment.setArguments(b);
                                    // Added to the back stack so that returning from results can
                                    // restore this screen.
                                    FragmentTransaction transaction = getActivity()
                                            .getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.main_frame, fragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();

                                }


                            }
                            else{
                                edt_txt_return_rate.setError("please enter rate");
                            }
                        }
                        else{
                            edt_txt_time.setError("Please enter duration");
                        }
                    }else{
                        edt_txt_ammount.setError("Please enter amount");
                    }
                }
            });



        // The root view must be focusable in touch mode and hold focus to receive key events,
        // including back, when no EditText is focused.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) )
                {
                    // Same back behaviour as the input fields: a fresh Calculator replaces the
                    // screen with nothing added to the back stack.
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, new Calculator()).commit();

                    return true;
                }
                else
                       return false;

            }
        } );
            return v;
    }

    /**
     * Returns without action when nothing has focus; otherwise it hides the keyboard for the
     * focused view's window.
     */
    public void hideSoftKeyboard() {
        if(getActivity().getCurrentFocus()!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken() , InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }
}
