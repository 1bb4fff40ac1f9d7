/*
 * Startup gate that decides which screen the app opens first. It refuses rooted devices with a
 * blocking dialog. Otherwise, if a network is available, it asks the server for the client's
 * onboarding record. A failed call or unusable data ends in a dialog that sends the user to the
 * home screen. On a usable reply it stores the ARN number and ZBF flag in the session and calls
 * redirectToPages. That method compares a stored version code with the built-in one and opens
 * either Login, wiping saved data on a mismatch, or Verify_pin, saving the onboarding flag first
 * in every case.
 */
package com.dalnenia.app.biswajitinvestment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Splash extends AppCompatActivity {
    SessionManager session;
    DatabaseHandler db;
    String lastCall;
    RetrofitInterface retrofitInterface;
    List<ArrayOfResponse> list_response;
    /**
     * versionCode is set to 9 in redirectToPages; prevVersionCode holds the value the session kept
     * from the last run that stored one.
     */
    int versionCode,prevVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        session = new SessionManager(Splash.this);
        db = new DatabaseHandler(Splash.this);
        lastCall=session.GetPortfolioLastCall();

        // The root check runs before any network use, so a rooted device never reaches the server
        // call.
        if (!RootUtil.isDeviceRooted()) {
            if (Constant_Class.isNetworkAvailable(Splash.this)) {
                checkClientOnBoard_Flag();
            } else {
                connectionfail();
            }
        }
        else {
            // Non-cancelable, so the only way out is the OK button, which leaves the app.
            AlertDialog.Builder builder=new AlertDialog.Builder(Splash.this);
            builder.setCancelable(false);
            builder.setMessage("Application is not supported in this device, because device is rooted.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Sends the user to the launcher, finishes this activity and then ends the
                    // whole process with System.exit(0).
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                    finish();
                    System.exit(0);
                }
            });
            builder.show();
        }
    }

    /**
     * Stores the ARN number and ZBF flag from the first response entry, then redirects. An empty
     * or null body, or an empty list, throws inside the try and, like a failed call, shows the
     * connection dialog. Flags other than "0" and "1" leave the splash on screen.
     */
    private void checkClientOnBoard_Flag() {
        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Common();
        Call<OnBoard_Response> call = retrofitInterface.checkOnBoardFlag();
        call.enqueue(new Callback<OnBoard_Response>() {
            @Override
            public void onResponse(Call<OnBoard_Response> call, Response<OnBoard_Response> response) {
                try {
                    // The ARN number is stored for any flag value, including one that leads to no
                    // redirect.
                    session.PutARNNumber(response.body().getArrayOfResponse().get(0).getARNNO());
                    // if user has not completed onboarding procedure
                    if(response.body().getArrayOfResponse().get(0).getOnBoardingFlag().equals("0"))
                    {
                        // The ZBF flag is written before redirectToPages so it is already in the
                        // session when the next screen starts.
                        session.setZBFFlag(response.body().getArrayOfResponse().get(0).isZBFFlag());

                        redirectToPages("show_onBoard");
                        Log.e("OnBoard Flag", response.body().getArrayOfResponse().get(0).getOnBoardingFlag()+" show_onBoard");
                    }

                    // if user has completed onboarding procedure
                    else if(response.body().getArrayOfResponse().get(0).getOnBoardingFlag().equals("1")){
                        session.setZBFFlag(response.body().getArrayOfResponse().get(0).isZBFFlag());

                        redirectToPages("hide_onBoard");
                        Log.e("OnBoard Flag", response.body().getArrayOfResponse().get(0).getOnBoardingFlag()+" hide_onBoard");

                        Log.d("ZBF", String.valueOf(session.getZBFFlag()));


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    connectionfail();
                }
            }

            @Override
            public void onFailure(Call<OnBoard_Response> call, Throwable t) {
                t.printStackTrace();
                // Network errors and timeouts land here and get the same dialog as an unusable
                // reply.
                connectionfail();
            }
        });
    }

    /**
     * Chooses the first screen from the saved login and the version code. For example, with saved
     * credentials and a stored code of 8, the stored code differs from 9, so the session and all
     * database tables are cleared, 9 is stored and Login opens; a stored 9 opens Verify_pin
     * instead. Only when both username and password are null is the user treated as new; a single
     * null value still goes through the version check.
     */
    private void redirectToPages(String str_onBoardFlag) {

        Log.e("OnBoard Flag ", str_onBoardFlag);

        HashMap<String, String> user = session.getUserDetails();
        String USER_LOGIN=user.get("username");
        String session_pass = user.get("password");
        // Built-in version number; changing it sends every install with saved credentials through
        // the data wipe on its next launch.
        versionCode = 9;

        // user is new or cleared app data
        if(USER_LOGIN==null && session_pass==null)
        {
            Log.e("VersionCode", "USER DATA NULL");

            // A new user gets the current code stored, so once credentials exist the next launch
            // takes the same-version path.
            session.PutVersionCode(versionCode);
            Intent intent = new Intent(Splash.this, Login.class);
            session.SetOnBoardFlag(str_onBoardFlag);
            startActivity(intent);
            finish();
        }

        // same user(i.e. did not clear app data)
         else {
            prevVersionCode = session.GetVersionCode();

            Log.e("VersionCode", "PREVIOUS - " + prevVersionCode);
            Log.e("VersionCode", "CURRENT - " + versionCode);

             // if app is updated
             if (versionCode != prevVersionCode) {
                // clear all data
                Log.e("VersionCode", "CLEAR ALL DATA");
                // Session preferences and every database table are wiped before the new code is
                // stored, so the code written below is what the next launch compares against.
                session.clearData();
                db.deleteAllTable();

                // store newest version code
                session.PutVersionCode(versionCode);

                Intent intent = new Intent(Splash.this, Login.class);
                // The onboarding flag is written in every branch before the next activity starts,
                // so Login and Verify_pin can both read it.
                session.SetOnBoardFlag(str_onBoardFlag);
                startActivity(intent);
                finish();

            }

            // app already on the same version
            else {
                Log.e("VersionCode", "SAME VERSION");
                Intent intent = new Intent(Splash.this, Verify_pin.class);
                session.SetOnBoardFlag(str_onBoardFlag);
                startActivity(intent);
                finish();
            }
        }



    }

    /**
     * Builds a Retrofit client whose every request carries the given id in a ClientBasicInfoId
     * header. The header interceptor is added before the logging interceptor, and OkHttp runs
     * application interceptors in the order added, so logged requests already show the header.
     * Connect and read timeouts are five minutes each.
     */
    public  RetrofitInterface getRetrofitInterface_Header_AMC(final String basicinfoId) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Passing the original method and body keeps the request verb and payload
                // unchanged while only the header is added.
                Request request = original.newBuilder().addHeader("ClientBasicInfoId", basicinfoId)
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.
                connectTimeout(5, TimeUnit.MINUTES).
                readTimeout(5, TimeUnit.MINUTES).
                addInterceptor(Constant_Class.getHttpLoggingInterceptor()).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant_Class.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(RetrofitInterface.class);
    }
    /**
     * Blocking dialog for each failed start: OK sends the user to the home screen and finishes
     * this activity, but unlike the rooted-device path the process keeps running. Returns the
     * dialog that is now showing.
     */
    private AlertDialog connectionfail()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
        builder.setMessage("Please Check Internet Connection")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Intent homeIntent=new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);
                        finish();
                    }
                });
        builder.create();
        return builder.show();
    }
}
