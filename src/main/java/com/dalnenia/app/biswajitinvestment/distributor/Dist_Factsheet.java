package com.dalnenia.app.biswajitinvestment.distributor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenia.app.biswajitinvestment.R;

/** The distributor's factsheet, where a scheme's charts return under the title flag "Factsheet"; nothing gives its content yet. */
public class Dist_Factsheet extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dist_factsheet, container, false);
    }
}
