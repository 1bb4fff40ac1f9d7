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
        return view;
    }
}
