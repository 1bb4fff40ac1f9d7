package com.dalnenia.app.biswajitinvestment.distributor;

import com.dalnenia.app.biswajitinvestment.Transaction_Redeem;

/** The distributor's redeem screen, opened by Transact Now's Redeem tile: the redeem screen run in the distributor's home. */
public class Transaction_Redeem_distributor extends Transaction_Redeem {
}
