package com.dalnenia.app.biswajitinvestment;

import android.content.Context;

/** Transaction_SIP in its preset mode, opened by a holding row's SIP (see Transaction_purchase_by_scheme.holding). */
public class Transaction_sip_by_scheme extends Transaction_SIP {

    @Override
    public void onAttach(Context context) {
        setArguments(Transaction_purchase_by_scheme.holding(context));
        super.onAttach(context);
    }
}
