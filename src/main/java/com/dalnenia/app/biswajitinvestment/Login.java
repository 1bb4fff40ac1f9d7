/*
 * Signs a user in. The button checks that both fields are filled before login sends the
 * credentials. An answer with at least one client row stores the session values, rewrites the
 * client table and leaves through openHome. Two more buttons open the pre-sign-up address forms
 * directly.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnenia.app.biswajitinvestment.PreSignUpKYC.PreSignUpCommunicationDetails_Activity;
import com.dalnenia.app.biswajitinvestment.PreSignUpKYC.PreSignUpPermanentDetails_Activity;
import com.dalnenia.app.biswajitinvestment.distributor.MainActivity_distributor;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in for a new user: the server checks the username and password and answers with the
 * user's clients; the session keeps the credentials and the user type, the database the clients.
 */
public class Login extends AppCompatActivity {
    EditText et_username, et_password;
    Button btn_login;
    SessionManager session;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        session = new SessionManager(Login.this);
        db = new DatabaseHandler(Login.this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed, so blanks alone count as empty; the password is kept
                // exactly as typed, spaces included.
                String username = et_username.getText().toString().trim();
                String password = et_password.getText().toString();
                // Only the first empty field gets an error, and no request is sent until both are
                // filled.
                if (username.equals("")) {
                    et_username.setError("Please Enter Username");
                } else if (password.equals("")) {
                    et_password.setError("Please Enter Password");
                } else {
                    login(username, password);
                }
            }
        });
        opens(R.id.btn_pre_sign_up_communication, PreSignUpCommunicationDetails_Activity.class);
        opens(R.id.btn_pre_sign_up_permanent, PreSignUpPermanentDetails_Activity.class);
    }

    /** Makes the button open the screen: the pre-sign-up address forms need no signed-in user. */
    private void opens(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, screen));
            }
        });
    }

    private void login(final String username, final String password) {
        // The credentials go as headers of the login request built by Constant_Class; the call is
        // asynchronous, so nothing is stored until onResponse or onFailure runs.
        Call<AssetsPojo> call = Constant_Class.getRetrofitInterface_Header_Login(username, password).GetLogin();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                List<ArrayOfResponse> clients = response.body().getArrayOfResponse();
                // A null or empty row list means the sign-in was refused: the server's message is
                // shown and nothing is stored.
                if (clients == null || clients.isEmpty()) {
                    new AlertDialog.Builder(Login.this).setMessage(response.body().getMessage())
                            .setPositiveButton("OK", null).show();
                    return;
                }
                // The user type and the redeem and switch flags come from the first row only; the
                // other rows serve just as client entries.
                ArrayOfResponse user = clients.get(0);
                session.createLoginSession(username, password);
                session.PutUserType(user.getUserType());
                session.PutClientRedeemFlag(user.getClientRedeemFlag());
                session.PutClientSwitchFlag(user.getClientSwitchFlag());
                // The table is emptied first so that clients stored for an earlier sign-in do not
                // stay beside the new ones.
                db.deleteAllTable();
                for (ArrayOfResponse client : clients) {
                    db.addClient(client.getClientBasicInfoId(), client.getName(), client.getUccCode());
                }
                openHome(Login.this, user.getUserType());
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                // Any transport failure is reported as a connection problem, and the session is
                // left unchanged.
                Toast.makeText(Login.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Opens the home screen of the user type ("1" is a distributor) and closes the calling screen. */
    static void openHome(Activity activity, String userType) {
        // Any value other than "1", such as "3" for a client, leads to the client home.
        Class<?> home = userType.equals("1") ? MainActivity_distributor.class : MainActivity.class;
        activity.startActivity(new Intent(activity, home));
        // Finishing the caller keeps Back on the home from returning to it.
        activity.finish();
    }
}
