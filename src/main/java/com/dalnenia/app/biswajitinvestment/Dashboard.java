package com.dalnenia.app.biswajitinvestment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenia.app.biswajitinvestment.Calculator.Calculator;

/** The client's hub: a button for each screen that nothing else opens. */
public class Dashboard extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard, container, false);
        view.findViewById(R.id.btn_calculator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Calculator()).addToBackStack(null).commit();
            }
        });
        view.findViewById(R.id.btn_transact_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Transact_now()).addToBackStack(null).commit();
            }
        });
        view.findViewById(R.id.btn_reports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Report()).addToBackStack(null).commit();
                ((MainActivity) getActivity()).getsupportactionbar().setTitle("Reports");
            }
        });
        view.findViewById(R.id.btn_factsheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new Factsheet()).addToBackStack(null).commit();
                ((MainActivity) getActivity()).getsupportactionbar().setTitle("Factsheet");
            }
        });
        return view;
    }
}
