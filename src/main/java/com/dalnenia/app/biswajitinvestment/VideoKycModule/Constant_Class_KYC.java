package com.dalnenia.app.biswajitinvestment.VideoKycModule;

import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.RetrofitInterface;

/** The KYC screens' server access: the app's common Retrofit interface, on the app's server setting. */
public class Constant_Class_KYC {
    public static RetrofitInterface getRetrofitInterface_Header_Common() {
        return Constant_Class.getRetrofitInterface_Header_Common();
    }
}
