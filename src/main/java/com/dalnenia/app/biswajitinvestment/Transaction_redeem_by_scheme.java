package com.dalnenia.app.biswajitinvestment;

import android.content.Context;

/** The Redeem screen (Transaction_Redeem), as a holding row's Redeem opens it: with the row's member, AMC, scheme and folio chosen. */
public class Transaction_redeem_by_scheme extends Transaction_Redeem {

    @Override
    public void onAttach(Context context) {
        setArguments(Transaction_purchase_by_scheme.holding(context));
        super.onAttach(context);
    }
}
