package com.dalnenia.app.biswajitinvestment;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The app's server calls, one path each ("api/" and the method's name); inputs travel in the
 * headers that Constant_Class's factories add.
 */
public interface RetrofitInterface {
    @GET("api/checkOnBoardFlag")
    Call<OnBoard_Response> checkOnBoardFlag();

    @GET("api/GetLogin")
    Call<AssetsPojo> GetLogin();
}
