package com.dalnenia.app.biswajitinvestment;

import android.content.Context;

/** The Switch screen (Transaction_Switch), as a holding row's Switch opens it: with the row's member, AMC, scheme and folio chosen. */
public class Transaction_switch_by_schemes extends Transaction_Switch {

    @Override
    public void onAttach(Context context) {
        setArguments(Transaction_purchase_by_scheme.holding(context));
        super.onAttach(context);
    }
}
