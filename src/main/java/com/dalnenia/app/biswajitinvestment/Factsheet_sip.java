package com.dalnenia.app.biswajitinvestment;

/** Transaction_SIP in its preset mode, opened by a factsheet row's SIP: the fund the row has stored in the session. */
public class Factsheet_sip extends Transaction_sip_by_scheme {
}
