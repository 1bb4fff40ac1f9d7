/*
 * Shows the client's main menu and wires each button to a screen: calculators, Transact Now,
 * Reports and Factsheet open as fragments through MainActivity.open, and the two KYC detail
 * screens start as separate activities. The view is inflated fresh on each onCreateView, so the
 * listeners are set again each time the dashboard comes back.
 */
package com.dalnenia.app.biswajitinvestment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenia.app.biswajitinvestment.Calculator.Calculator;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYC_CommunicationDetails_Activity;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYC_PermanentDetails_Activity;

/** The client's hub: a button for each screen that nothing else opens. */
public class Dashboard extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard, container, false);
        // The host must be MainActivity; the cast throws ClassCastException under any other
        // activity. Calculator's back key later replaces it with a new Dashboard and clears the
        // back stack.
        view.findViewById(R.id.btn_calculator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).open(new Calculator(), null);
            }
        });
        view.findViewById(R.id.btn_transact_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).open(new Transact_now(), null);
            }
        });
        // Reports and Factsheet pass a name as open's second argument, the other fragments null.
        view.findViewById(R.id.btn_reports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).open(new Report(), "Reports");
            }
        });
        view.findViewById(R.id.btn_factsheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).open(new Factsheet(), "Factsheet");
            }
        });
        view.findViewById(R.id.btn_kyc_communication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts an activity instead of a fragment, so it opens above the hosting activity
                // rather than in its fragment frame.
                startActivity(new Intent(getActivity(), KYC_CommunicationDetails_Activity.class));
            }
        });
        view.findViewById(R.id.btn_kyc_permanent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), KYC_PermanentDetails_Activity.class));
            }
        });
        return view;
    }
}
