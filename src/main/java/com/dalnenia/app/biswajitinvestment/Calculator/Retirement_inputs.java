/*
 * Collects five retirement figures as text: current savings, retirement benefit, monthly expense,
 * current age and retirement age. When all five are non-empty, it opens a Retirement_Results
 * fragment and passes them as string arguments. The click handler checks the fields in a fixed
 * order and stops at the first empty one, so each tap shows at most one error. The String fields
 * are a snapshot of the EditTexts and are overwritten on every tap before being checked.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnenia.app.biswajitinvestment.R;

public class Retirement_inputs extends Fragment {
    /**
     * Bound from the inflated layout in onCreateView; the click listener reads them later, so they
     * are only usable after that method has run.
     */
    EditText edt_txt_current_saving, edt_txt_retirement_benefit, edt_exp_month, edt_txt_current_age, edt_txt_retirement_age;
    String current_saving, retirement_benefit, exp_month, current_age, retirement_age;
    Button retirement_calculate;

    /**
     * Inflates with attachToRoot false because the FragmentManager attaches the returned view to
     * the container itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.retirement_inputs,container,false);

        edt_txt_current_saving = v.findViewById(R.id.edt_txt_current_saving);
        edt_txt_retirement_benefit = v.findViewById(R.id.edt_txt_retirement_benefit);
        edt_exp_month = v.findViewById(R.id.edt_exp_month);
        edt_txt_current_age = v.findViewById(R.id.edt_txt_current_age);
        edt_txt_retirement_age = v.findViewById(R.id.edt_txt_retirement_age);


        retirement_calculate = v.findViewById(R.id.retirement_calculate);

        retirement_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five values are re-read on each tap, so edits made after an earlier failed
                // attempt are picked up.
                current_saving = edt_txt_current_saving.getText().toString();
                retirement_benefit = edt_txt_retirement_benefit.getText().toString();
                exp_month = edt_exp_month.getText().toString();
                current_age = edt_txt_current_age.getText().toString();
                retirement_age = edt_txt_retirement_age.getText().toString();

                // A field passes only when its text has non-zero length. The checks are nested, so
                // if savings and current age are both blank, only the savings field gets an error
                // on this tap.
                if(current_saving != "" && current_saving.length()!= 0) {
                    if (retirement_benefit != "" && retirement_benefit.length() != 0) {
                        if (exp_month != "" && exp_month.length() != 0) {
                            if (current_age != "" && current_age.length() != 0) {
                                if (retirement_age != "" && retirement_age.length() != 0) {


                                    // Values go into the Bundle as the raw typed strings; nothing
                                    // is parsed or range-checked here, so any non-empty text is
                                    // passed on.
                                    Fragment fragment = new Retirement_Results();
                                    Bundle b = new Bundle();
                                    b.putString("current_saving", current_saving);
                                    b.putString("retirement_benefit", retirement_benefit);
                                    b.putString("exp_month", exp_month);
                                    b.putString("current_age", current_age);
                                    b.putString("retirement_age", retirement_age);
                                    fragment.setArguments(b);

                                        // Replaces whatever fragment is in main_frame and records
                                        // the transaction on the back stack, so the system back
                                        // action pops back to this input screen.
                                        FragmentTransaction transaction = getActivity()
                                                .getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.main_frame, fragment);
                                        transaction.addToBackStack(null);
                                        transaction.commit();


                                }
                                else{
                                    edt_txt_retirement_age.setError("Please enter retirement age");
                                }
                            }
                            else{
                                edt_txt_current_age.setError("Please enter current age");
                            }

                        }
                        else{
                            edt_exp_month.setError("Please enter amount");
                        }
                    }
                    else{
                        edt_txt_retirement_benefit.setError("Please enter amount");
                    }
                }
                else{
                    edt_txt_current_saving.setError("Please enter amount");
                }

            }
        });

        Calculator.onBack(this, v, new Calculator());

        return v;
    }

    /**
     * Does nothing when no view in the activity has focus; otherwise it uses the focused view's
     * window token to ask the input method service to hide the keyboard.
     */
    public void hideSoftKeyboard() {
        if(getActivity().getCurrentFocus()!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken() , InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }
}
