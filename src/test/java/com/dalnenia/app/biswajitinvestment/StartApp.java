package com.dalnenia.app.biswajitinvestment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test of it): launches Splash in Robolectric against the stand-in server
 * and prints each screen the app reaches and any dialog it shows, until the app waits for the user.
 * Run by the README's start command.
 */
public class StartApp extends WithStandIn {
    @Test
    public void start() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("App started: " + screen.getClass().getSimpleName());
        // Up to 200 passes of 25 ms, about 5 seconds, with no new screen or dialog.
        for (int wait = 0; wait < 200; wait++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog means the app waits on the user, so the run ends here.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
                return;
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // Builds the started activity from its intent and follows it.
                screen = Robolectric.buildActivity(shadowOf(next).getIntentClass().asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
                // Each new screen restarts the wait.
                wait = 0;
            }
            Thread.sleep(25);
        }
        System.out.println("Waiting for the user on " + screen.getClass().getSimpleName());
    }
}
