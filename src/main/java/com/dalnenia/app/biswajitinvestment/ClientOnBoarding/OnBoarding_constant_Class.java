package com.dalnenia.app.biswajitinvestment.ClientOnBoarding;

import com.dalnenia.app.biswajitinvestment.Constant_Class;

/** The onboarding calls' factory (same server and settings as Constant_Class's). */
public class OnBoarding_constant_Class {
    public static OnBoarding_RetrofitInterface getRetrofitInterface_createClient() {
        // A new client on each call, with no extra headers.
        return Constant_Class.create(OnBoarding_RetrofitInterface.class);
    }
}
