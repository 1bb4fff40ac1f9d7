package com.dalnenia.app.biswajitinvestment;

import android.content.Context;
import android.os.Bundle;

/**
 * Transaction_Purchase in its preset mode, opened by a holding row's Purchase: the scheme and AMC
 * are those the row has just stored in the session (Transact_* values).
 */
public class Transaction_purchase_by_scheme extends Transaction_Purchase {

    @Override
    public void onAttach(Context context) {
        setArguments(preset(context));
        super.onAttach(context);
    }

    /** The preset mode's arguments (SchemeCode, AmcCode, SchemeName, AmcName) from the session's Transact_* values. */
    public static Bundle preset(Context context) {
        SessionManager session = new SessionManager(context.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("SchemeCode", Integer.parseInt(session.Get_TransactSchemecode()));
        bundle.putInt("AmcCode", Integer.parseInt(session.Get_TransactAMCcode()));
        bundle.putString("SchemeName", session.Get_TransactSchemename());
        bundle.putString("AmcName", session.Get_TransactAMCName());
        return bundle;
    }
}
