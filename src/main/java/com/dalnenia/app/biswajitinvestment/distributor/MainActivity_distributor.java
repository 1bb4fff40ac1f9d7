package com.dalnenia.app.biswajitinvestment.distributor;

import android.support.v4.app.Fragment;

import com.dalnenia.app.biswajitinvestment.MainActivity;

/** The distributor's home: the same host as the client's, with Distributor_Dashboard first and its own Transact Now. */
public class MainActivity_distributor extends MainActivity {

    @Override
    protected Fragment firstFragment() {
        return new Distributor_Dashboard();
    }

    @Override
    public Fragment transactNow() {
        return new Transact_now_distributor();
    }
}
