package com.dalnenia.app.biswajitinvestment.PreSignUpKYC;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalnenia.app.biswajitinvestment.R;

/** The pre-sign-up step after the address forms; only opened so far, its content is not part of the app yet. */
public class PreKYC_BankDetails extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set; this screen reads and sends nothing.
        setContentView(R.layout.activity_pre_kyc_bank_details);
    }
}
