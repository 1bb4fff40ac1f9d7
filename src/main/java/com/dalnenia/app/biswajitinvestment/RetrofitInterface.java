/*
 * Declares each server endpoint as a Retrofit Call that callers enqueue. Most answers parse into
 * the shared AssetsPojo, whose getArrayOfResponse carries the rows. The others have their own
 * answer types: OnBoard_Response, GetNewSchemes_Response, TransactionPojo, Purchase_Buy_POJO,
 * NachMandate_ResponsePojo and VideoArrayOfResponse_Pojo.
 */
package com.dalnenia.app.biswajitinvestment;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.KYC_MasterRequestPojo;
import com.dalnenia.app.biswajitinvestment.VideoKycModule.KYCPojo.VideoArrayOfResponse_Pojo;

/**
 * The app's server calls, one path each ("api/" and the method's name); inputs travel in the
 * headers that Constant_Class's factories add.
 */
public interface RetrofitInterface {
    @GET("api/checkOnBoardFlag")
    Call<OnBoard_Response> checkOnBoardFlag();

    @GET("api/GetLogin")
    Call<AssetsPojo> GetLogin();
    /**
     * This is the only call that sends a request body: the KYC_MasterRequestPojo is serialized by
     * the Retrofit converter.
     */
    @POST("api/getDropdownMaster")
    Call<VideoArrayOfResponse_Pojo> getDropdownMaster(@Body KYC_MasterRequestPojo request);

    @GET("api/GetAllAMC")
    Call<AssetsPojo> GetAllAMC();

    @GET("api/GetUccValidate")
    Call<AssetsPojo> GetUccValidate();

    @GET("api/getUpdatedSchemesforTransactNow")
    Call<GetNewSchemes_Response> getUpdatedSchemesforTransactNow();

    @GET("api/GetFolioNumber")
    Call<AssetsPojo> GetFolioNumber();

    @GET("api/GetMin_Pur_Additional_Amounts")
    Call<TransactionPojo> GetMin_Pur_Additional_Amounts();

    @GET("api/GetSchemeDividendOptionFlag")
    Call<AssetsPojo> GetSchemeDividendOptionFlag();

    /**
     * The order calls are POSTs with no body, so all their inputs come from the headers, and each
     * answers with a Purchase_Buy_POJO.
     */
    @POST("api/GetPurchase_Buy_API")
    Call<Purchase_Buy_POJO> GetPurchase_Buy_API();

    @GET("api/GetHoldingReport")
    Call<AssetsPojo> GetHoldingReport();

    @GET("api/GetRedeemAmount")
    Call<AssetsPojo> GetRedeemAmount();

    @POST("api/GetPurchase_Buy")
    Call<Purchase_Buy_POJO> GetPurchase_Buy();

    @GET("api/GetAllowedDates")
    Call<AssetsPojo> GetAllowedDates();

    /**
     * Unlike the other calls, this one takes its two headers as parameters, so the caller supplies
     * the client id and mode per call.
     */
    @GET("api/getNachMandateResponse")
    Call<NachMandate_ResponsePojo> getNachMandateResponse(@Header("ClientBasicInfoId") String clientId, @Header("Mode") String mode);

    @POST("api/GetSIP_Buy")
    Call<Purchase_Buy_POJO> GetSIP_Buy();

    @GET("api/GetRedeemAMC")
    Call<AssetsPojo> GetRedeemAMC();

    @GET("api/GetSwitchSchemes")
    Call<AssetsPojo> GetSwitchSchemes();

    @GET("api/GetSwitchFolioNumber")
    Call<AssetsPojo> GetSwitchFolioNumber();

    @GET("api/GetSchemeDividend")
    Call<AssetsPojo> GetSchemeDividend();

    @POST("api/GetPurchase_Buy_Switch")
    Call<Purchase_Buy_POJO> GetPurchase_Buy_Switch();

    @GET("api/GetFactsheetFunds")
    Call<AssetsPojo> GetFactsheetFunds();

    @GET("api/GetFundDetails")
    Call<AssetsPojo> GetFundDetails();
}
