package com.dalnenia.app.biswajitinvestment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The client's home: its screens are fragments in main_frame, Dashboard first. On start it refreshes
 * the holding table of the user's clients.
 */
public class MainActivity extends AppCompatActivity {

    /** The title each screen in main_frame was first shown under, given back when Back brings it back. */
    private final Map<Fragment, CharSequence> titles = new WeakHashMap<>();
    /** The screen that each back stack entry put in main_frame, in the stack's order. */
    private final List<Fragment> entered = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The first resume of a fragment records the current title, and every later resume
        // restores it. open() sets its title before the commit runs, so a new screen records that
        // title. Passing false leaves nested fragments out.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                if (titles.containsKey(f)) {
                    getsupportactionbar().setTitle(titles.get(f));
                } else {
                    titles.put(f, getsupportactionbar().getTitle());
                }
            }
        }, false);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // This keeps entered the same length as the back stack. With 3 entries and 5
                // recorded screens, the last 2 are dropped. After a push, the screen now in
                // main_frame is appended for each new entry.
                int entries = getSupportFragmentManager().getBackStackEntryCount();
                // Math.min keeps the start of the sublist within bounds when the stack has grown.
                entered.subList(Math.min(entries, entered.size()), entered.size()).clear();
                while (entered.size() < entries) {
                    entered.add(getSupportFragmentManager().findFragmentById(R.id.main_frame));
                }
            }
        });
        // On recreation the fragment manager restores main_frame, so the first screen is added
        // only once. The titles map starts empty again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, firstFragment()).commit();
            getsupportactionbar().setTitle("Dashboard");
        }
        // This runs on every onCreate, recreation included.
        refreshPortfolio();
    }

    /** Stores the clients' holdings from the server; Constant_Class.PORTFOLIO_UPDATE is "UPDATING" meanwhile. */
    private void refreshPortfolio() {
        final DatabaseHandler db = new DatabaseHandler(this);
        // The flag is set before the call, so readers see "UPDATING" until the answer or the
        // failure changes it.
        Constant_Class.PORTFOLIO_UPDATE = "UPDATING";
        Constant_Class.getRetrofitInterface_Header_HoldingReport(TextUtils.join(",", db.getBasicidString()))
                .GetHoldingReport().enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                // A null body still counts as answered: the status becomes "UPDATED" and no
                // holdings are written.
                List<ArrayOfResponse> rows = response.body() == null ? null : response.body().getArrayOfResponse();
                // The first row says "Record Exists" when there are holdings; otherwise it only carries a message.
                if (rows != null && !rows.isEmpty()) {
                    // String.valueOf turns a null message into "null". Without "Record Exists" in
                    // the first row, addHoldings gets an empty list rather than the message rows.
                    db.addHoldings(String.valueOf(rows.get(0).getMessage()).contains("Record Exists") ? rows : new ArrayList<ArrayOfResponse>());
                }
                Constant_Class.PORTFOLIO_UPDATE = "UPDATED";
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                Constant_Class.PORTFOLIO_UPDATE = "FAILED";
            }
        });
    }

    /** Shows the screen in main_frame on the back stack, under the title (null keeps the current one). */
    public void open(Fragment screen, String title) {
        // The back stack entry has no name; onBackPressed finds entries by position through
        // entered.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, screen).addToBackStack(null).commit();
        if (title != null && getsupportactionbar() != null) {
            getsupportactionbar().setTitle(title);
        }
    }

    /**
     * Back on the home's first screen leaves the app, whatever the screens before it left on the back stack.
     * A screen that a back key put in place of the top entry's, with no entry of its own, stands for the last
     * screen of its kind on the stack (the whole stack when there is none): Back pops that entry with the ones
     * above it at once and takes the screen away, so main_frame holds the one screen before it.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.main_frame);
        int entry = fm.getBackStackEntryCount() - 1;
        // An instance of the first screen's class ends the activity even with entries left on the
        // stack.
        if (firstFragment().getClass().isInstance(shown)) {
            finish();
        } else if (entry < 0 || entry >= entered.size() || entered.get(entry) == shown) {
            super.onBackPressed();
        } else {
            // Walk down to the highest entry whose screen has the shown screen's class, stopping
            // at 0. With entered [A, B, C] and a stray B shown, entry is 1: B and C are popped, A
            // is back in main_frame, and the stray B is removed.
            while (entry > 0 && !shown.getClass().isInstance(entered.get(entry))) {
                entry--;
            }
            // Popping immediately settles the stack before the remove below, and the listener
            // trims entered to match.
            fm.popBackStackImmediate(fm.getBackStackEntryAt(entry).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The shown screen came with no entry of its own, so popping does not take it out.
            fm.beginTransaction().remove(shown).commitNow();
        }
    }

    /**
     * A new instance is made on each call; onBackPressed uses only its class.
     */
    protected Fragment firstFragment() {
        return new Dashboard();
    }

    /** This home's Transact Now, where its transaction screens go back to. */
    public Fragment transactNow() {
        return new Transact_now();
    }

    public ActionBar getsupportactionbar() {
        return getSupportActionBar();
    }

    /** The fragments ask through ActivityCompat, so their answers come here and are handed on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the fragment now in main_frame gets the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
