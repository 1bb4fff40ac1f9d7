package com.dalnenia.app.biswajitinvestment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Drives the client's transaction screens as the user does: signed in, from Dashboard's Transact Now tiles. */
public abstract class TransactionScreens extends WithStandIn {
    /** What a screen shows when a call fails or is answered with an HTTP error status. */
    public static final String NO_CONNECTION = "Please Check Internet Connection";

    /**
     * The signed-in activity; every helper looks its views up through it, so a test must sign in
     * before calling any of them.
     */
    protected Activity home;

    /** Signs in as the client with two members (Asha Verma 101, Rohan Verma 102). */
    protected void signInAsha() {
        home = signIn("asha", "asha@123");
    }

    /** Opens Transact Now from Dashboard, taps the tile and waits for the screen of the given title. */
    protected void tile(int tileId, String title) {
        // The tiles exist only once Transact Now's screen is up, so the helper waits for the tile
        // before tapping it.
        home.findViewById(R.id.btn_transact_now).performClick();
        waitFor(() -> home.findViewById(tileId) != null);
        home.findViewById(tileId).performClick();
        // The title can change before the new fragment has built its view, so the helper waits for
        // both before any view lookup.
        waitFor(() -> title().equals(title) && screen().getView() != null);
    }

    /**
     * The fragment now in main_frame, or null while none is there.
     */
    protected Fragment screen() {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Waits for the fund list (Factsheet, Focused Funds) to show its rows. */
    protected ListView funds() {
        // The list view can exist before the answer fills it, so the helper waits for at least one
        // row, not just the view.
        waitFor(() -> home.findViewById(R.id.list_funds) != null && ((ListView) home.findViewById(R.id.list_funds)).getChildCount() > 0);
        return home.findViewById(R.id.list_funds);
    }

    /** The heights of the bars the chart draws once its data has come, scaled from the lowest (0) to the highest (1). */
    protected String bars() {
        // The chart is drawn only after the progress dialog has closed, because bars drawn before
        // the data comes would not be the data's.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        View chart = home.findViewById(R.id.chart1);
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<Float> heights = new ArrayList<>();
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent bar = drawn.getDrawnRect(i);
            if (bar.right - bar.left < chart.getWidth()) { // not the view's background
                heights.add(bar.bottom - bar.top);
            }
        }
        return scaled(heights);
    }

    /**
     * Maps each value onto 0..1 between the lowest and highest, keeping the order and ending each
     * value with a space: 10, 20, 30 give "0.00 0.50 1.00 ". An empty list gives "", and all-equal
     * values give NaN for each.
     */
    protected static String scaled(List<Float> values) {
        StringBuilder scaled = new StringBuilder();
        for (float v : values) {
            float low = Collections.min(values), high = Collections.max(values);
            scaled.append(String.format("%.2f ", (v - low) / (high - low)));
        }
        return scaled.toString();
    }

    protected String title() {
        // The title the screen sets on the action bar, which tile() and backTo() match against.
        return ((MainActivity) home).getsupportactionbar().getTitle().toString();
    }

    /** Presses and releases the back key. */
    protected void back() {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // As in select(), the condition is already true and is there only to let the work the key
        // posts run.
        waitFor(() -> true);
    }

    /** Presses Back and waits for the screen of the kind under the title, which must then be main_frame's only screen. */
    protected void backTo(Class<?> kind, String title) {
        back();
        waitFor(() -> title().equals(title) && kind.isInstance(screen()));
        // A second child would mean Back stacked the earlier screen beside the one it should have
        // replaced.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.main_frame)).getChildCount());
    }

    /** Chooses the item in the spinner and waits for the call that the choice makes. */
    protected void choose(int spinnerId, String item) {
        // The count is taken before choosing, so the wait below sees the call this choice makes
        // and not an earlier one.
        int calls = server.calls.size();
        setSelection(spinnerId, item);
        waitFor(() -> server.calls.size() > calls);
        waitForAllAnswers();
    }

    /** Chooses the item in the spinner (a choice that calls no server) and lets its listener run. */
    protected void select(int spinnerId, String item) {
        Spinner spinner = setSelection(spinnerId, item);
        waitFor(() -> item.equals(spinner.getSelectedItem()));
        waitFor(() -> true);
    }

    private Spinner setSelection(int spinnerId, String item) {
        Spinner spinner = home.findViewById(spinnerId);
        // The item must be in the adapter; getPosition gives -1 otherwise.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
        return spinner;
    }

    /** Types the item into the field once its suggestions have come, and picks it from the drop-down. */
    protected void pick(int fieldId, String item) {
        AutoCompleteTextView field = home.findViewById(fieldId);
        // Until the suggestions have come, the drop-down would have nothing to offer.
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.requestFocus();
        field.setText(item);
        field.showDropDown();
        // Picking position 0 picks the item only once filtering has put exactly that text first.
        waitFor(() -> field.isPopupShowing() && field.getAdapter().getItem(0).equals(item));
        field.setListSelection(0);
        field.performCompletion();
    }

    /** Taps the chip of the given allowed SIP day. */
    protected void chip(int position) {
        RecyclerView chips = home.findViewById(R.id.my_recycler_view);
        // A RecyclerView makes view holders only for laid-out items, so without this measure and
        // layout findViewHolderForAdapterPosition returns null. The position must fit within the
        // 1080 by 150 area.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 1080, 150);
        chips.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected void submit() {
        home.findViewById(R.id.button2).performClick();
    }

    /** Submits and waits for the alert with the message. */
    protected void submit(String alert) {
        submit();
        dialog(alert);
    }

    protected String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    protected void enter(int id, String value) {
        ((EditText) home.findViewById(id)).setText(value);
    }

    protected String error(int id) {
        // String.valueOf turns "no error" into "null", so tests can compare with a plain string.
        return String.valueOf(((EditText) home.findViewById(id)).getError());
    }

    /** Waits for a dialog with the message, and returns it. */
    protected static Dialog dialog(String message) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dialogs without a message view, such as a progress dialog, do not match.
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return text != null && text.getText().toString().equals(message);
        });
        return ShadowDialog.getLatestDialog();
    }

    protected JsonArray orders() {
        return server.data.getAsJsonObject("transact").getAsJsonArray("orders");
    }

    /** Waits for the failed BSE check's alert and taps Call Us: the call permission denied shows the message, granted places the call. */
    protected void callUsAfterFailedBseCheck(String denied) {
        AlertDialog failed = (AlertDialog) dialog("Authentication failed.\nYou will not be able to make any transactions "
                + "from this app.\nThe BSE StAR MF account associated with this app could not be connected.");
        // The negative button is Call Us.
        failed.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ((AlertDialog) dialog("Please grant permission to make a call.")).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        String[] call = {Manifest.permission.CALL_PHONE};
        home.onRequestPermissionsResult(1002, call, new int[]{PackageManager.PERMISSION_DENIED});
        dialog(denied);

        // The grant is recorded on the application as well, so a permission check made after the
        // result also finds it granted.
        shadowOf(home.getApplication()).grantPermissions(call);
        home.onRequestPermissionsResult(1002, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent placed = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals("tel:5550100123", placed.getDataString());
    }

    /** Waits for the alert with the message and taps its OK: no dialog, a waiting one included, is left showing. */
    protected static void okLeavesNoDialog(String message) {
        dialog(message).findViewById(android.R.id.button1).performClick();
        waitFor(() -> true);
        // Every dialog shown so far is checked, not only the latest, so a progress dialog left
        // under the alert fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Refuses the fund-house list, then the UCC check, as Rohan and then Asha are chosen: each refusal shows the connection message. */
    protected void refuseAmcsThenUccOnChoosingAMember() {
        // Each round needs a different member from the one already chosen: reselecting the same
        // one makes no call, and choose() would wait for a call forever. The refusal is set before
        // the choice so that the call the choice makes is the one refused.
        for (String call : new String[]{"GetAllAMC", "GetUccValidate"}) {
            server.refuse(call);
            choose(R.id.spinner1, call.equals("GetAllAMC") ? "Rohan Verma" : "Asha Verma");
            dialog(NO_CONNECTION).dismiss();
        }
    }
}
