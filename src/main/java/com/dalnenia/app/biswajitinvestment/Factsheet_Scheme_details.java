package com.dalnenia.app.biswajitinvestment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A factsheet row's scheme (title "Scheme Factsheet"): a button for each of its three charts, which opens
 * in the activity's main_frame on the back stack (the charts' back keys replace main_frame).
 */
public class Factsheet_Scheme_details extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.factsheet_scheme_details, container, false);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Any button other than the first two opens the high-low NAV chart. Only the three
                // ids below get this listener, so that fallback is the third button. A null title
                // keeps the current one.
                Fragment chart = button.getId() == R.id.btn_comp_annual ? new Factsheet_Fund_Comp_Annual()
                        : button.getId() == R.id.btn_abs_performance ? new Factsheet_Fund_Abs_Performance() : new Factsheet_Fund_High_Low_Nav();
                ((MainActivity) getActivity()).open(chart, null);
            }
        };
        // One listener serves all three buttons and picks the chart from the tapped view's id.
        for (int id : new int[]{R.id.btn_comp_annual, R.id.btn_abs_performance, R.id.btn_high_low_nav}) {
            view.findViewById(id).setOnClickListener(open);
        }
        return view;
    }
}
