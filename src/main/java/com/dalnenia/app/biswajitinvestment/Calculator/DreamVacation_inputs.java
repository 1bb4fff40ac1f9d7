/*
 * Collects the five dream-vacation inputs from text fields. On Calculate, it checks them and
 * passes them as strings in a Bundle to a new DreamVacation_Result, which replaces the content of
 * main_frame with a back-stack entry. Checking stops at the first empty field in a fixed order
 * (saving, cost, years, inflation, return) and only then limits both rates to at most 100. A back
 * key press replaces the screen with a new Calculator, with no back-stack entry. This happens
 * whether the focus is on the root view or on any of the five fields.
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
import android.widget.ImageView;

import com.dalnenia.app.biswajitinvestment.R;

public class DreamVacation_inputs extends Fragment {
    EditText edt_txt_current_saving;
    EditText edt_txt_vacation;
    EditText edt_txt_year;
    EditText edt_txt_inflation_rate;
    EditText edt_txt_return_rate;
    Button dream_vac_calculate;
    /**
     * Text is read fresh from the fields on every Calculate click.
     */
    String CurrentSaving,VacationCost,Years,InflationRate,Returnrate;
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.dream_vacation_input, container, false);

        // Hides the keyboard for whichever view in the activity holds focus when this view is
        // created.
        hideSoftKeyboard();

        imageView=rootView.findViewById(R.id.imageView);
        edt_txt_current_saving=rootView.findViewById(R.id.edt_txt_current_saving);
        edt_txt_vacation=rootView.findViewById(R.id.edt_txt_vacation);
        edt_txt_year=rootView.findViewById(R.id.edt_txt_year);
        edt_txt_inflation_rate=rootView.findViewById(R.id.edt_txt_inflation_rate);
        edt_txt_return_rate=rootView.findViewById(R.id.edt_txt_return_rate);
        dream_vac_calculate=rootView.findViewById(R.id.dream_vac_calculate);

        // A focused field receives key events itself, so each field gets the same back handler as
        // the root view.
        edt_txt_current_saving.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts on key-up only. The key-down event returns false, so a press triggers a
                // single replace.
                if (event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        // A new Calculator replaces this screen and no back-stack entry is added.
                        // Returning true consumes the key.
                        getFragmentManager().beginTransaction().replace(R.id.main_frame,new Calculator()).commit();
                        return true;
                    }

                }

                return false;

            }
        });

        // Back handling matches the current-saving field.
        edt_txt_vacation.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        getFragmentManager().beginTransaction().replace(R.id.main_frame,new Calculator()).commit();
                        return true;
                    }

                }

                return false;

            }
        });

        // Back handling matches the current-saving field.
        edt_txt_year.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        getFragmentManager().beginTransaction().replace(R.id.main_frame,new Calculator()).commit();
                        return true;
                    }

                }

                return false;

            }
        });

        // Back handling matches the current-saving field.
        edt_txt_inflation_rate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        getFragmentManager().beginTransaction().replace(R.id.main_frame,new Calculator()).commit();
                        return true;
                    }

                }

                return false;

            }
        });

        // Back handling matches the current-saving field.
        edt_txt_return_rate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        getFragmentManager().beginTransaction().replace(R.id.main_frame,new Calculator()).commit();
                        return true;
                    }

                }

                return false;

            }
        });

        dream_vac_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All five values are read before any check, so the later checks and the Bundle
                // use one consistent snapshot.
                Years=edt_txt_year.getText().toString();
                CurrentSaving=edt_txt_current_saving.getText().toString();
                VacationCost=edt_txt_vacation.getText().toString();
                InflationRate=edt_txt_inflation_rate.getText().toString();
                Returnrate=edt_txt_return_rate.getText().toString();

                //If current saving is blank then validation gets fired
                if(CurrentSaving=="" || CurrentSaving.length()==0){
                    // Because of the else-if chain, only the first empty field gets an error on
                    // each click.
                    edt_txt_current_saving.setError("Please enter amount");
                }

                //If vacation cost is blank then validation gets fired
                else if(VacationCost=="" || VacationCost.length()==0){
                    edt_txt_vacation.setError("Please enter amount");
                }

                //If year is blank then validation gets fired
                else if(Years=="" || Years.length()==0){
                    edt_txt_year.setError("Please enter year");
                }

                //If inflation rate is blank then validation gets fired
                else if(InflationRate=="" || InflationRate.length()==0){
                    edt_txt_inflation_rate.setError("Please enter rate");
                }

                //If return rate is blank then validation gets fired
                else if(Returnrate=="" || Returnrate.length()==0){
                    edt_txt_return_rate.setError("Please enter rate");
                }
                else {
                    // Parsing happens only after all fields are non-empty. Text that is not a
                    // number throws NumberFormatException.
                    double InflationRateDouble=Double.parseDouble(InflationRate);
                    double ReturnRateDouble=Double.parseDouble(Returnrate);

                    // Only an upper bound is enforced. 100 itself passes, and the inflation rate
                    // is checked before the return rate.
                    if(InflationRateDouble>100)
                        edt_txt_inflation_rate.setError("Please enter valid rate");
                    else if(ReturnRateDouble>100)
                        edt_txt_return_rate.setError("Please enter valid rate");

                    else {

                        // The keys must match those DreamVacation_Result reads. The amounts go as
                        // typed, and that screen strips any currency prefix and commas.
                        Fragment fragment = new DreamVacation_Result();
                        Bundle arguments = new Bundle();
                        arguments.putString("CurrentSaving", CurrentSaving);
                        arguments.putString("CostOfVacation", VacationCost);
                        arguments.putString("Year", Years);
                        arguments.putString("InflationRate", InflationRate);
                        arguments.putString("ReturnRate", Returnrate);
                        fragment.setArguments(arguments);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.main_frame, fragment);
                        // Records the transaction on the back stack, so a pop can return to this
                        // inputs screen.
                        ft.addToBackStack(null);
                        ft.commit();

                    }

                }
            }
        });

        // Focus on the root view lets it receive the back key when no field is focused.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        // The Calculator screen is rebuilt fresh each time.
                        getFragmentManager().beginTransaction().replace(R.id.main_frame,new Calculator()).commit();
                        return true;
                    }

                }

                return false;

            }
        });

        return rootView;

    }

    /**
     * Does nothing when no view in the activity has focus. The fragment must be attached so that
     * getActivity() is not null.
     */
    public void hideSoftKeyboard() {
        if(getActivity().getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)  getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // A flags value of 0 requests a plain hide.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

}
