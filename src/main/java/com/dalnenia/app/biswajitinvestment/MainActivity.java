package com.dalnenia.app.biswajitinvestment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/** The client's home: its screens are fragments in main_frame, Dashboard first. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, firstFragment()).commit();
            getsupportactionbar().setTitle("Dashboard");
        }
    }

    protected Fragment firstFragment() {
        return new Dashboard();
    }

    public ActionBar getsupportactionbar() {
        return getSupportActionBar();
    }

    /** The fragments ask through ActivityCompat, so their answers come here and are handed on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
