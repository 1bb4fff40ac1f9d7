package com.dalnenia.app.biswajitinvestment.Calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenia.app.biswajitinvestment.Dashboard;
import com.dalnenia.app.biswajitinvestment.MainActivity;
import com.dalnenia.app.biswajitinvestment.R;

/** The calculators' menu: a button for each calculator, whose input screen opens in main_frame on the back stack. */
public class Calculator extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calculator, container, false);
        // The dream vacation button reaches onClick's default branch, so each new button needs its
        // own case there.
        for (int id : new int[]{R.id.btn_sip, R.id.btn_emi, R.id.btn_family_protection, R.id.btn_retirement, R.id.btn_dream_vacation}) {
            v.findViewById(id).setOnClickListener(this);
        }
        // Back from the menu returns to Dashboard.
        onBack(this, v, new Dashboard());
        return v;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {
            case R.id.btn_sip:
                fragment = new SIP_Inputs();
                break;
            case R.id.btn_emi:
                fragment = new EMI_inputs();
                break;
            case R.id.btn_family_protection:
                fragment = new FamilyProtection_Input();
                break;
            case R.id.btn_retirement:
                fragment = new Retirement_inputs();
                break;
            // With the listeners set in onCreateView, only btn_dream_vacation gets here.
            default:
                fragment = new DreamVacation_inputs();
        }
        ((MainActivity) getActivity()).open(fragment, null);
    }

    /**
     * Has the back key, pressed on the screen's view, replace the screen in main_frame with the next one
     * and no back stack entry, as the calculators' screens do. Leaving the menu also drops the entries
     * that the calculators' screens left on the back stack.
     */
    static void onBack(final Fragment screen, View v, final Fragment next) {
        // The view must hold focus to receive key events; without focus the back key never reaches
        // the listener below.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on the key's release only, so one press replaces the screen once.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (screen instanceof Calculator) {
                        // A null name with INCLUSIVE pops every entry. This is queued before the
                        // replace, so the replace runs on an empty stack.
                        screen.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    screen.getFragmentManager().beginTransaction().replace(R.id.main_frame, next).commit();
                    return true;
                }
                return false;
            }
        });
    }
}
