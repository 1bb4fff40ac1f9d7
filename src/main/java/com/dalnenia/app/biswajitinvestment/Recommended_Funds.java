package com.dalnenia.app.biswajitinvestment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The client's recommended funds, where a scheme's charts return under the title flag "RecommendedFunds"; nothing gives its content yet. */
public class Recommended_Funds extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout is inflated. Unlike Factsheet, this screen neither stores its title flag
        // here nor loads a list.
        return inflater.inflate(R.layout.recommended_funds, container, false);
    }
}
