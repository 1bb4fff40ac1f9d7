/*
 * Tests the address forms of two flows, Video KYC from the client's Dashboard and pre-sign-up from
 * Login, each with a communication form and a permanent form. formOf clicks the form's button and
 * builds the activity it started, and open then waits until no progress dialog is showing. submit
 * fills a form through its search pop-ups and typed fields, then taps Next. Results are read from
 * the SharedPreferences file named PREF_NAME, from the next started activity and from toasts. Each
 * test loops over FLOWS, so both flows face the same steps. The small-screen qualifier lets
 * assertOnScreen check that Next can be brought fully into view.
 */
package com.dalnenia.app.biswajitinvestment.VideoKycModule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.Login;
import com.dalnenia.app.biswajitinvestment.PreSignUpKYC.PreKYC_BankDetails;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.WithStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.KycApi;

import static com.dalnenia.app.biswajitinvestment.VideoKycModule.SessionManager_KYC.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forms on a small screen (320x470 dp), opened as a user does: Video KYC from the client's Dashboard, pre-sign-up from Login. */
@Config(qualifiers = "w320dp-h470dp")
public class KycAddressFormsTest extends WithStandIn {
    /** Each pair's communication form button and permanent form button. */
    private static final int[][] FLOWS = {
            {R.id.btn_kyc_communication, R.id.btn_kyc_permanent},
            {R.id.btn_pre_sign_up_communication, R.id.btn_pre_sign_up_permanent}};
    /** Each pair's next step. */
    private static final Class<?>[] NEXT_STEPS = {KYC_Proof_Activity.class, PreKYC_BankDetails.class};
    /** Each pair's permanent form, filled before any communication form: address type, proof and pin. */
    private static final String[][] PERMANENT_FIRST = {{"Registered Office", "Passport", "411001"}, {"Business", "Driving License", "700001"}};
    /**
     * This is the same preferences file the forms write to, named by SessionManager_KYC's
     * PREF_NAME.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    private Activity home;

    @Before
    public void signInTheClient() {
        // Signing in before each test puts Dashboard's Video KYC buttons on home.
        home = signIn("asha", "asha@123");
    }

    /** Taps the form's button on the client's Dashboard or on Login and waits until its lists (if it loads any) have come. */
    private Activity open(int button) {
        Activity a = formOf(button).get();
        settle();
        return a;
    }

    /** Taps the form's button on the client's Dashboard or on Login and sets up the form it opens. */
    private ActivityController<? extends Activity> formOf(int button) {
        // A button not found on home belongs to pre-sign-up, so a fresh Login activity is set up
        // on every such call.
        Activity hub = home.findViewById(button) != null ? home : Robolectric.buildActivity(Login.class).setup().get();
        hub.findViewById(button).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // Building with the started intent passes its extras to the form. setup() runs the form's
        // lifecycle up to resumed.
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup();
    }

    /** Waits until the server has answered: no progress dialog showing. */
    private static void settle() {
        // A null latest dialog means no dialog has been shown yet, which also counts as settled.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the field, searches its pop-up for the entry and picks it; returns the pop-up's whole list. */
    private List<String> pick(Activity a, int field, String entry) {
        a.findViewById(field).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_popup);
        // The full list is taken before the search text filters it, so callers can check every
        // entry.
        List<String> all = items(list);
        ((EditText) popup.getContentView().findViewById(R.id.edit_search)).setText(entry);
        // Waiting for the count to drop makes sure the filter has run before the entry's position
        // is looked up.
        waitFor(() -> list.getCount() < all.size());
        int position = items(list).indexOf(entry);
        list.performItemClick(null, position, position);
        // Lets posted work within 250 ms run, so the pop-up's dismissal happens before it is
        // checked.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
        return all;
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i).toString());
        }
        return items;
    }

    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
        // A typed pin can start a lookup with a progress dialog, so each entry waits for it to
        // close.
        settle();
    }

    private static String text(Activity a, int view) {
        return ((TextView) a.findViewById(view)).getText().toString();
    }

    /** Opens the expiry date picker and takes the date it offers first. */
    private static void pickExpiryDate(Activity a) {
        a.findViewById(R.id.edtText_kyc_expiryDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback, so the field shows the picked date.
        ShadowLooper.idleMainLooper();
    }

    /** Fills the form as a user would and taps Next; returns the pop-ups' lists. */
    private List<String> submit(Activity a, String addressType, String proof, String pin) {
        // The result is the address-type list followed by the proof list, which is the 8 entries
        // checked in the first test.
        List<String> lists = new ArrayList<>(pick(a, R.id.edtText_kyc_addressProofType, addressType));
        lists.addAll(pick(a, R.id.edtText_kyc_addressProof, proof));
        // The expiry row is visible only for some proofs, and only then is a date picked.
        if (a.findViewById(R.id.linear_expiryDate).getVisibility() == View.VISIBLE) {
            pickExpiryDate(a);
        }
        // The identification number is derived from the pin, so "411001" becomes "ID-411001".
        type(a, R.id.edtText_kyc_identificationNumber, "ID-" + pin);
        type(a, R.id.edtText_kyc_address, "1 Main Road");
        type(a, R.id.edtText_kyc_pincode, pin);
        // On the small screen, Next must be fully visible once scrolled to, before it is tapped.
        assertOnScreen(a.findViewById(R.id.btn_next));
        a.findViewById(R.id.btn_next).performClick();
        return lists;
    }

    /** Brings the view into sight as the system does for a focused view and checks that all of it shows. */
    private static void assertOnScreen(View v) {
        // Passing true scrolls any scrolling parent straight away. A visible rect as tall as the
        // view then means it is not clipped.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        assertTrue(v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight());
    }

    private String nextStep(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so a second call without a new
        // start returns null.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private String stored(String key) {
        return prefs.getString(key, null);
    }

    /** Each "Per" value equals its communication value. */
    private void assertPermanentIsCommunication() {
        int count = 0;
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().endsWith("_per")) {
                count++;
                // A key ending date_per is compared with the key ending date_comm. Any other key
                // ending _per is compared with the key minus _per.
                assertEquals(e.getKey(), stored(e.getKey().replace("date_per", "date_comm").replaceAll("_per$", "")), e.getValue());
            }
        }
        // Exactly 14 permanent keys must be stored, so a missing or extra one fails.
        assertEquals(14, count);
    }

    @Test
    public void communicationAddressIsStoredForBothAddressesAndTheNextStepOpens() {
        Calendar earliest = Calendar.getInstance();
        // Today plus 62 days, the date the picker is expected to offer first.
        earliest.add(Calendar.DATE, 62);
        for (int f = 0; f < FLOWS.length; f++) {
            // Clearing for each flow means every stored value comes from this flow alone.
            prefs.edit().clear().commit();
            Activity a = open(FLOWS[f][0]);
            // The expiry row starts hidden, before any proof is chosen.
            assertEquals(View.GONE, a.findViewById(R.id.linear_expiryDate).getVisibility());
            assertEquals(Arrays.asList("Residential or Business", "Residential", "Business", "Registered Office",
                    "Passport", "Driving License", "Voter ID", "Bank Statement"), submit(a, "Business", "Passport", "411001"));
            assertEquals("Pune, Pune, Maharashtra, India", text(a, R.id.textView_cityStateCountry));
            assertEquals(NEXT_STEPS[f].getName(), nextStep(a));
            // These are the ids stored for the chosen type and proof. The state id at 617 is the
            // one for the pin.
            assertEquals("03", stored(KEY_CLIENT_ADDRESS_PROOF_TYPE_ID));
            assertEquals("Passport", stored(KEY_CLIENT_ADDRESS_PROOF));
            assertEquals("01", stored(KEY_CLIENT_ADDRESS_PROOF_ID));
            assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(earliest.getTime()), stored(KEY_CLIENT_ADDRESS_PROOF_EXPIRY_DATE_COMM));
            assertEquals("ID-411001", stored(KEY_CLIENT_IDENTIFICATION_NUMBER));
            assertEquals("411001", stored(KEY_CLIENT_ADDRESS_PIN_CODE));
            assertEquals("27", stored(KEY_CLIENT_ADDRESS_STATE_ID));
            // After the communication form, the address flag reads "different".
            assertEquals("different", stored(KEY_CLIENT_SAME_ADDRESS_FLAG));
            // The communication form also writes every permanent key with the same values.
            assertPermanentIsCommunication();
        }
    }

    @Test
    public void permanentAddressIsEnteredBeforeOrAfterTheCommunicationAddressOrCopiedFromIt() {
        for (int f = 0; f < FLOWS.length; f++) {
            prefs.edit().clear().commit();
            Activity first = open(FLOWS[f][1]);
            // The permanent form can be filled first, on empty preferences.
            submit(first, PERMANENT_FIRST[f][0], PERMANENT_FIRST[f][1], PERMANENT_FIRST[f][2]);
            assertEquals(NEXT_STEPS[f].getName(), nextStep(first));
            assertEquals(PERMANENT_FIRST[f][1], stored(KEY_CLIENT_ADDRESS_PROOF_PER));
            assertEquals(PERMANENT_FIRST[f][2], stored(KEY_CLIENT_ADDRESS_PIN_CODE_PER));

            prefs.edit().clear().commit();
            // This communication address is the one the permanent form is later compared against.
            submit(open(FLOWS[f][0]), "Registered Office", "Passport", "411001");

            Activity permanent = open(FLOWS[f][1]);
            submit(permanent, "Residential", "Voter ID", "700001");
            assertEquals(NEXT_STEPS[f].getName(), nextStep(permanent));
            assertEquals("02", stored(KEY_CLIENT_ADDRESS_PROOF_TYPE_ID_PER));
            assertEquals("03", stored(KEY_CLIENT_ADDRESS_PROOF_ID_PER));
            // Voter ID takes no expiry, so the permanent expiry is stored empty.
            assertEquals("", stored(KEY_CLIENT_ADDRESS_PROOF_EXPIRY_DATE_PER));
            assertEquals("Kolkata", stored(KEY_CLIENT_ADDRESS_CITY_PER));
            assertEquals("700001", stored(KEY_CLIENT_ADDRESS_PIN_CODE_PER));
            // Submitting the permanent form keeps the communication pin.
            assertEquals("411001", stored(KEY_CLIENT_ADDRESS_PIN_CODE));

            // With the flag set to "same", the permanent form opens filled from the communication
            // values, and its pin is locked.
            prefs.edit().putString(KEY_CLIENT_SAME_ADDRESS_FLAG, "same").commit();
            Activity same = open(FLOWS[f][1]);
            assertEquals("Passport", text(same, R.id.edtText_kyc_addressProof));
            assertEquals(stored(KEY_CLIENT_ADDRESS_PROOF_EXPIRY_DATE_COMM), text(same, R.id.edtText_kyc_expiryDate));
            assertEquals("Pune, Pune, Maharashtra, India", text(same, R.id.textView_cityStateCountry));
            assertFalse(same.findViewById(R.id.edtText_kyc_pincode).isEnabled());
            // Next on the copied form stores the communication values as the permanent ones.
            same.findViewById(R.id.btn_next).performClick();
            assertEquals(NEXT_STEPS[f].getName(), nextStep(same));
            assertPermanentIsCommunication();
        }
    }

    @Test
    public void listsThatCannotLoadAreReported() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after each offline open.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Without this list in the server's data, an online open ends in the failure toast.
        server.data.getAsJsonObject("kyc").remove("GETVKYCAPPCOMMADDRTYPE");
        for (int[] flow : FLOWS) {
            for (int form = 0; form < 2; form++) {
                // With no active network, the form reports it by toast instead of loading.
                shadowOf(cm).setActiveNetworkInfo(null);
                open(flow[form]);
                assertEquals("No internet Connection.", ShadowToast.getTextOfLatestToast());
                shadowOf(cm).setActiveNetworkInfo(online);
                open(flow[form]);
                assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void nextNamesTheFirstMissingFieldAndAnUnknownPinIsRefused() {
        for (int[] flow : FLOWS) {
            for (int form = 0; form < 2; form++) {
                Activity a = open(flow[form]);
                // Each step fills one field, after which Next names the next missing one.
                assertNext(a, "Select Address Proof Type.");
                pick(a, R.id.edtText_kyc_addressProofType, "Residential");
                assertNext(a, "Select Address Proof.");
                pick(a, R.id.edtText_kyc_addressProof, "Driving License");
                assertNext(a, "Select Expiry Date");
                pickExpiryDate(a);
                assertNext(a, "Enter Identification Number.");
                type(a, R.id.edtText_kyc_identificationNumber, "DL-1");
                assertNext(a, "Enter Address.");
                type(a, R.id.edtText_kyc_address, "1 Main Road");
                assertNext(a, "Enter Pin Code.");
                // Five digits are refused for length before any lookup.
                type(a, R.id.edtText_kyc_pincode, "41100");
                assertNext(a, "Pin Code should be of 6 digits.");

                type(a, R.id.edtText_kyc_pincode, "411001");
                // A valid pin followed by an unknown one shows that the unknown pin's refusal
                // clears the place found for the first.
                type(a, R.id.edtText_kyc_pincode, "999999");
                assertEquals("Enter Valid Pin Code.", ShadowToast.getTextOfLatestToast());
                assertEquals("", text(a, R.id.textView_cityStateCountry));
                // After a failed lookup, Next still refuses the pin.
                assertNext(a, "Enter Valid Pin Code.");
            }
        }
    }

    @Test
    public void aPinLookedUpWhileTheListsLoadLeavesNoProgressDialogUp() {
        for (int[] flow : FLOWS) {
            for (int form = 0; form < 2; form++) {
                // The controller is kept so the form can be recreated.
                ActivityController<? extends Activity> c = formOf(flow[form]);
                settle();
                type(c.get(), R.id.edtText_kyc_pincode, "411001");
                // The phone is turned: the form is made again, loads its lists and looks up the pin it kept.
                c.recreate();
                settle();
                // Neither the list loads nor the pin lookup after recreation leave any dialog
                // showing.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    assertFalse(d.isShowing());
                }
                assertEquals("Pune, Pune, Maharashtra, India", text(c.get(), R.id.textView_cityStateCountry));
            }
        }
    }

    @Test
    public void aNewPinWhoseLookupFailsIsRefusedAndTheEarlierPlaceIsNotSavedWithIt() {
        for (int f = 0; f < FLOWS.length; f++) {
            for (int form = 0; form < 2; form++) {
                Activity a = open(FLOWS[f][form]);
                submit(a, "Residential", "Voter ID", "411001");
                assertEquals(NEXT_STEPS[f].getName(), nextStep(a));
                // Refusing this call makes the next pin lookup fail.
                server.refuse("getDropdownMaster");
                type(a, R.id.edtText_kyc_pincode, "700001");
                assertEquals("", text(a, R.id.textView_cityStateCountry));
                assertNext(a, "Enter Valid Pin Code.");
                // The communication form also stores the permanent pin, so both forms are checked
                // against 411001.
                assertEquals("411001", stored(KEY_CLIENT_ADDRESS_PIN_CODE_PER));
                // Registering the KYC calls again lets the next loop's lookups succeed.
                KycApi.register(server);
            }
        }
    }

    /** Taps Next and expects the toast (the permanent forms leave the full stop off "Select Expiry Date"). */
    private static void assertNext(Activity a, String toast) {
        a.findViewById(R.id.btn_next).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(toast));
        // A refused Next starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
