/*
 * Tests the Holding Report, reached through Dashboard, Reports and Holding Report, against the
 * fake server's holdings for Asha and her member Rohan. It covers the expandable list and its
 * three totals, filtering by member, and the wait while the portfolio updates. It also covers the
 * purchase, SIP, redeem and switch actions on a holding's detail row. Each action checks the
 * member's UCC before opening its screen with the holding preset. Helpers tap rows by list
 * position, so a row is tapped before its action is used. Placed orders are read back from the
 * server.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.distributor.DistributorTransactNowTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HoldingReportTest extends TransactionScreens {
    /** Opens Dashboard -> Reports -> Holding Report. */
    private void holdingReport() {
        home.findViewById(R.id.btn_reports).performClick();
        // The Reports screen is ready only when its button exists and its title has changed.
        waitFor(() -> home.findViewById(R.id.btn_holding_report) != null && title().equals("Reports"));
        home.findViewById(R.id.btn_holding_report).performClick();
        waitFor(() -> list() != null);
    }

    /** Signs in as Asha and opens the report once it lists the holdings. */
    private ExpandableListView openReport() {
        signInAsha();
        holdingReport();
        // The list view appears before its adapter, which is set only once the holdings have
        // arrived.
        waitFor(() -> list().getExpandableListAdapter() != null);
        return list();
    }

    private ExpandableListView list() {
        return home.findViewById(R.id.left_drawerhold);
    }

    /** Taps the row at the position and returns the row below it (its detail, once open, which the list scrolls to). */
    private View tap(int position) {
        // The position is passed as both the item position and the id.
        list().performItemClick(list().getChildAt(position), position, position);
        waitFor(() -> true);
        // The list may scroll to the opened detail, so the adapter position is turned into a child
        // index by subtracting the first visible position.
        return list().getChildAt(position + 1 - list().getFirstVisiblePosition());
    }

    /** Taps the holding row's action and waits for the screen of the given title, with the lists its choices load. */
    private void action(int row, int id, String title) {
        tap(row).findViewById(id).performClick();
        waitFor(() -> title().equals(title) && screen().getView() != null);
        // Waits for the answers that load the screen's choices, such as members and folios, before
        // any of them is read.
        waitForAllAnswers();
    }

    private String selected(int spinnerId) {
        // An empty spinner reads as "null".
        return String.valueOf(((Spinner) home.findViewById(spinnerId)).getSelectedItem());
    }

    private static String texts(View view, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(" ").append(((TextView) view.findViewById(id)).getText());
        }
        // Drops the leading space; at least one id is needed, because substring(1) of an empty
        // builder throws.
        return texts.substring(1);
    }

    private String totals() {
        // Reads the three totals from the whole content view: invested, current value and gain.
        return texts(home.findViewById(android.R.id.content), R.id.textView6, R.id.textView10, R.id.textView12);
    }

    @Test
    public void allMembersShowEveryHoldingWithTheirTotalsAndOneRowOpensAtATime() {
        ExpandableListView list = openReport();
        assertEquals("Holding Report", title());
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // The gain is the current value minus the invested amount: 42,869 − 39,500 = 3,369.
        assertEquals("₹39,500 ₹42,869 ₹3,369", totals());
        assertEquals("Asha Verma ALDER GROVE EQUITY FUND - DIVIDEND PAYOUT 7,000 7,500 500",
                texts(list.getChildAt(1), R.id.textView2, R.id.textView4, R.id.textView6, R.id.textView10, R.id.textView12));

        // Tapping row 1 opens its detail in the child just below it.
        View detail = tap(1);
        assertEquals("Equity 1110101 400.000 18.75 850 7.14 8.76",
                texts(detail, R.id.texthd1, R.id.texthd4, R.id.texthd3, R.id.texthd10, R.id.textView21, R.id.textView23, R.id.textView25));
        assertEquals(View.GONE, detail.findViewById(R.id.relativeLayout7).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relativeLayout8).getVisibility());
        // Opening row 0 closes row 1, so at most one holding is open at a time.
        tap(0);
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(1));

        backTo(Report.class, "Reports");
        backTo(Dashboard.class, "Dashboard");
        back();
        // Back from the Dashboard finishes the activity.
        assertTrue(home.isFinishing());
    }

    /** Gives Asha a third member, 103, of the name, with no holdings. */
    private void thirdMember(String name) {
        // Adds the id to Asha's client list, and the next lines add the matching client record, so
        // the member appears in the spinner without any holdings.
        server.data.getAsJsonObject("users").getAsJsonObject("asha").getAsJsonArray("Clients").add("103");
        JsonObject member = new Gson().fromJson("{ClientBasicInfoId: '103', UccCode: 'MAYA103'}", JsonObject.class);
        member.addProperty("Name", name);
        server.data.getAsJsonArray("clients").add(member);
    }

    @Test
    public void aMemberShowsOnlyTheirHoldingsAndOneWithNoneShowsNoDataFound() {
        thirdMember("Maya Verma");
        openReport();
        select(R.id.spinner2, "Rohan Verma");
        assertEquals(1, list().getExpandableListAdapter().getGroupCount());
        // Rohan's totals: his 12,500 and Asha's 27,000 make the 39,500 shown for all members.
        assertEquals("₹12,500 ₹12,654 ₹154", totals());

        select(R.id.spinner2, "Maya Verma");
        assertEquals("No Data Found", text(R.id.textView26));
        assertEquals(View.INVISIBLE, list().getVisibility());
        // With no holdings the list is hidden, the message is shown and every total is zero.
        assertEquals("₹0 ₹0 ₹0", totals());
    }

    @Test
    public void twoMembersOfOneNameEachShowTheirOwnHoldings() {
        thirdMember("Asha Verma");
        openReport();
        select(R.id.spinner2, "Asha Verma");
        assertEquals(3, list().getExpandableListAdapter().getGroupCount());
        // Asha's three holdings; her 30,215 plus Rohan's 12,654 make the 42,869 shown for all
        // members.
        assertEquals("₹27,000 ₹30,215 ₹3,215", totals());

        ((Spinner) home.findViewById(R.id.spinner2)).setSelection(3);
        waitFor(() -> text(R.id.textView26).equals("No Data Found"));
        assertEquals("₹0 ₹0 ₹0", totals());
    }

    @Test
    public void whileThePortfolioUpdatesTheReportWaitsBehindItsDialog() {
        signInAsha();
        // A static flag shared with the app; while it reads "UPDATING", the report keeps its
        // waiting dialog up and loads nothing.
        Constant_Class.PORTFOLIO_UPDATE = "UPDATING";
        holdingReport();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // Five seconds pass on the main looper, yet the dialog stays and the list has no adapter.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(waiting.isShowing());
        assertNull(list().getExpandableListAdapter());

        // Once the flag reads "UPDATED", the next idle lets the dialog close and the holdings
        // load.
        Constant_Class.PORTFOLIO_UPDATE = "UPDATED";
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(waiting.isShowing());
        assertEquals(4, list().getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void turningTheScreenWhileThePortfolioUpdatesLeavesNoDialogAndTheNewReportWaitsItsTurn() {
        signInAsha();
        Constant_Class.PORTFOLIO_UPDATE = "UPDATING";
        holdingReport();
        Dialog waiting = ShadowDialog.getLatestDialog();
        home.recreate();
        // The recreated activity opens its own waiting dialog, so the latest dialog changes.
        waitFor(() -> ShadowDialog.getLatestDialog() != waiting);
        assertFalse(waiting.isShowing());
        // the recreated screen's own waiting dialog, on the new activity
        home = (Activity) ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext();
        // Works on the new activity from here, since the old home has been destroyed.
        waitForAllAnswers();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, list().getExpandableListAdapter().getGroupCount());
    }

    /**
     * With Rohan's UCC refused, opens Asha's holding row's action, whose screen shows her chosen, the row's scheme locked
     * and its folio chosen; choosing Rohan there shows the screen's refusal and asks for no folios, and choosing Asha
     * again chooses the row's folio again.
     */
    private void presetScreenRefusingRohan(int row, int action, String title, String refusal, String scheme, int folioId, String folio) {
        // Makes the server refuse the UCC of the second client, Rohan.
        server.data.getAsJsonArray("clients").get(1).getAsJsonObject().addProperty("UccCode", "0");
        openReport();
        action(row, action, title);
        assertEquals("Asha Verma " + scheme + " " + folio, selected(R.id.spinner1) + " " + text(R.id.autoCompleteTextView) + " " + selected(folioId));
        assertFalse(home.findViewById(R.id.autoCompleteTextView).isEnabled());
        // Counts the folio requests so far, to show that choosing the refused member asks for no
        // folios.
        int folios = Collections.frequency(server.calls, "GetFolioNumber");
        choose(R.id.spinner1, "Rohan Verma");
        dialog(refusal);
        assertEquals(folios, Collections.frequency(server.calls, "GetFolioNumber"));
        choose(R.id.spinner1, "Asha Verma");
        // Choosing Asha again sets the row's folio once more rather than leaving it unchosen.
        assertEquals(folio, selected(folioId));
    }

    /** The first order's client, scheme, folio and amount. */
    private String order() {
        JsonObject order = orders().get(0).getAsJsonObject();
        return order.get("ClientBasicInfoId").getAsString() + " " + order.get("SchemeCode").getAsString()
                + " " + order.get("FolioNumber").getAsString() + " " + order.get("Amount").getAsString();
    }

    @Test
    public void aRowsPurchaseOpensWithItsMemberSchemeAndFolioOnceTheUccPassesAndLeavesNoMemberToAFactsheetPurchase() {
        // Row 2 is Asha's value-fund holding, with folio 1210101.
        presetScreenRefusingRohan(2, R.id.purchase_relative, "Purchase", "Online transaction facility not activated. \nContact us for more info.",
                "BANYAN PEAK VALUE FUND - GROWTH", R.id.spinner3, "1210101");
        assertTrue(screen() instanceof Transaction_Purchase);
        // Waits for this value to load before the amounts are entered.
        waitFor(() -> text(R.id.textView45).equals("2000"));
        home.findViewById(R.id.checkBox).performClick();
        enter(R.id.editText10, "1500");
        // 1500 is refused with the minimum additional purchase message, and 2500 is then accepted.
        submit("Entered amount should be greater than or equal to Minimum Additional Purchase Amount.");
        enter(R.id.editText10, "2500");
        submit();
        next(home);
        // The order carries client 101, scheme 1201, folio 1210101 and amount 2500.
        assertEquals("101 1201 1210101 2500", order());

        // Goes back one screen at a time, waiting for each title, until the Dashboard is reached.
        for (String screen : new String[]{"Holding Report", "Reports", "Dashboard"}) {
            home.onBackPressed();
            waitFor(() -> title().equals(screen));
        }
        home.findViewById(R.id.btn_factsheet).performClick();
        funds().getChildAt(0).findViewById(R.id.button2).performClick();
        waitFor(() -> title().equals("Purchase") && screen().getView() != null);
        waitForAllAnswers();
        // A purchase opened from Factsheet has no member chosen and a new folio, so the holding
        // row's preset does not carry over.
        assertEquals("Select Client New FolioNumber", selected(R.id.spinner1) + " " + selected(R.id.spinner3));
    }

    @Test
    public void aRowsSipOpensSipWithItsMemberSchemeFolioAndDatesOnceTheUccPasses() {
        presetScreenRefusingRohan(0, R.id.sip_relative, "SIP", "Online transaction facility not activated.\nContact us for more info.",
                "ALDER GROVE EQUITY FUND - GROWTH", R.id.spinner, "1110101");
        assertTrue(screen() instanceof Transaction_SIP);
        // Waits for this section to become visible before the mandate type is chosen.
        waitFor(() -> home.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
        choose(R.id.spinner4, "SIP With NACH");
        enter(R.id.editText10, "1000");
        chip(0);
        submit();
        // The SIP order is placed after submit returns, so the test waits until the server has it.
        waitFor(() -> orders().size() == 1);
        assertEquals("101 1101 1110101 1000", order());
    }

    @Test
    public void aRowsRedeemOpensRedeemWithItsMemberAmcSchemeFolioAndUnits() {
        openReport();
        action(3, R.id.redeem_relative, "Redeem");
        assertTrue(screen() instanceof Transaction_Redeem);
        // Row 3 is Rohan's liquid-fund holding of 12.5 units in folio 1110201.
        assertEquals("Rohan Verma Alder Grove Mutual Fund ALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT 1110201 12.5",
                selected(R.id.spinner1) + " " + selected(R.id.spinner3) + " " + selected(R.id.spinner5) + " " + selected(R.id.spinner6) + " " + text(R.id.textView69));
        // This choice makes the order carry a Quantity of 5 rather than an Amount.
        home.findViewById(R.id.radioButton).performClick();
        enter(R.id.editText10, "5");
        home.findViewById(R.id.checkBox).performClick();
        submit(TransactionRedeemTest.PLACED);
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("102 1103 1110201 5", order.get("ClientBasicInfoId").getAsString() + " " + order.get("SchemeCode").getAsString()
                + " " + order.get("FolioNumber").getAsString() + " " + order.get("Quantity").getAsString());
    }

    @Test
    public void aRowsSwitchOpensSwitchWithItsMemberSchemeAndFolio() {
        openReport();
        action(0, R.id.switch_relative, "Switch");
        assertTrue(screen() instanceof Transaction_Switch);
        assertEquals("Asha Verma Alder Grove Mutual Fund ALDER GROVE EQUITY FUND - GROWTH 1110101", text(R.id.txt_search_client) + " "
                + selected(R.id.spinner4) + " " + selected(R.id.spinner_scheme) + " " + selected(R.id.spinner3));
        pick(R.id.autoCompleteTextView1, "ALDER GROVE EQUITY FUND - DIVIDEND PAYOUT");
        // Waits for this value, which loads once the target scheme is picked, before the terms are
        // accepted.
        waitFor(() -> text(R.id.textView66).equals("13,100"));
        home.findViewById(R.id.checkBox).performClick();
        home.findViewById(R.id.radioButton2).performClick();
        enter(R.id.editText10, "1000");
        submit(DistributorTransactNowTest.EMAILED);
        // The switch order comes from the source holding: client 101, scheme 1101, folio 1110101
        // and 1000.
        assertEquals("101 1101 1110101 1000", order());
    }

    @Test
    public void aRowsActionsWithTheUccCallRefusedShowTheConnectionMessage() {
        openReport();
        // From here the UCC check fails, so none of the four actions leaves the report.
        server.refuse("GetUccValidate");
        View detail = tap(0);
        for (int action : new int[]{R.id.purchase_relative, R.id.redeem_relative, R.id.switch_relative, R.id.sip_relative}) {
            detail.findViewById(action).performClick();
            okLeavesNoDialog(NO_CONNECTION);
        }
        assertEquals("Holding Report", title());
    }

    @Test
    public void aRefusedUccShowsTheServersMessageAndAFailedBseCheckOffersACall() {
        // Asha's UCC is refused, so purchase shows the server's message and stays on the report.
        server.data.getAsJsonArray("clients").get(0).getAsJsonObject().addProperty("UccCode", "0");
        openReport();
        tap(0).findViewById(R.id.purchase_relative).performClick();
        dialog("UCC code not registered for online transactions.");
        assertEquals("Holding Report", title());

        // Restores Asha's UCC so that this time the BSE check is the step that fails.
        server.data.getAsJsonArray("clients").get(0).getAsJsonObject().addProperty("UccCode", "ASHA101");
        server.data.getAsJsonObject("transact").addProperty("BSEConnected", false);
        // Child 1 is the detail of row 0, which the earlier tap left open.
        list().getChildAt(1).findViewById(R.id.sip_relative).performClick();
        callUsAfterFailedBseCheck("Oops! Permission Denied. ");
        assertEquals("Holding Report", title());
    }
}
