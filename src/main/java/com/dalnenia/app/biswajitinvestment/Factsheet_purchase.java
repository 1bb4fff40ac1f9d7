package com.dalnenia.app.biswajitinvestment;

/** Transaction_Purchase in its preset mode, opened by a factsheet row's Purchase: the fund the row has stored in the session. */
public class Factsheet_purchase extends Transaction_purchase_by_scheme {
}
