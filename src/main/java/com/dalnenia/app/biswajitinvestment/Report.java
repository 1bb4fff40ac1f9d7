/*
 * Inflates the reports layout and wires its holding report button to open Holding_report through
 * MainActivity.
 */
package com.dalnenia.app.biswajitinvestment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The reports hub, opened by Dashboard's Reports button: a button for each report. */
public class Report extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report, container, false);
        // Passing a null title keeps the current action bar title, and the report goes on the back
        // stack so Back returns here.
        view.findViewById(R.id.btn_holding_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).open(new Holding_report(), null);
            }
        });
        return view;
    }
}
