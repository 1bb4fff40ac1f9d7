/*
 * Signs in through the app's login flow and checks what a successful login leaves behind: the
 * activity that opens, the fragment in its main frame, the session values and the member rows in
 * the local database. The session and database fields are built on the application context, so
 * they read the same storage the app writes during login without any handle on the activity. The
 * failure tests check the field errors and the server's message. The last tests chain Splash,
 * Login and Verify_pin to show that a stored login turns the next launch into a password-only
 * check.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.Activity;
import android.widget.EditText;

import com.dalnenia.app.biswajitinvestment.distributor.Distributor_Dashboard;
import com.dalnenia.app.biswajitinvestment.distributor.MainActivity_distributor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends WithStandIn {
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Returns whatever fragment currently fills the main frame, so a test can check which screen
     * the home opened on.
     */
    private static Object screenIn(Activity home) {
        return ((MainActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void clientLoginStoresTheSessionAndMembersAndOpensTheDashboard() {
        Activity home = signIn("asha", "asha@123");
        assertEquals(MainActivity.class, home.getClass());
        assertTrue(screenIn(home) instanceof Dashboard);
        assertEquals("Dashboard", ((MainActivity) home).getsupportactionbar().getTitle());
        assertEquals("asha", session.getUserDetails().get("username"));
        assertEquals("asha@123", session.getUserDetails().get("password"));
        // For the client account the session records user type "3" and both the redeem and switch
        // flags as "1"; these flags later decide which transaction tiles show.
        assertEquals("3", session.GetUserType());
        assertEquals("1", session.GetClientRedeemFlag());
        assertEquals("1", session.GetClientSwitchFlag());
        // Both member ids are stored in the server's order, and looking up codes by id "102"
        // returns only the second member's code.
        assertEquals(Arrays.asList("101", "102"), db.getBasicidString());
        assertEquals(Arrays.asList("Asha Verma", "Rohan Verma"), db.getClientName());
        assertEquals(Arrays.asList("ROHAN102"), db.getUccCode("102"));
    }

    @Test
    public void distributorLoginOpensTheDistributorDashboardWithItsClients() {
        Activity home = signIn("dist", "dist@123");
        assertEquals(MainActivity_distributor.class, home.getClass());
        assertTrue(screenIn(home) instanceof Distributor_Dashboard);
        assertEquals(Arrays.asList("201", "202", "203"), db.getDistributorClientID());
        // Each of the three distributor clients gets one code entry in id order, and the third is
        // stored as "0".
        assertEquals(Arrays.asList("MEERA201", "KABIR202", "0"), db.GetDistributorClientUccCode());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutACallAndAWrongPasswordShowsTheServerMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText username = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_password);
        login.findViewById(R.id.btn_login).performClick();
        // The username is checked first, so with both fields empty only the username error is set.
        assertEquals("Please Enter Username", username.getError().toString());
        username.setText("asha");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Password", password.getError().toString());
        // Neither empty-field case may reach the server.
        assertTrue(server.calls.isEmpty());

        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Invalid Username or Password.", SplashTest.dialogMessage());
        assertFalse(login.isFinishing());
        // A refused login leaves the screen open and stores no username, so a later launch does
        // not treat it as a stored user.
        assertNull(session.getUserDetails().get("username"));
    }

    @Test
    public void verifyPinOpensTheStoredUsersHomeOnlyForTheRightSecret() {
        signIn("dist", "dist@123");
        Verify_pin verify = Robolectric.buildActivity(Verify_pin.class).setup().get();
        EditText pin = verify.findViewById(R.id.et_pin);
        // This is one character short of the stored password, so the pin is compared with the
        // whole password saved at sign-in.
        pin.setText("dist@12");
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals("Incorrect password, please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());

        pin.setText("dist@123");
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals(MainActivity_distributor.class, next(verify).getClass());
    }

    @Test
    public void fromTheStartTheNextLaunchAsksOnlyForThePassword() {
        Activity login = next(Robolectric.buildActivity(Splash.class).setup().get());
        ((EditText) login.findViewById(R.id.et_username)).setText("asha");
        ((EditText) login.findViewById(R.id.et_password)).setText("asha@123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class, next(login).getClass());

        // The second launch finds the saved credentials and goes to the password check instead of
        // Login.
        Activity verify = next(Robolectric.buildActivity(Splash.class).setup().get());
        assertEquals(Verify_pin.class, verify.getClass());
        ((EditText) verify.findViewById(R.id.et_pin)).setText("asha@123");
        verify.findViewById(R.id.btn_verify).performClick();
        assertEquals(MainActivity.class, next(verify).getClass());
        // There are still exactly two member ids after entering through the pin, so the second
        // sign-in adds no duplicate rows.
        assertEquals(Arrays.asList("101", "102"), db.getBasicidString());
    }
}
