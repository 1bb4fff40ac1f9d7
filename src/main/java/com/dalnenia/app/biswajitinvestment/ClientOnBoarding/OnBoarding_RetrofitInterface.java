package com.dalnenia.app.biswajitinvestment.ClientOnBoarding;

import retrofit2.Call;
import retrofit2.http.GET;

/** The onboarding server calls, one path each ("api/" and the method's name). */
public interface OnBoarding_RetrofitInterface {
    /** Whether the app's BSE StAR MF account can be connected (Flag "0"). */
    @GET("api/checkBSECredeitnails")
    Call<CheckBSEPassword_pojo> checkBSECredeitnails();
}
