package com.dalnenia.app.biswajitinvestment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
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

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public static RetrofitInterface getRetrofitInterface_Header_Common() {
        return getRetrofitInterface();
    }

    public static RetrofitInterface getRetrofitInterface_Header_Login(String userName, String password) {
        return getRetrofitInterface("UserName", userName, "Password", password);
    }

    /** A Retrofit interface whose requests carry the given header names and values, in pairs. */
    private static RetrofitInterface getRetrofitInterface(final String... headers) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                for (int i = 0; i < headers.length; i += 2) {
                    request.addHeader(headers[i], headers[i + 1]);
                }
                return chain.proceed(request.build());
            }
        });
        OkHttpClient client = httpClient.
                connectTimeout(5, TimeUnit.MINUTES).
                readTimeout(5, TimeUnit.MINUTES).
                addInterceptor(getHttpLoggingInterceptor()).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }
}
