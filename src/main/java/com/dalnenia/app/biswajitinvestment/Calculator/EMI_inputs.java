/*
 * Collects a loan amount, a term in years and a rate, checks them and, when all three have text
 * and the rate is at most 100, passes them as strings to an EMI_Results fragment. That fragment
 * goes into main_frame with a back-stack entry. The root view and each of the three fields share
 * the same back-key handling, which swaps in a new Calculator fragment without a back-stack entry.
 * The root view is made focusable and asks for focus so the back key reaches a listener even when
 * no field is focused.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnenia.app.biswajitinvestment.R;

public class EMI_inputs extends Fragment {
    EditText edt_txt_ammount,edt_txt_year,edt_txt_rate;
    Button emi_calculate;
    /**
     * Hold the text read by the calculate button; each click overwrites them, and they are only
     * used to fill the results bundle.
     */
    String Amount,Years,Rate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.emi_inputs, container, false);
        // Runs before the fields are looked up and hides a keyboard left open by whichever view
        // had focus before this screen was built.
        hideSoftKeyboard();
        edt_txt_ammount=v.findViewById(R.id.edt_txt_ammount);
        edt_txt_year=v.findViewById(R.id.edt_txt_year);
        edt_txt_rate=v.findViewById(R.id.edt_txt_rate);
        emi_calculate=v.findViewById(R.id.emi_calculate);

        // The rate field gets a filter built with the bounds 0.0 and 100.0; the click handler
        // below still rejects rates above 100 on its own.
        edt_txt_rate.setFilters(new InputFilter[]{ new CustomRangeInputFilter(0.0,100.0)});
        // A focused EditText receives key events before the root view does, so each field repeats
        // the back-key handling that is set on the root view.
        edt_txt_ammount.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP runs the swap once per press, and returning true
                // consumes the event so the activity's own back handling does not also run.
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) )
                {
                    Fragment fragment = new Calculator();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // The replace is not added to the back stack, so this input screen is dropped
                    // rather than kept under the Calculator.
                    fragmentTransaction.replace(R.id.main_frame, fragment);

                    fragmentTransaction.commit();

                    return true;
                }
                return false;
            }
        } );
        edt_txt_year.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) )
                {
                    Fragment fragment = new Calculator();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, fragment);

                    fragmentTransaction.commit();

                    return true;
                }
                return false;
            }
        } );
        edt_txt_rate.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) )
                {
                    Fragment fragment = new Calculator();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, fragment);

                    fragmentTransaction.commit();

                    return true;
                }
                return false;
            }
        } );
        emi_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Years= edt_txt_year.getText().toString();
                Rate= edt_txt_rate.getText().toString();
                Amount= edt_txt_ammount.getText().toString();
                // Checks run in field order and stop at the first empty field, so at most one
                // error shows per click and the screen does not change.
                if(Amount=="" || Amount.length()==0){
                    edt_txt_ammount.setError("Please enter amount");
                }else if(Years=="" || Years.length()==0) {
                    edt_txt_year.setError("Please enter year");
                }else if(Rate=="" || Rate.length()==0){
                    edt_txt_rate.setError("please enter rate");
                }else if(Double.parseDouble(Rate)>100){
                    edt_txt_rate.setError("Please enter valid rate");
                }else {
                    Fragment myFragment = new EMI_Results();
                    Bundle bundle = new Bundle();
                    // The keys years, rate and amount are what the results fragment must read
                    // back; the values stay as raw text.
                    bundle.putString("years", Years);
                    bundle.putString("rate", Rate);
                    bundle.putString("amount", Amount);

                    myFragment.setArguments(bundle);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.main_frame, myFragment);

                    // Unlike the back-key handlers, this transaction is kept on the back stack, so
                    // popping it restores this input screen.
                    ft.addToBackStack(null);
                    // Commit the transaction
                    ft.commit();
                }
            }
        });
        // Giving the root view focus in touch mode lets its key listener receive the back key
        // while no field has focus.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) )
                {
                    Fragment fragment = new Calculator();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, fragment);

                    fragmentTransaction.commit();

                    return true;
                }
                return false;
            }
        } );
        return v;
    }
    public void hideSoftKeyboard() {
        // The window token comes from the focused view, so when nothing has focus the call is
        // skipped and the keyboard is left as it is.
        if (getActivity().getCurrentFocus()!= null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
