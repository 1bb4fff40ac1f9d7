package com.dalnenia.app.biswajitinvestment;

/** The Switch screen (Transaction_Switch), as a holding row's Switch opens it. */
public class Transaction_switch_by_schemes extends Transaction_Switch {
}
