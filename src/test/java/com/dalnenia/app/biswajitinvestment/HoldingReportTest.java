package com.dalnenia.app.biswajitinvestment;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HoldingReportTest extends TransactionScreens {
    /** Opens Dashboard -> Reports -> Holding Report. */
    private void holdingReport() {
        home.findViewById(R.id.btn_reports).performClick();
        waitFor(() -> home.findViewById(R.id.btn_holding_report) != null && title().equals("Reports"));
        home.findViewById(R.id.btn_holding_report).performClick();
        waitFor(() -> list() != null);
    }

    /** Signs in as Asha and opens the report once it lists the holdings. */
    private ExpandableListView openReport() {
        signInAsha();
        holdingReport();
        waitFor(() -> list().getExpandableListAdapter() != null);
        return list();
    }

    private ExpandableListView list() {
        return home.findViewById(R.id.left_drawerhold);
    }

    /** Taps the row at the position on screen and returns the row below it (its detail, once open). */
    private View tap(int position) {
        list().performItemClick(list().getChildAt(position), position, position);
        waitFor(() -> true);
        return list().getChildAt(position + 1);
    }

    /** Taps the first holding's action and waits for the screen of the given title. */
    private void action(int id, String title) {
        tap(0).findViewById(id).performClick();
        waitFor(() -> title().equals(title) && screen().getView() != null);
    }

    private static String texts(View view, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(" ").append(((TextView) view.findViewById(id)).getText());
        }
        return texts.substring(1);
    }

    private String totals() {
        return texts(home.findViewById(android.R.id.content), R.id.textView6, R.id.textView10, R.id.textView12);
    }

    @Test
    public void allMembersShowEveryHoldingWithTheirTotalsAndOneRowOpensAtATime() {
        ExpandableListView list = openReport();
        assertEquals("Holding Report", title());
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals("₹39,500 ₹42,869 ₹3,369", totals());
        assertEquals("Asha Verma ALDER GROVE EQUITY FUND - DIVIDEND PAYOUT 7,000 7,500 500",
                texts(list.getChildAt(1), R.id.textView2, R.id.textView4, R.id.textView6, R.id.textView10, R.id.textView12));

        View detail = tap(1);
        assertEquals("Equity 1110101 400.000 18.75 850 7.14 8.76",
                texts(detail, R.id.texthd1, R.id.texthd4, R.id.texthd3, R.id.texthd10, R.id.textView21, R.id.textView23, R.id.textView25));
        assertEquals(View.GONE, detail.findViewById(R.id.relativeLayout7).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relativeLayout8).getVisibility());
        tap(0);
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(1));

        back();
        assertEquals("Reports", title());
        assertTrue(screen() instanceof Report);
    }

    @Test
    public void aMemberShowsOnlyTheirHoldingsAndOneWithNoneShowsNoDataFound() {
        server.data.getAsJsonObject("users").getAsJsonObject("asha").getAsJsonArray("Clients").add("103");
        server.data.getAsJsonArray("clients").add(new Gson().fromJson("{ClientBasicInfoId: '103', Name: 'Maya Verma', UccCode: 'MAYA103'}", JsonObject.class));
        openReport();
        select(R.id.spinner2, "Rohan Verma");
        assertEquals(1, list().getExpandableListAdapter().getGroupCount());
        assertEquals("₹12,500 ₹12,654 ₹154", totals());

        select(R.id.spinner2, "Maya Verma");
        assertEquals("No Data Found", text(R.id.textView26));
        assertEquals(View.INVISIBLE, list().getVisibility());
        assertEquals("₹0 ₹0 ₹0", totals());
    }

    @Test
    public void whileThePortfolioUpdatesTheReportWaitsBehindItsDialog() {
        signInAsha();
        Constant_Class.PORTFOLIO_UPDATE = "UPDATING";
        holdingReport();
        Dialog waiting = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(waiting.isShowing());
        assertNull(list().getExpandableListAdapter());

        Constant_Class.PORTFOLIO_UPDATE = "UPDATED";
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(waiting.isShowing());
        assertEquals(4, list().getExpandableListAdapter().getGroupCount());
    }

    /**
     * With Rohan's UCC refused, opens the first holding's action, whose screen shows the holding's scheme locked;
     * choosing Rohan there shows the screen's refusal and asks for no folios.
     */
    private void presetScreenRefusingRohan(int action, String title, String refusal) {
        server.data.getAsJsonArray("clients").get(1).getAsJsonObject().addProperty("UccCode", "0");
        openReport();
        action(action, title);
        assertEquals("ALDER GROVE EQUITY FUND - GROWTH", text(R.id.autoCompleteTextView));
        assertFalse(home.findViewById(R.id.autoCompleteTextView).isEnabled());
        choose(R.id.spinner1, "Rohan Verma");
        dialog(refusal);
        assertFalse(server.calls.contains("GetFolioNumber"));
    }

    @Test
    public void aRowsPurchaseOpensPurchaseWithItsSchemeAndTheMembersFolioOnceTheUccPasses() {
        presetScreenRefusingRohan(R.id.purchase_relative, "Purchase", "Online transaction facility not activated. \nContact us for more info.");
        assertTrue(screen() instanceof Transaction_Purchase);
        choose(R.id.spinner1, "Asha Verma");
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner3)).getCount() == 2);
        choose(R.id.spinner3, "1110101");
        waitFor(() -> text(R.id.textView45).equals("1000"));
        home.findViewById(R.id.checkBox).performClick();
        enter(R.id.editText10, "1000");
        submit();
        next(home);
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("101 1101 1110101 1000", order.get("ClientBasicInfoId").getAsString() + " " + order.get("SchemeCode").getAsString()
                + " " + order.get("FolioNumber").getAsString() + " " + order.get("Amount").getAsString());
    }

    @Test
    public void aRowsSipOpensSipWithItsSchemeAndDatesOnceTheUccPassesAndItsRedeemOpensRedeem() {
        presetScreenRefusingRohan(R.id.sip_relative, "SIP", "Online transaction facility not activated.\nContact us for more info.");
        assertTrue(screen() instanceof Transaction_SIP);
        choose(R.id.spinner1, "Asha Verma");
        waitFor(() -> home.findViewById(R.id.relative).getVisibility() == View.VISIBLE);

        home.onBackPressed();
        waitFor(() -> title().equals("Holding Report") && list().getExpandableListAdapter() != null);
        action(R.id.redeem_relative, "Redeem");
        assertTrue(screen() instanceof Transaction_Redeem);
    }

    @Test
    public void aRefusedUccShowsTheServersMessageAndAFailedBseCheckOffersACall() {
        server.data.getAsJsonArray("clients").get(0).getAsJsonObject().addProperty("UccCode", "0");
        openReport();
        tap(0).findViewById(R.id.purchase_relative).performClick();
        dialog("UCC code not registered for online transactions.");
        assertEquals("Holding Report", title());

        server.data.getAsJsonArray("clients").get(0).getAsJsonObject().addProperty("UccCode", "ASHA101");
        server.data.getAsJsonObject("transact").addProperty("BSEConnected", false);
        list().getChildAt(1).findViewById(R.id.sip_relative).performClick();
        callUsAfterFailedBseCheck("Oops! Permission Denied. ");
        assertEquals("Holding Report", title());
    }
}
