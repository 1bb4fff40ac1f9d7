/*
 * Drives the Redeem screen reached from Transact Now as the client. Choosing a member loads the
 * fund houses that member holds, a fund house loads its held schemes, and a folio loads the held
 * amount and units shown on screen. Submit checks each choice in turn, the units or amount against
 * that holding, and the terms box. It then sends the order and shows a placed message whose OK
 * returns to the dashboard. The tests read the orders the server received, seed or refuse its
 * answers, and point the shared base URL at a closed port to force network failures, including in
 * the holdings refresh that the home starts.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransactionRedeemTest extends TransactionScreens {
    /**
     * Shown after a redemption order is accepted; its positive button leads back to the dashboard.
     */
    public static final String PLACED = "Order Placed Successfully.\n\nYou will receive an email from BSE StAR MF for "
            + "Online Authentication of this transaction.\n\nPlease check your email and confirm the transaction.";

    /** Opens Redeem from Transact Now and picks Asha's held folio of the growth fund. */
    private void openHeldFolio() {
        tile(R.id.relative4, "Redeem");
        choose(R.id.spinner1, "Asha Verma");
        // Each spinner starts with a single prompt item, so a count above 1 means the server's
        // list has arrived.
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner3)).getCount() > 1);
        choose(R.id.spinner3, "Alder Grove Mutual Fund");
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner5)).getCount() > 1);
        select(R.id.spinner5, "ALDER GROVE EQUITY FUND - GROWTH");
        choose(R.id.spinner6, "1110101");
        // The held amount of 13,100 shows once the folio's amounts arrive, so later steps see a
        // loaded holding.
        waitFor(() -> text(R.id.textView66).equals("13,100"));
    }

    /**
     * Lists every entry of a spinner, including its prompt item.
     */
    private List<String> items(int spinnerId) {
        Spinner spinner = home.findViewById(spinnerId);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    /**
     * Formats the i-th received order as type, scheme code, folio, amount, units and all-redeem
     * flag.
     */
    private String order(int i) {
        JsonObject order = orders().get(i).getAsJsonObject();
        return order.get("IsBuySell").getAsString() + " " + order.get("SchemeCode").getAsString() + " " + order.get("FolioNumber").getAsString()
                + " " + order.get("Amount").getAsString() + " " + order.get("Quantity").getAsString() + " " + order.get("AllRedeem").getAsString();
    }

    @Test
    public void redeemByUnitsAmountOrAllPlacesTheOrderAndOkOpensTheDashboard() {
        signInAsha();
        int[] ways = {R.id.radioButton, R.id.radioButton2, R.id.radioButton3};
        // The three ways are units, amount and all, and the last needs no entry.
        String[] entries = {"100", "1500", null};
        for (int i = 0; i < ways.length; i++) {
            openHeldFolio();
            // The folio holds 250.0 units.
            assertEquals("250.0", text(R.id.textView69));
            home.findViewById(ways[i]).performClick();
            if (entries[i] != null) {
                enter(R.id.editText10, entries[i]);
            }
            home.findViewById(R.id.checkBox).performClick();
            submit();
            ((AlertDialog) dialog(PLACED)).getButton(Dialog.BUTTON_POSITIVE).performClick();
            // Waits for the dashboard's view to return before the next round reopens Redeem.
            waitFor(() -> title().equals("Dashboard") && home.findViewById(R.id.btn_transact_now) != null);
        }
        // Redeeming 100 units sends the full held amount 13100.00 with quantity 100 and all flag
        // N.
        assertEquals("R 1101 1110101 13100.00 100 N", order(0));
        // Redeeming by amount sends the entered 1500 with an empty amount-format and an empty
        // quantity.
        assertEquals("R 1101 1110101 1500  N", order(1));
        // Redeeming all sends the full held amount, an empty quantity and flag Y.
        assertEquals("R 1101 1110101 13100.00  Y", order(2));
    }

    @Test
    public void theMembersHeldAmcsAndSchemesAreOfferedAndBackReturnsToTransactNow() {
        signInAsha();
        tile(R.id.relative4, "Redeem");
        choose(R.id.spinner1, "Asha Verma");
        waitFor(() -> items(R.id.spinner3).size() > 1);
        // Only the fund houses the chosen member holds follow the prompt.
        assertEquals(List.of("Select AMC", "Alder Grove Mutual Fund", "Banyan Peak Mutual Fund"), items(R.id.spinner3));
        choose(R.id.spinner3, "Alder Grove Mutual Fund");
        waitFor(() -> items(R.id.spinner5).size() > 1);
        assertEquals(List.of("Scheme Name", "ALDER GROVE EQUITY FUND - GROWTH", "ALDER GROVE EQUITY FUND - DIVIDEND PAYOUT"),
                items(R.id.spinner5));
        back();
        // Back from Redeem returns to Transact Now with its tiles showing.
        assertEquals("Transact Now", title());
        assertTrue(home.findViewById(R.id.relative4) != null);
    }

    @Test
    public void missingChoicesOrTermsStopTheRedemptionWithTheirAlert() {
        signInAsha();
        tile(R.id.relative4, "Redeem");
        // Each submit shows the alert for the first missing step, in the order member, fund house,
        // scheme, folio, way of redeeming, terms.
        submit("Please Select Client");
        choose(R.id.spinner1, "Asha Verma");
        submit("Please Select AMC");
        choose(R.id.spinner3, "Alder Grove Mutual Fund");
        submit("Please Select Scheme");
        select(R.id.spinner5, "ALDER GROVE EQUITY FUND - GROWTH");
        submit("Please Select Folio Number");
        choose(R.id.spinner6, "1110101");
        submit("Please select Units, Amount or All");
        home.findViewById(R.id.radioButton3).performClick();
        submit("Please accept Terms and Conditions");
        assertEquals(0, orders().size());
    }

    @Test
    public void unitsOrAmountOverTheHoldingOrALonePointAreRefusedAndSubmitStaysUsableAfterAFailedAmountRedemption() {
        signInAsha();
        openHeldFolio();
        home.findViewById(R.id.checkBox).performClick();
        home.findViewById(R.id.radioButton).performClick();
        // A lone point is not a number, so the same text is refused both as units and as an
        // amount.
        enter(R.id.editText10, ".");
        submit();
        assertEquals("Please Enter Proper units", error(R.id.editText10));
        home.findViewById(R.id.radioButton2).performClick();
        submit();
        assertEquals("Please Enter proper Amount", error(R.id.editText10));
        home.findViewById(R.id.radioButton).performClick();
        // 250.5 is above the 250.0 units held.
        enter(R.id.editText10, "250.5");
        submit();
        assertEquals("Please Enter Proper units", error(R.id.editText10));
        home.findViewById(R.id.radioButton2).performClick();
        // 13100.01 is above the 13100 held.
        enter(R.id.editText10, "13100.01");
        submit();
        assertEquals("Please Enter proper Amount", error(R.id.editText10));
        assertEquals(0, orders().size());

        // Port 1 on the loopback address refuses connections, so the redemption call fails.
        Constant_Class.BASE_URL = "http://127.0.0.1:1/";
        enter(R.id.editText10, "1500");
        submit(NO_CONNECTION);
        // The submit button is enabled again after the failure, so the user can try again.
        assertTrue(home.findViewById(R.id.button2).isEnabled());
    }

    /** Two members of one name: the first one chosen is redeemed from with her own id, so her own fund houses are offered. */
    @Test
    public void theFirstOfTwoMembersOfOneNameIsOfferedHerOwnAmcs() {
        // The second member now has the same name as the first.
        server.data.getAsJsonArray("clients").get(1).getAsJsonObject().addProperty("Name", "Asha Verma");
        signInAsha();
        tile(R.id.relative4, "Redeem");
        choose(R.id.spinner1, "Asha Verma");
        waitFor(() -> items(R.id.spinner3).size() > 1);
        // The offered fund houses are the first member's own, not the second member's.
        assertEquals(List.of("Select AMC", "Alder Grove Mutual Fund", "Banyan Peak Mutual Fund"), items(R.id.spinner3));
    }

    @Test
    public void anAmcWithNoSchemeToRedeemOffersNoneOfTheAmcChosenBefore() {
        signInAsha();
        server.data.getAsJsonArray("holdings").remove(2); // the server no longer holds Asha's Banyan Peak scheme
        tile(R.id.relative4, "Redeem");
        choose(R.id.spinner1, "Asha Verma");
        choose(R.id.spinner3, "Alder Grove Mutual Fund");
        waitFor(() -> items(R.id.spinner5).size() > 1);
        choose(R.id.spinner3, "Banyan Peak Mutual Fund");
        // After switching to a fund house with no held scheme, the scheme spinner keeps only its
        // prompt, so the earlier fund house's schemes are no longer offered.
        assertEquals(List.of("Scheme Name"), items(R.id.spinner5));
    }

    /** A folio whose amounts are refused or fail to come is unchosen, so no redemption goes out on unknown amounts; none held shows zeros. */
    @Test
    public void aFolioWhoseAmountsDoNotComeIsUnchosenAndOneWithNoneShowsZeros() {
        signInAsha();
        tile(R.id.relative4, "Redeem");
        choose(R.id.spinner1, "Asha Verma");
        choose(R.id.spinner3, "Alder Grove Mutual Fund");
        select(R.id.spinner5, "ALDER GROVE EQUITY FUND - GROWTH");
        home.findViewById(R.id.checkBox).performClick();
        // The first round refuses the amounts call and the second round drops it.
        server.refuse("GetRedeemAmount");
        for (int i = 0; i < 2; i++) {
            choose(R.id.spinner6, "1110101");
            dialog(NO_CONNECTION);
            // After the failure, the folio spinner falls back to its prompt.
            waitFor(() -> ((Spinner) home.findViewById(R.id.spinner6)).getSelectedItem().equals("Folio Number"));
            home.findViewById(R.id.radioButton).performClick();
            enter(R.id.editText10, "100");
            // With the folio unchosen, submit stops at the folio check even though units are
            // entered.
            submit("Please Select Folio Number");
            server.drop("GetRedeemAmount");
        }
        assertEquals(0, orders().size());

        // An empty answer counts as holding nothing.
        server.register("GetRedeemAmount", r -> StandInServer.arrayOfResponse(new JsonArray()));
        choose(R.id.spinner6, "1110101");
        // With nothing held, the screen shows zero units and a zero amount.
        waitFor(() -> text(R.id.textView69).equals("00.00"));
        assertEquals("0", text(R.id.textView66));
    }

    @Test
    public void aRefusedOrderOrUccCheckShowsTheConnectionMessage() {
        signInAsha();
        openHeldFolio();
        // The order call itself is refused after a full folio has been chosen.
        server.refuse("GetPurchase_Buy");
        home.findViewById(R.id.radioButton3).performClick();
        home.findViewById(R.id.checkBox).performClick();
        submit(NO_CONNECTION);
        assertEquals(0, orders().size());

        // Choosing another member runs the member check, which is refused here, and the fund house
        // spinner then keeps only its prompt.
        server.refuse("GetUccValidate");
        choose(R.id.spinner1, "Rohan Verma");
        dialog(NO_CONNECTION);
        assertEquals(List.of("Select AMC"), items(R.id.spinner3));
    }

    @Test
    public void theHoldingRefreshEndsUpdatingEvenWhenTheServerCannotBeReached() {
        // With the server unreachable, creating the home starts a holdings refresh.
        Constant_Class.BASE_URL = "http://127.0.0.1:1/";
        Robolectric.buildActivity(MainActivity.class).create();
        // The flag is already UPDATING when create returns, before the call has finished.
        assertEquals("UPDATING", Constant_Class.PORTFOLIO_UPDATE);
        // The failed call must still move the flag off UPDATING.
        waitFor(() -> !Constant_Class.PORTFOLIO_UPDATE.equals("UPDATING"));
    }
}
