package com.dalnenia.app.biswajitinvestment;

import android.content.Context;

/**
 * Transaction_Purchase in its preset mode, opened by a factsheet row's Purchase: the fund the row has stored in the session,
 * with the member to choose (no member or folio that a holding row left there).
 */
public class Factsheet_purchase extends Transaction_Purchase {

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach, so the preset is in place when the parent's attach code runs.
        setArguments(Transaction_purchase_by_scheme.preset(context));
        super.onAttach(context);
    }
}
