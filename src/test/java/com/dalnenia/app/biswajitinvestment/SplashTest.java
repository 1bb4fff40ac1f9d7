/*
 * Launches the splash screen under different stored states and checks where it goes. A new user is
 * sent to Login after the server's flags are saved, a stored user on the same version code goes to
 * the password check, and a stored user on another version code is wiped and sent to Login. A
 * missing network, a rooted device, or a refused, empty or failed flag call stops at a dialog
 * instead. The helpers wait for the background calls by running the main looper, and LoginTest
 * reuses dialogMessage.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends WithStandIn {
    /**
     * Reads the same preferences file the session code writes, so tests can seed and inspect it
     * directly.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE);

    private Splash launch() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private Intent nextScreen(Splash splash) {
        // The next screen starts only after the server answers, so this polls until an intent
        // appears before taking it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    static String dialogMessage() {
        // Running pending main-thread work first lets the latest dialog be created and shown
        // before its message view is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newUserGetsTheServerFlagsAndLogin() {
        Splash splash = launch();
        assertEquals(Login.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("ARN-104523", prefs.getString(SessionManager.KEY_ARN_NUMBER, null));
        assertTrue(prefs.getBoolean(SessionManager.KEY_ZBF_FLAG, false));
        assertEquals("show_onBoard", prefs.getString(SessionManager.KEY_ONBOARD_FLAG, null));
        // stored at once, so the launch after the first login is not taken for an update
        assertEquals(9, prefs.getInt(SessionManager.KEY_VERSION_CODE, 0));

        // Changing the server's flag to "1" and launching again turns the stored flag into
        // "hide_onBoard".
        server.data.getAsJsonObject("onboard").addProperty("OnBoardingFlag", "1");
        nextScreen(launch());
        assertEquals("hide_onBoard", prefs.getString(SessionManager.KEY_ONBOARD_FLAG, null));
    }

    @Test
    public void storedUserOnThisVersionVerifiesThePin() {
        // Version code 9 matches what the first launch stored, so the saved credentials are kept.
        prefs.edit().putString("username", "asha").putString("password", "pw").putInt(SessionManager.KEY_VERSION_CODE, 9).commit();
        assertEquals(Verify_pin.class.getName(), nextScreen(launch()).getComponent().getClassName());
        assertEquals("asha", prefs.getString("username", null));
    }

    @Test
    public void storedUserOnAnotherVersionIsClearedAndLogsIn() {
        // Version code 8 differs from the current 9, so the launch clears the session and the
        // client table and then records 9.
        prefs.edit().putString("username", "asha").putString("password", "pw").putInt(SessionManager.KEY_VERSION_CODE, 8).commit();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("INSERT INTO client VALUES ('1', 'Asha', 'U1')");

        assertEquals(Login.class.getName(), nextScreen(launch()).getComponent().getClassName());
        assertNull(prefs.getString("username", null));
        assertEquals(9, prefs.getInt(SessionManager.KEY_VERSION_CODE, 0));
        assertEquals(0, db.getReadableDatabase().rawQuery("SELECT * FROM client", null).getCount());
    }

    /** Launches Splash and waits for the dialog it shows, with no next screen. */
    private String stopsAtADialog() {
        // The latest dialog carries over between launches within one test, so the wait compares
        // against the dialog that was showing before.
        Dialog before = ShadowDialog.getLatestDialog();
        Splash splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        return dialogMessage();
    }

    @Test
    public void aRefusedEmptyOrFailedFlagCallStopsAtTheConnectionDialog() {
        // A refused call, an empty array answer and a failed call each give the same connection
        // message.
        server.refuse("checkOnBoardFlag");
        assertEquals("Please Check Internet Connection", stopsAtADialog());
        server.register("checkOnBoardFlag", r -> StandInServer.arrayOfResponse(new JsonArray()));
        assertEquals("Please Check Internet Connection", stopsAtADialog());
        server.drop("checkOnBoardFlag");
        assertEquals("Please Check Internet Connection", stopsAtADialog());
    }

    @Test
    public void noNetworkOrRootedDeviceStopsAtADialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connection dialog shows at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals("Please Check Internet Connection", dialogMessage());

        // The build tags "test-keys" make the app treat the device as rooted.
        ShadowBuild.setTags("test-keys");
        launch();
        assertEquals("Application is not supported in this device, because device is rooted.", dialogMessage());
        // Neither check reaches the server.
        assertTrue(server.calls.isEmpty());
    }
}
