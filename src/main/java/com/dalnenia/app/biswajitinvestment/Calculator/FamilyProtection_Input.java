/*
 * Collects seven figures for a family protection estimate and checks that each one has text and
 * that the two rate fields are at most 100. It then passes all seven as strings in a bundle to a
 * FamilyProtection_Results fragment, placed in main_frame with a back-stack entry. Only the root
 * view handles the back key, replacing the screen with a new Calculator fragment without a
 * back-stack entry. The root is made focusable and is given focus so that it receives that key.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnenia.app.biswajitinvestment.R;

public class FamilyProtection_Input extends Fragment {
    /**
     * Text read from the matching fields on each calculate click; only used to fill the results
     * bundle.
     */
    String spouseage, incomegrowth, monthly_income, incomeforexpenses, existinginsurance, loan, dependentgoal;
    EditText edt_txt_spouseage, edt_txt_incomegrowth, edt_txt_monthly_income, edt_txt_incomeforexpenses, edt_txt_existinginsurance, edt_txt_loan, edt_txt_dependentgoal;
    Button family_pro_calculate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.family_protect_input, container, false);
        // Hides any keyboard still open for the view that held focus before this screen was built.
        hideSoftKeyboard();
        edt_txt_spouseage=v.findViewById(R.id.edt_txt_spouseage);
        edt_txt_incomegrowth=v.findViewById(R.id.edt_txt_incomegrowth);
        edt_txt_monthly_income=v.findViewById(R.id.edt_txt_monthly_income);
        edt_txt_incomeforexpenses=v.findViewById(R.id.edt_txt_incomeforexpenses);
        edt_txt_existinginsurance=v.findViewById(R.id.edt_txt_existinginsurance);
        edt_txt_loan=v.findViewById(R.id.edt_txt_loan);
        edt_txt_dependentgoal=v.findViewById(R.id.edt_txt_dependentgoal);
        family_pro_calculate=v.findViewById(R.id.family_pro_calculate);
        family_pro_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spouseage = edt_txt_spouseage.getText().toString();
                incomegrowth =edt_txt_incomegrowth.getText().toString();
                monthly_income = edt_txt_monthly_income.getText().toString();
                incomeforexpenses =edt_txt_incomeforexpenses.getText().toString();
                existinginsurance =edt_txt_existinginsurance.getText().toString();
                loan =edt_txt_loan.getText().toString();
                dependentgoal =edt_txt_dependentgoal.getText().toString();
                // Empty checks run top to bottom and stop at the first empty field, so one error
                // shows per click and nothing is parsed until every field has text.
                if (spouseage=="" || spouseage.length()==0){
                    edt_txt_spouseage.setError("Please enter the age");
                }else if(incomegrowth=="" || incomegrowth.length()==0){
                    edt_txt_incomegrowth.setError("Please enter rate");
                }else if(monthly_income=="" || monthly_income.length()==0){
                    edt_txt_monthly_income.setError("Please enter amount");
                }else if(incomeforexpenses=="" || incomeforexpenses.length()==0){
                    edt_txt_incomeforexpenses.setError("Please enter rate");
                }else if(existinginsurance=="" || existinginsurance.length()==0){
                    edt_txt_existinginsurance.setError("Please enter amount");
                }else if(loan=="" || loan.length()==0){
                    edt_txt_loan.setError("Please enter amount");
                }else if(dependentgoal=="" || dependentgoal.length()==0){
                    edt_txt_dependentgoal.setError("Please enter amount");
                }else{
                    // Only the two rate fields are parsed here; the other five values travel as
                    // text and are parsed by the results screen.
                    double expensesRate = Double.parseDouble(incomeforexpenses);
                    double growthRate = Double.parseDouble(incomegrowth);
                    // The expenses rate is checked before the growth rate, so if both exceed 100
                    // only the expenses field shows an error. A value of exactly 100 passes.
                    if(expensesRate>100){
                        edt_txt_incomeforexpenses.setError("Please enter valid rate");
                    }else if(growthRate>100){
                        edt_txt_incomegrowth.setError("Please enter valid rate");
                    }else{
                        Fragment myFragment = new FamilyProtection_Results();
                        Bundle bundle = new Bundle();
                        bundle.putString("spouseage", spouseage);
                        bundle.putString("incomegrowth", incomegrowth);
                        bundle.putString("monthly_income", monthly_income);
                        bundle.putString("incomeforexpenses", incomeforexpenses);
                        bundle.putString("existinginsurance", existinginsurance);
                        bundle.putString("loan", loan);
                        // The dependent goal travels under the key comfort_cost, which is the key
                        // the results fragment reads it back from.
                        bundle.putString("comfort_cost", dependentgoal);
                        myFragment.setArguments(bundle);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.main_frame, myFragment);
                        // Kept on the back stack, so popping the transaction brings this input
                        // screen back.
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            }
        });
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                // ACTION_UP limits the swap to one per press, and returning true keeps the back
                // key from reaching the activity. The Calculator is not put on the back stack, so
                // this screen is discarded.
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
        // A keyboard can only be hidden through the window token of a focused view, so the call is
        // skipped when nothing has focus.
        if (getActivity().getCurrentFocus()!= null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
