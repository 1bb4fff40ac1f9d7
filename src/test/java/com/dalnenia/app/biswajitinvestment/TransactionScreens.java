package com.dalnenia.app.biswajitinvestment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.robolectric.shadows.ShadowDialog;

/** Drives the client's transaction screens as the user does: signed in, from Dashboard's Transact Now tiles. */
public abstract class TransactionScreens extends WithStandIn {
    protected Activity home;

    /** Signs in as the client with two members (Asha Verma 101, Rohan Verma 102). */
    protected void signInAsha() {
        home = signIn("asha", "asha@123");
    }

    /** Opens Transact Now from Dashboard, taps the tile and waits for the screen of the given title. */
    protected void tile(int tileId, String title) {
        home.findViewById(R.id.btn_transact_now).performClick();
        waitFor(() -> home.findViewById(tileId) != null);
        home.findViewById(tileId).performClick();
        waitFor(() -> title().equals(title) && ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.main_frame).getView() != null);
    }

    protected String title() {
        return ((MainActivity) home).getsupportactionbar().getTitle().toString();
    }

    /** Presses and releases the back key. */
    protected void back() {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> true);
    }

    /** Chooses the item in the spinner and waits for the call that the choice makes. */
    protected void choose(int spinnerId, String item) {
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
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
        return spinner;
    }

    /** Types the item into the field once its suggestions have come, and picks it from the drop-down. */
    protected void pick(int fieldId, String item) {
        AutoCompleteTextView field = home.findViewById(fieldId);
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.requestFocus();
        field.setText(item);
        field.showDropDown();
        waitFor(() -> field.isPopupShowing() && field.getAdapter().getItem(0).equals(item));
        field.setListSelection(0);
        field.performCompletion();
    }

    /** Taps the chip of the given allowed SIP day. */
    protected void chip(int position) {
        RecyclerView chips = home.findViewById(R.id.my_recycler_view);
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
        return String.valueOf(((EditText) home.findViewById(id)).getError());
    }

    /** Waits for a dialog with the message, and returns it. */
    protected static Dialog dialog(String message) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return text != null && text.getText().toString().equals(message);
        });
        return ShadowDialog.getLatestDialog();
    }

    protected JsonArray orders() {
        return server.data.getAsJsonObject("transact").getAsJsonArray("orders");
    }
}
