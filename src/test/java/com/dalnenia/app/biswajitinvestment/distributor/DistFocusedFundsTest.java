package com.dalnenia.app.biswajitinvestment.distributor;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.TransactionScreens;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Distributor_Dashboard -> Focused Funds: the fund list, a fund's two charts, purchase and SIP from a fund. */
public class DistFocusedFundsTest extends TransactionScreens {

    /** Opens Focused Funds and waits for its rows. */
    private ListView focusedFunds() {
        home.findViewById(R.id.btn_focused_funds).performClick();
        return funds();
    }

    /** Taps the button of the first fund (Alder Grove Equity Fund - Growth, scheme 1101) and waits for the screen of the title. */
    private void firstFund(int buttonId, String title) {
        // Only the first row is used, so every purchase, SIP and chart in these tests is for
        // scheme 1101.
        funds().getChildAt(0).findViewById(buttonId).performClick();
        // Both conditions must hold, so the assertions that follow read the new screen rather than
        // the list or a screen still being built.
        waitFor(() -> title().equals(title) && screen().getView() != null);
    }

    @Test
    public void theListShowsTheFundsAndARowsChartsShowItsReturnsWithTheBackKeyToTheList() {
        home = signIn("dist", "dist@123");
        ListView list = focusedFunds();
        assertEquals("Focused Funds", title());
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // Name, type and returns are joined with single spaces, while the returns text itself
        // keeps three spaces between "1 Year" and "3 Years".
        assertEquals("ALDER GROVE EQUITY FUND - GROWTH Equity 1 Year: 18.6%   3 Years: 14.1%", ((TextView) row.findViewById(R.id.fund_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.fund_type)).getText() + " " + ((TextView) row.findViewById(R.id.fund_returns)).getText());

        firstFund(R.id.btn_comp_annual, "Scheme Factsheet");
        // The annual chart has one bar per return: 18.6 is the row's 1-year figure and 14.1 its
        // 3-year figure.
        assertEquals(scaled(Arrays.asList(18.6f, 15.2f, 14.1f, 12.7f)), bars());
        back();
        firstFund(R.id.btn_abs_performance, "Scheme Factsheet");
        // The absolute chart also ends at the 18.6 1-year return, after the shorter periods.
        assertEquals(scaled(Arrays.asList(0.9f, 2.4f, 6.1f, 10.8f, 18.6f)), bars());
        back();
        funds();
    }

    @Test
    public void aReturnTheFundHasNoneOfYetGetsNoBarAndARefusedCallShowsTheConnectionMessage() {
        // A JSON null for FiveYEARRET and an empty string for SixMONTHRET must both count as no
        // value, so each chart loses exactly one bar.
        JsonObject fund = server.data.getAsJsonArray("factsheet").get(0).getAsJsonObject();
        fund.add("FiveYEARRET", JsonNull.INSTANCE);
        fund.addProperty("SixMONTHRET", "");
        home = signIn("dist", "dist@123");
        focusedFunds();
        firstFund(R.id.btn_comp_annual, "Scheme Factsheet");
        // Dropping FiveYEARRET removes the annual chart's last bar (12.7), leaving three.
        assertEquals(scaled(Arrays.asList(18.6f, 15.2f, 14.1f)), bars());
        back();
        firstFund(R.id.btn_abs_performance, "Scheme Factsheet");
        // Dropping SixMONTHRET removes 10.8, leaving four bars.
        assertEquals(scaled(Arrays.asList(0.9f, 2.4f, 6.1f, 18.6f)), bars());
        back();

        server.refuse("GetFundDetails");
        // With GetFundDetails refused, both chart buttons must show the connection message, and
        // after OK the back key must still reach the list.
        for (int chart : new int[]{R.id.btn_comp_annual, R.id.btn_abs_performance}) {
            funds().getChildAt(0).findViewById(chart).performClick();
            okLeavesNoDialog(NO_CONNECTION);
            back();
        }
        funds();
    }

    private static Dialog shown(String message) {
        // Every dialog shown so far is searched, not just the latest, because a later progress
        // dialog can sit on top of the one wanted; a dismissed dialog with the same text is
        // skipped by the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && text.getText().toString().equals(message)) {
                return dialog;
            }
        }
        return null;
    }

    /** Picks the client on the fund's purchase screen and waits for the minimums, the folios and the dividend option. */
    private void client(String client) {
        pick(R.id.txt_search_client, client);
        // "5000" in textView44 is the scheme's minimum, the hidden dividend row marks that option
        // as settled, and the closed latest dialog marks the end of the loads, so amounts can be
        // entered only after all three.
        waitFor(() -> text(R.id.textView44).equals("5000") && home.findViewById(R.id.dividend_relative).getVisibility() == View.GONE
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPurchaseFromAFundGoesIntoTheCartWhoseBackKeyReturnsToTheListAndWhoseOrdersArePlacedOnceEach() {
        home = signIn("dist", "dist@123");
        focusedFunds();
        firstFund(R.id.btn_purchase, "Purchase");
        assertEquals("Alder Grove Mutual Fund", text(R.id.txt_search));
        assertEquals("ALDER GROVE EQUITY FUND - GROWTH", text(R.id.autoCompleteTextView));
        pick(R.id.txt_search_client, "Nisha Rao");
        // The folio list's minimum amount call shows its progress dialog over this one.
        waitFor(() -> shown("Client Ucc Code not generated.\nPlease select another client for transaction.") != null);
        shown("Client Ucc Code not generated.\nPlease select another client for transaction.").findViewById(android.R.id.button1).performClick();
        // OK on the UCC message must clear the client field so that another client can be picked.
        waitFor(() -> text(R.id.txt_search_client).isEmpty());
        client("Meera Iyer");
        enter(R.id.editText10, "4999");
        // 4999 is one below the 5000 minimum and is refused with that message, while 5000 itself
        // passes.
        submit("Entered amount should be greater than or equal to Minimum Purchase Amount.");
        enter(R.id.editText10, "5000");
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
        // The cart's back key goes to the Focused Funds list, not to the purchase screen.
        backTo(DistRecommended_Funds.class, "Focused Funds");
        backTo(Distributor_Dashboard.class, "Dashboard");

        focusedFunds();
        firstFund(R.id.btn_purchase, "Purchase");
        client("Kabir Shah");
        // Choosing the existing folio 1120201 starts a further call, whose dialog must close
        // before the amount is typed.
        choose(R.id.spinner3, "1120201");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        enter(R.id.editText10, "1500");
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
        assertEquals("Kabir Shah\nALDER GROVE EQUITY FUND - GROWTH\nFolio: 1120201\nAmount: 1500",
                ((ListView) home.findViewById(R.id.list_cart)).getAdapter().getItem(1));
        submit();
        dialog("Order 1 placed.\nOrder 2 placed.").findViewById(android.R.id.button1).performClick();
        // One order per cart row: client 201 with folio 0 for 5000, then client 202 with folio
        // 1120201 for 1500.
        assertEquals("201 1101 0 5000, 202 1101 1120201 1500", order(0) + ", " + order(1));

        // A later purchase is the cart's only row: one new order.
        waitFor(() -> title().equals("Transact Now") && home.findViewById(R.id.relative1) != null);
        back();
        waitFor(() -> home.findViewById(R.id.btn_focused_funds) != null);
        focusedFunds();
        firstFund(R.id.btn_purchase, "Purchase");
        client("Meera Iyer");
        enter(R.id.editText10, "5000");
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
        submit();
        dialog("Order 3 placed.");
        // A total of three means the first two orders were not sent again with the new one.
        assertEquals(3, orders().size());
    }

    /** Opens the first fund's SIP for Meera with her mandate's mode, and taps the first allowed day. */
    private void sipForMeera() {
        home = signIn("dist", "dist@123");
        focusedFunds();
        firstFund(R.id.btn_sip, "SIP");
        pick(R.id.txt_search_client, "Meera Iyer");
        waitFor(() -> home.findViewById(R.id.relative).getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
        choose(R.id.spinner4, "SIP With NACH");
        chip(0);
    }

    @Test
    public void aSipFromAFundIsPlacedForTheClientAndOkLeadsToTheDashboard() {
        sipForMeera();
        enter(R.id.editText10, "1000");
        submit();
        dialog("Payment Gateway URL Link has been emailed to your Client Registered Email id.").findViewById(android.R.id.button1).performClick();
        waitFor(() -> title().equals("Dashboard") && home.findViewById(R.id.btn_focused_funds) != null);
        // A SIP for a client with no chosen folio is recorded with "New FolioNumber" and with the
        // mandate mode as its Frequency.
        assertEquals("201 1101 New FolioNumber 1000 SIP With NACH", order(0) + " " + orders().get(0).getAsJsonObject().get("Frequency").getAsString());
    }

    private String order(int i) {
        JsonObject order = orders().get(i).getAsJsonObject();
        return order.get("ClientBasicInfoId").getAsString() + " " + order.get("SchemeCode").getAsString() + " "
                + order.get("FolioNumber").getAsString() + " " + order.get("Amount").getAsString();
    }

    @Test
    public void aFundsPurchaseWithoutItsDividendOptionTakesADecimalAmountAndFailedMinimumAndFolioCallsLeaveItUsable() {
        // GetSchemeDividendOptionFlag is refused before the purchase screen opens, so the purchase
        // must still go through without that answer.
        server.refuse("GetSchemeDividendOptionFlag");
        home = signIn("dist", "dist@123");
        focusedFunds();
        firstFund(R.id.btn_purchase, "Purchase");
        client("Meera Iyer");
        enter(R.id.editText10, "5000.50");
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
        // The decimal amount reaches the cart as typed, "5000.50", rather than rounded.
        assertEquals("Meera Iyer\nALDER GROVE EQUITY FUND - GROWTH\nFolio: New FolioNumber\nAmount: 5000.50",
                ((ListView) home.findViewById(R.id.list_cart)).getAdapter().getItem(0));
        backTo(DistRecommended_Funds.class, "Focused Funds");

        server.refuse("GetMin_Pur_Additional_Amounts");
        server.refuse("GetFolioNumber");
        firstFund(R.id.btn_purchase, "Purchase");
        pick(R.id.txt_search_client, "Kabir Shah");
        // Both refusals are answered before the dialog is checked, so a late answer cannot bring
        // up the message after the test has gone on.
        waitForAllAnswers();
        dialog(NO_CONNECTION);
        enter(R.id.editText10, "5000");
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
        // Without folio or minimum answers, 5000 is accepted as a new-folio purchase and becomes
        // the cart's second row.
        assertEquals("Kabir Shah\nALDER GROVE EQUITY FUND - GROWTH\nFolio: New FolioNumber\nAmount: 5000",
                ((ListView) home.findViewById(R.id.list_cart)).getAdapter().getItem(1));
    }

    @Test
    public void aFundsSipStartsNoSoonerThanTheSchemesMinimumGapAndFailedFolioAndOrderCallsShowTheConnectionMessage() {
        // starts holds the start-date texts expected for the first and second day chips.
        String[] starts = DistributorTransactNowTest.sipDaysTooSoonAndAtTheGap(server);
        sipForMeera();
        assertEquals(starts[0], text(R.id.textView416));
        chip(1);
        assertEquals(starts[1], text(R.id.textView416));
        enter(R.id.editText10, "1000");
        server.refuse("GetSIP_Buy");
        submit(NO_CONNECTION);
        // A refused GetSIP_Buy shows the message and leaves no recorded order.
        assertEquals(0, orders().size());

        server.refuse("GetFolioNumber");
        pick(R.id.txt_search_client, "Kabir Shah");
        dialog(NO_CONNECTION);
        // A failed folio call keeps the user on the SIP screen.
        assertEquals("SIP", title());
        server.refuse("GetFactsheetFunds");
        backTo(DistRecommended_Funds.class, "Focused Funds");
        // Going back with GetFactsheetFunds refused shows the message again over the list.
        dialog(NO_CONNECTION);
    }
}
