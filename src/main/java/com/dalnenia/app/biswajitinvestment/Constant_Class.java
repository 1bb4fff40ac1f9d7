/*
 * Builds every Retrofit service the screens use and holds their shared helpers. Each getRetrofit
 * factory turns its arguments into header name and value pairs and passes them to create, which
 * builds a fresh OkHttp client that adds those headers to each request, logs it and points
 * Retrofit at BASE_URL. The other helpers fill spinners from string arrays, show single-message OK
 * dialogs, check connectivity, and keep the static map and PORTFOLIO_UPDATE that screens use to
 * pass values to one another.
 */
package com.dalnenia.app.biswajitinvestment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the screens share: the server's address, the Retrofit factories (each adds its arguments
 * as request headers) and the common checks.
 */
public class Constant_Class {
    /** The server's address; every Retrofit builder of the app uses it. */
    public static String BASE_URL = "https://api.mfapp.example/";

    /**
     * True only when an active network exists and reports connected; getActiveNetworkInfo gives
     * null with no network, which the null check turns into false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Level BODY logs each request's and response's headers and full body.
     */
    public static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * Sends no extra headers: the empty varargs array makes create's header loop run zero times.
     */
    public static RetrofitInterface getRetrofitInterface_Header_Common() {
        return getRetrofitInterface();
    }

    /**
     * The credentials go out as UserName and Password request headers on every call made through
     * the returned service.
     */
    public static RetrofitInterface getRetrofitInterface_Header_Login(String userName, String password) {
        return getRetrofitInterface("UserName", userName, "Password", password);
    }

    private static RetrofitInterface getRetrofitInterface(final String... headers) {
        return create(RetrofitInterface.class, headers);
    }

    /** A Retrofit service of the given interface whose requests carry the given header names and values, in pairs. */
    public static <T> T create(Class<T> service, final String... headers) {
        // Each call builds its own OkHttpClient and Retrofit, so two services share no
        // connections.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The header values are captured when the service is created and stay the same for every
        // request it sends; other values need a new service.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                // Reads headers as name, value pairs: ("AmcCode", "A1", "SchemeCode", "S9") adds
                // AmcCode: A1 at i = 0 and SchemeCode: S9 at i = 2. The count must be even; an odd
                // count throws ArrayIndexOutOfBoundsException on headers[i + 1] when a request is
                // sent, not when the service is made.
                for (int i = 0; i < headers.length; i += 2) {
                    request.addHeader(headers[i], headers[i + 1]);
                }
                return chain.proceed(request.build());
            }
        });
        // Both timeouts are five minutes; the logging interceptor is added after the header one,
        // so the logged request already carries the added headers.
        OkHttpClient client = httpClient.
                connectTimeout(5, TimeUnit.MINUTES).
                readTimeout(5, TimeUnit.MINUTES).
                addInterceptor(getHttpLoggingInterceptor()).build();
        // BASE_URL is read here, so changing it affects only services created afterwards; Gson
        // maps the JSON answers onto the pojos by field name.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(service);
    }

    /** Values that one screen leaves for another (e.g. "client_id"). */
    public static Map<String, String> map = new HashMap<String, String>();

    /** Shows the given names in the client spinner. */
    public static void spinner1demo1(Context context, Spinner spinner, String[] items) {
        spinner(context, spinner, items, android.R.layout.simple_spinner_dropdown_item);
    }

    /** Shows the given dividend options in the spinner. */
    public static void spinnerdemo2(Context context, Spinner spinner, String[] items) {
        spinner(context, spinner, items, R.layout.spinner_item_dividend);
    }

    /** Shows the given folios or schemes in the spinner. */
    public static void spinnerdemo3(Context context, Spinner spinner, String[] items) {
        spinner(context, spinner, items, R.layout.spinner_item_folio);
    }

    /** Shows the given SIP modes in the spinner. */
    public static void spinnerdemo4(Context context, Spinner spinner, String[] items) {
        spinner(context, spinner, items, R.layout.spinner_item_amc);
    }

    /**
     * The same layout draws the closed spinner and each dropdown row, so the four wrappers differ
     * only in that layout.
     */
    private static void spinner(Context context, Spinner spinner, String[] items, int layout) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, layout, items);
        adapter.setDropDownViewResource(layout);
        spinner.setAdapter(adapter);
    }

    /**
     * Each alert helper shows one fixed message; several names, such as Alert_Client_match,
     * connectionfail_tiles or AMC_Alert, only forward to another helper with the same text.
     */
    public static void Client_Alert(Context context) {
        alert(context, "Please Select Client");
    }

    public static void Alert_AMC(Context context) {
        alert(context, "Please Select AMC");
    }

    public static void Alert_Scheme(Context context) {
        alert(context, "Please Select Scheme");
    }

    public static void Alert_AMC_match(Context context) {
        alert(context, "Please select an AMC from the list");
    }

    public static void Alert_Scheme_match(Context context) {
        alert(context, "Please select a Scheme from the list");
    }

    public static void Alert_Client_name_match(Context context) {
        alert(context, "Please select a Client from the list");
    }

    public static void Alert_Client_match(Context context) {
        Alert_Client_name_match(context);
    }

    public static void Alert_Target_Scheme(Context context) {
        alert(context, "Please Select Target Scheme");
    }

    public static void Alert_Target_scheme_match(Context context) {
        alert(context, "Please select a Target Scheme from the list");
    }

    public static void connectionfail(Context context) {
        alert(context, "Please Check Internet Connection");
    }

    public static void connectionfail_tiles(Context context) {
        connectionfail(context);
    }

    public static void AMC_Alert(Context context) {
        Alert_AMC(context);
    }

    public static void Scheme_alert(Context context) {
        Alert_Scheme(context);
    }

    public static void Folio_Alert(Context context) {
        alert(context, "Please Select Folio Number");
    }

    public static void Redeem_uncheck(Context context) {
        alert(context, "Please select Units, Amount or All");
    }

    public static void Terms_conditions(Context context) {
        alert(context, "Please accept Terms and Conditions");
    }

    public static void DividentOptionFlag(Context context) {
        alert(context, "Please Select Dividend Option");
    }

    public static void Something_wrong(Context context) {
        alert(context, "Something went wrong");
    }

    public static void Alert_Frequency(Context context) {
        alert(context, "Please Select SIP Mode");
    }

    public static void Alert_Start_date(Context context) {
        alert(context, "Please Select SIP Start Date");
    }

    public static void Alert_End_date(Context context) {
        alert(context, "Please Select SIP End Date");
    }

    /** A dialog with the message and OK. */
    private static void alert(Context context, String message) {
        // Not cancelable, so back or a touch outside does not close it; only OK does, and its null
        // listener just dismisses. The context must be an Activity with an AppCompat theme, as the
        // support AlertDialog requires.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false).setPositiveButton("OK", null).show();
    }

    public static RetrofitInterface getRetrofitInterface_Header_UCC_Validate(String clientId) {
        return getRetrofitInterface("ClientBasicInfoId", clientId);
    }

    /** The schemes of an AMC open to a kind of transaction ("Lumpsum", "SIP", ...) for a client ("0": any). */
    public static RetrofitInterface getRetrofitHeader_UpdatedSchemeListForTransactNow(String amcCode, String transactionType, String clientId) {
        return getRetrofitInterface("AmcCode", amcCode, "TransactionType", transactionType, "ClientBasicInfoId", clientId);
    }

    public static RetrofitInterface getRetrofitInterface_Header_Folio_number(String amcCode, String clientId) {
        return getRetrofitInterface("AmcCode", amcCode, "ClientBasicInfoId", clientId);
    }

    /**
     * Minimum amounts, allowed SIP dates and scheme details each send the scheme code as one
     * SchemeCode header; only the interface method called on the result differs.
     */
    public static RetrofitInterface getRetrofitInterface_Minimum_amounts(String schemeCode) {
        return getRetrofitInterface("SchemeCode", schemeCode);
    }

    public static RetrofitInterface getRetrofitInterface_Header_Dividend_option(String amcCode, String schemeCode) {
        return getRetrofitInterface("AmcCode", amcCode, "SchemeCode", schemeCode);
    }

    public static RetrofitInterface getRetrofitInterface_Header_Allowed_sip_date(String schemeCode) {
        return getRetrofitInterface("SchemeCode", schemeCode);
    }

    /** "UPDATING" while MainActivity refreshes the holding table, another value once it is done or failed. */
    public static String PORTFOLIO_UPDATE = "";

    /** The holdings of the given clients (ids joined with ","). */
    public static RetrofitInterface getRetrofitInterface_Header_HoldingReport(String clientIds) {
        // The joined ids go out as one ClientBasicInfoId header value, e.g. "12,15" for two
        // clients.
        return getRetrofitInterface("ClientBasicInfoId", clientIds);
    }

    /** The scheme's returns and 52-week high and low (GetFundDetails). */
    public static RetrofitInterface getRetrofitInterface_Header_Scheme_details(String schemeCode) {
        return getRetrofitInterface("SchemeCode", schemeCode);
    }
}
