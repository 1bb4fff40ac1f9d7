package com.dalnenia.app.biswajitinvestment;

import android.support.v7.app.AppCompatActivity;

/** Sign-in screen for a new user. */
public class Login extends AppCompatActivity {
}
