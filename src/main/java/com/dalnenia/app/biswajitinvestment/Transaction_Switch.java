package com.dalnenia.app.biswajitinvestment;

import com.dalnenia.app.biswajitinvestment.distributor.Transaction_Switch_distributor;

/** The client's switch screen, opened by Transact Now's Switch tile: the switch screen run in the client's home. */
public class Transaction_Switch extends Transaction_Switch_distributor {
}
