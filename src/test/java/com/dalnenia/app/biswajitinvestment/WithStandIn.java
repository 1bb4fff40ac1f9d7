package com.dalnenia.app.biswajitinvestment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test under Robolectric against a fresh stand-in server that the app's setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithStandIn {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The server starts before BASE_URL is set so the app's static setting points at this
        // test's own port; BASE_URL is static, so every test overwrites it.
        server = new StandInServer().start();
        Constant_Class.BASE_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the server answer and the main looper run the callbacks until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // This allows 1200 rounds of 25 ms, about 30 seconds of sleeping, before the test fails.
        for (int i = 0; i < 1200; i++) {
            // Idling before checking runs the callbacks that the server's answers posted, so a
            // condition met by those callbacks is seen in the same round.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        fail("timed out");
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so that waitFor and the lambdas it takes need no
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until the stand-in has answered every call and none has come for a while, so that an
     * answer to a call made twice cannot land after the test has gone on.
     */
    public void waitForAllAnswers() {
        int quiet = 0;
        // The loop stops after 12 quiet rounds, about 300 ms with no new call and every call
        // answered. After 1200 rounds it gives up without failing.
        for (int i = 0; i < 1200 && quiet < 12; i++) {
            int seen = server.calls.size();
            ShadowLooper.idleMainLooper();
            sleep();
            // A new call, or a call still unanswered, resets the quiet count to 0.
            quiet = seen == server.calls.size() && server.answered.get() == seen ? quiet + 1 : 0;
        }
    }

    /** Waits for the screen that the given one starts, and brings it up as the system would. */
    public static Activity next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later next() on the same screen waits
        // for a later start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    /** Signs in through the Login screen and returns the home screen it opens, once its portfolio is refreshed. */
    public static Activity signIn(String username, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Activity home = next(login);
        // The home screen is returned only once the portfolio refresh is no longer "UPDATING", so
        // its answers cannot land during the test.
        waitFor(() -> !Constant_Class.PORTFOLIO_UPDATE.equals("UPDATING"));
        return home;
    }
}
