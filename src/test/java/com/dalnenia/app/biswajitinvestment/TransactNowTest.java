/*
 * Drives the Transact Now screen reached from the dashboard. Each of its four tiles opens its
 * transaction screen after a credentials check, and back presses walk from a transaction screen to
 * Transact Now, then to the dashboard, then out of the app. The switch and redeem flags in the
 * session decide which tiles show. A failed check offers a phone call that first asks for the call
 * permission. Every view lookup goes through the signed-in activity held in the inherited home
 * field.
 */
package com.dalnenia.app.biswajitinvestment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransactNowTest extends TransactionScreens {
    /**
     * Returns the visibility constant of a view on the current home screen.
     */
    private int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void eachTileOpensItsScreenOnceTheBseCheckPasses() {
        signInAsha();
        String[] titles = {"Purchase", "SIP", "Switch", "Redeem"};
        int[] tiles = {R.id.relative1, R.id.relative2, R.id.relative3, R.id.relative4};
        for (int i = 0; i < tiles.length; i++) {
            tile(tiles[i], titles[i]);
            home.onBackPressed();
            waitFor(() -> title().equals("Transact Now"));
            back();
            assertEquals("Dashboard", title());
        }
        // Each tile opening makes exactly one credentials check, so four tiles make four calls.
        assertEquals(4, server.calls.stream().filter("checkBSECredeitnails"::equals).count());
    }

    /** Back from SIP to Transact Now to the home's first screen, then out of the app: in either home. */
    @Test
    public void backOnTheHomesFirstScreenLeavesTheApp() {
        for (String user : new String[]{"asha", "dist"}) {
            home = signIn(user, user + "@123");
            tile(R.id.relative2, "SIP");
            back();
            waitFor(() -> title().equals("Transact Now") && home.findViewById(R.id.relative1) != null);
            back();
            waitFor(() -> title().equals("Dashboard") && home.findViewById(R.id.btn_transact_now) != null);
            back();
            assertTrue(home.isFinishing());
            // After leaving, the main frame still holds a single child view.
            assertEquals(1, ((ViewGroup) home.findViewById(R.id.main_frame)).getChildCount());
        }
    }

    @Test
    public void theMembersFlagsShowOrHideTheSwitchAndRedeemTiles() {
        signInAsha();
        SessionManager session = new SessionManager(home);
        String[][] flags = {{"1", "1"}, {"0", "0"}, {"1", "0"}, {"0", "1"}};
        for (String[] switchRedeem : flags) {
            // The flags are written straight into the session before each opening of Transact Now,
            // and the screen reflects them each time it opens.
            session.PutClientSwitchFlag(switchRedeem[0]);
            session.PutClientRedeemFlag(switchRedeem[1]);
            home.findViewById(R.id.btn_transact_now).performClick();
            waitFor(() -> home.findViewById(R.id.linear_switch) != null);
            assertEquals(switchRedeem[0].equals("1") ? View.VISIBLE : View.GONE, shown(R.id.linear_switch));
            assertEquals(switchRedeem[1].equals("1") ? View.VISIBLE : View.GONE, shown(R.id.linear_redeem));
            // VISIBLE is 0 and the other visibility constants are positive, so a sum of 0 proves
            // that both the purchase and SIP tiles stay visible.
            assertEquals(View.VISIBLE, shown(R.id.linear_purchase) + shown(R.id.linear_sip));
            back();
        }
    }

    @Test
    public void aFailedBseCheckOffersACallThatAsksForThePermissionFirst() {
        // The server reports the credentials check as not connected, so the tile shows the failure
        // dialog instead of opening its screen.
        server.data.getAsJsonObject("transact").addProperty("BSEConnected", false);
        signInAsha();
        home.findViewById(R.id.btn_transact_now).performClick();
        waitFor(() -> home.findViewById(R.id.relative4) != null);
        home.findViewById(R.id.relative4).performClick();
        AlertDialog failed = (AlertDialog) dialog("Authentication failed.\nYou will not be able to make any transactions "
                + "from this app.\nThe BSE StAR MF account associated with this app could not be connected.");
        // The failure dialog leaves the user on Transact Now.
        assertEquals("Transact Now", title());
        assertEquals("OK", failed.getButton(Dialog.BUTTON_POSITIVE).getText());
        // The negative button leads to the prompt that asks for the call permission.
        failed.getButton(Dialog.BUTTON_NEGATIVE).performClick();

        ((AlertDialog) dialog("Please grant permission to make a call.")).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        // Request code 1002 is the code the permission results below are delivered with.
        assertEquals(1002, shadowOf(home).getLastRequestedPermission().requestCode);
        // Cleared so that the null check after a denial sees only what the denial itself started.
        shadowOf(home).clearNextStartedActivities();
        String[] call = {Manifest.permission.CALL_PHONE};
        home.onRequestPermissionsResult(1002, call, new int[]{PackageManager.PERMISSION_DENIED});
        dialog("Oops! Permission Denied.");
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home.getApplication()).grantPermissions(call);
        home.onRequestPermissionsResult(1002, call, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the result handler places the call directly.
        Intent placed = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals("tel:5550100000", placed.getDataString());
    }
}
