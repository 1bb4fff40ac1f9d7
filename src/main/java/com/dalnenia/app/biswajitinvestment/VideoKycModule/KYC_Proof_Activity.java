package com.dalnenia.app.biswajitinvestment.VideoKycModule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalnenia.app.biswajitinvestment.R;

/** The Video KYC step after the address forms; only opened so far, its content is not part of the app yet. */
public class KYC_Proof_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_proof);
    }
}
