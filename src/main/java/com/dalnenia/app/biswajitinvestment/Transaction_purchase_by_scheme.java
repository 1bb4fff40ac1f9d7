package com.dalnenia.app.biswajitinvestment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Spinner;

import java.util.List;

/**
 * Transaction_Purchase in its preset mode, opened by a holding row's Purchase: the member, AMC,
 * scheme and folio are those the row has just stored in the session (Transact_* values).
 */
public class Transaction_purchase_by_scheme extends Transaction_Purchase {

    @Override
    public void onAttach(Context context) {
        setArguments(holding(context));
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

    /** A holding row's arguments: the preset ones with the row's member (ClientId) and folio (FolioNumber). */
    public static Bundle holding(Context context) {
        SessionManager session = new SessionManager(context.getApplicationContext());
        Bundle bundle = preset(context);
        bundle.putString("ClientId", session.Get_TransactClientid());
        bundle.putString("FolioNumber", session.Get_TransactFolioNumber());
        return bundle;
    }

    /**
     * Chooses in the spinner, as the user would, the entry whose value in values is the screen's
     * argument under key; without that argument, or with a value the list lacks, nothing changes.
     */
    public static void choose(Fragment screen, Spinner spinner, List<String> values, String key) {
        int entry = screen.getArguments() == null ? -1 : values.indexOf(String.valueOf(screen.getArguments().get(key)));
        if (entry >= 0) {
            spinner.setSelection(entry);
        }
    }
}
