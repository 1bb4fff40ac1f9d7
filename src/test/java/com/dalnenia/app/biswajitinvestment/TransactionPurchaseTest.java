/*
 * Drives the Purchase screen reached from Transact Now as the client with two members. Choosing a
 * member, a fund house and a scheme loads the scheme's minimums and folios. Submit then checks
 * each choice, the amount against the new-folio or additional minimum, and the terms box before
 * sending the order. A sent order opens its payment page and is saved to the local purchase cart.
 * The tests read the orders the server received and its list of call names to prove what was or
 * was not sent, and refused, empty or failed answers must end at the connection message without an
 * order.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TransactionPurchaseTest extends TransactionScreens {
    /** Signs in as the client with two members and opens Purchase from Transact Now. */
    private void open() {
        signInAsha();
        tile(R.id.relative1, "Purchase");
    }

    /**
     * Enters the amount and submits, leaving any dialog or field error for the caller to check.
     */
    private void buy(String amount) {
        enter(R.id.editText10, amount);
        submit();
    }

    private void chooseSchemeOfAsha() {
        choose(R.id.spinner1, "Asha Verma");
        pick(R.id.txt_search, "Alder Grove Mutual Fund");
        pick(R.id.autoCompleteTextView, "ALDER GROVE EQUITY FUND - GROWTH");
        // The new-purchase minimum of 5000 shows once the scheme's amounts arrive, so waiting for
        // it keeps later steps from racing the load.
        waitFor(() -> text(R.id.textView44).equals("5000"));
    }

    /**
     * Formats the i-th received order as member id, scheme code, folio and amount, for example
     * "101 1101 0 5000" for a first purchase on a new folio.
     */
    private String order(int i) {
        JsonObject order = orders().get(i).getAsJsonObject();
        return order.get("ClientBasicInfoId").getAsString() + " " + order.get("SchemeCode").getAsString() + " "
                + order.get("FolioNumber").getAsString() + " " + order.get("Amount").getAsString();
    }

    @Test
    public void purchaseOnANewFolioOpensTheOrdersPaymentPage() {
        open();
        chooseSchemeOfAsha();
        // The additional-purchase minimum of 1000 shows alongside, and the folio spinner starts on
        // the new-folio choice.
        assertEquals("1000", text(R.id.textView45));
        assertEquals("New FolioNumber", ((Spinner) home.findViewById(R.id.spinner3)).getSelectedItem());
        home.findViewById(R.id.checkBox).performClick();
        buy("5000");

        Activity page = next(home);
        // The payment page's WebView is the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "api/Payment/1", shadowOf(web).getLastLoadedUrl());
        assertEquals("101 1101 0 5000", order(0));
        assertEquals(1, new DatabaseHandler(home).getReadableDatabase()
                .rawQuery("SELECT * FROM purchase_cart WHERE client_id = '101' AND amount = '5000'", null).getCount());

        // back from the payment page, the new folio still asks for the first purchase's minimum
        buy("4000");
        // The folio choice stays on new, so 4000 is still below the 5000 minimum and no second
        // order is sent.
        dialog("Entered amount should be greater than or equal to Minimum Purchase Amount.");
        assertEquals(1, orders().size());
    }

    @Test
    public void anAmountUnderTheFoliosMinimumIsRefusedAndAnExistingFolioTakesTheAdditionalOne() {
        open();
        chooseSchemeOfAsha();
        home.findViewById(R.id.checkBox).performClick();
        // 4999 is one below the new-folio minimum of 5000.
        buy("4999");
        dialog("Entered amount should be greater than or equal to Minimum Purchase Amount.");

        choose(R.id.spinner3, "1110101");
        // On an existing folio the minimum drops to 1000, so 999 is refused while 1000 below is
        // sent.
        buy("999");
        dialog("Entered amount should be greater than or equal to Minimum Additional Purchase Amount.");
        assertFalse(server.calls.contains("GetPurchase_Buy_API"));

        buy("1000");
        next(home);
        // The chosen folio number is sent where a new folio sends "0".
        assertEquals("101 1101 1110101 1000", order(0));
    }

    @Test
    public void missingChoicesAmountOrTermsStopTheBuyWithTheirMessage() {
        open();
        // Each submit shows the message for the first missing choice, in the order member, fund
        // house, scheme.
        submit("Please Select Client");
        choose(R.id.spinner1, "Asha Verma");
        submit("Please Select AMC");
        pick(R.id.txt_search, "Alder Grove Mutual Fund");
        submit("Please Select Scheme");
        pick(R.id.autoCompleteTextView, "ALDER GROVE EQUITY FUND - GROWTH");
        waitFor(() -> text(R.id.textView44).equals("5000"));
        buy("");
        // An empty amount is reported as an error on the field rather than in a dialog.
        assertEquals("Please Enter Amount", ((EditText) home.findViewById(R.id.editText10)).getError().toString());
        buy("5000");
        dialog("Please accept Terms and Conditions");
        assertFalse(server.calls.contains("GetPurchase_Buy_API"));
    }

    @Test
    public void aMemberWithoutAnActiveUccGetsTheContactDialogAndTheChoicesReset() {
        // Setting the second member's code to "0" makes the member check fail when that member is
        // chosen.
        server.data.getAsJsonArray("clients").get(1).getAsJsonObject().addProperty("UccCode", "0");
        open();
        choose(R.id.spinner1, "Asha Verma");
        pick(R.id.txt_search, "Alder Grove Mutual Fund");
        choose(R.id.spinner1, "Rohan Verma");
        dialog("Online transaction facility not activated. \nContact us for more info.");
        // After the dialog, the member spinner is back on its prompt and the fund house search is
        // empty with no suggestions, so nothing chosen for the earlier member carries over.
        assertEquals("Select Client", ((Spinner) home.findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("", text(R.id.txt_search));
        assertEquals(0, ((AutoCompleteTextView) home.findViewById(R.id.txt_search)).getAdapter().getCount());
    }

    /**
     * A scheme with no folio (an empty folio answer) is bought on a new folio once its minimums load, with the member's own id
     * though another member shares her name; minimums that do not come stop the buy.
     */
    @Test
    public void aSchemeWithNoFolioLoadsItsMinimumsAndOneWhoseMinimumsDoNotComeIsNotBought() {
        // Gives the second member the first member's name.
        server.data.getAsJsonArray("clients").get(1).getAsJsonObject().addProperty("Name", "Asha Verma");
        server.register("GetFolioNumber", r -> StandInServer.arrayOfResponse(new JsonArray()));
        open();
        chooseSchemeOfAsha();
        home.findViewById(R.id.checkBox).performClick();
        buy("5000");
        next(home);
        // The order carries id 101, the first member's, and folio "0" because no folio came back.
        assertEquals("101 1101 0 5000", order(0));

        server.refuse("GetMin_Pur_Additional_Amounts");
        pick(R.id.txt_search, "Alder Grove Mutual Fund");
        pick(R.id.autoCompleteTextView, "ALDER GROVE EQUITY FUND - GROWTH");
        // With the minimums refused, picking the scheme shows the connection message.
        Dialog failed = dialog(NO_CONNECTION);
        buy("5000");
        // The buy raises a second connection dialog, told apart from the first by identity, and no
        // second order is sent.
        waitFor(() -> ShadowDialog.getLatestDialog() != failed);
        dialog(NO_CONNECTION);
        assertEquals(1, orders().size());
    }

    /** Calls answered with an HTTP error status show the connection message, as when the network fails. */
    @Test
    public void refusedCallsShowTheConnectionMessage() {
        open();
        chooseSchemeOfAsha();
        home.findViewById(R.id.checkBox).performClick();
        server.refuse("GetPurchase_Buy_API");
        buy("5000");
        dialog(NO_CONNECTION).dismiss();

        // Picking the scheme again fetches its folios, which are now refused.
        server.refuse("GetFolioNumber");
        pick(R.id.autoCompleteTextView, "ALDER GROVE EQUITY FUND - GROWTH");
        dialog(NO_CONNECTION).dismiss();

        refuseAmcsThenUccOnChoosingAMember();
        // None of the three refused steps sends an order.
        assertEquals(0, orders().size());
    }
}
