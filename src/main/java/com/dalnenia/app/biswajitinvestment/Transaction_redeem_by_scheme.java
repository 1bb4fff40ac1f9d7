package com.dalnenia.app.biswajitinvestment;

/** The Redeem screen (Transaction_Redeem), as a holding row's Redeem opens it. */
public class Transaction_redeem_by_scheme extends Transaction_Redeem {
}
