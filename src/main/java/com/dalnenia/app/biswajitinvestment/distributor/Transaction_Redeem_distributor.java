package com.dalnenia.app.biswajitinvestment.distributor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenia.app.biswajitinvestment.R;

/** The distributor's redeem screen, opened by Transact Now's Redeem tile; nothing gives its content yet. */
public class Transaction_Redeem_distributor extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transaction_redeem_distributor, container, false);
    }
}
