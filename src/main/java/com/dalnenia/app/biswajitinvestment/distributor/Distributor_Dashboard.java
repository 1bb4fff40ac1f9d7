package com.dalnenia.app.biswajitinvestment.distributor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenia.app.biswajitinvestment.R;

/** The distributor's hub: a button for each screen that nothing else opens. */
public class Distributor_Dashboard extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.distributor_dashboard, container, false);
        view.findViewById(R.id.btn_transact_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity_distributor) getActivity()).open(new Transact_now_distributor(), null);
            }
        });
        view.findViewById(R.id.btn_focused_funds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity_distributor) getActivity()).open(new DistRecommended_Funds(), "Focused Funds");
            }
        });
        return view;
    }
}
