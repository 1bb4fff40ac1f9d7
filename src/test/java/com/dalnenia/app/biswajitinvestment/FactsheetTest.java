/*
 * Exercises the Factsheet screen, reached from the Dashboard, against the fake server that
 * TransactionScreens provides. It covers the fund list, a fund's Scheme Factsheet with its three
 * bar charts, and the Purchase and SIP buttons on a list row. Tests change server.data or refuse a
 * call before or between steps to reach the empty and failing cases. Each chart visit ends with
 * back and a wait for the list, so the next step starts again from Factsheet.
 */
package com.dalnenia.app.biswajitinvestment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Dashboard -> Factsheet: the fund list, a fund's three charts, purchase and SIP from a fund. */
public class FactsheetTest extends TransactionScreens {

    /** Signs in as Asha and opens Factsheet once it lists the funds. */
    private ListView factsheet() {
        signInAsha();
        home.findViewById(R.id.btn_factsheet).performClick();
        return funds();
    }

    /** Opens the first fund's (scheme 1101) chart from its Scheme Factsheet, and returns its bars once the back key has led to Factsheet. */
    private String chart(int buttonId) {
        openChart(buttonId);
        // chart1 only appears once the fund's details have been drawn, so bars() reads a finished
        // chart.
        waitFor(() -> home.findViewById(R.id.chart1) != null);
        String bars = bars();
        back();
        // Waits for the list again, because returning rebuilds Factsheet before its rows are back.
        funds();
        assertEquals("Factsheet", title());
        return bars;
    }

    private void openChart(int buttonId) {
        // Always taps the first row, which is why chart() reads scheme 1101.
        funds().getChildAt(0).performClick();
        waitFor(() -> title().equals("Scheme Factsheet") && home.findViewById(buttonId) != null);
        home.findViewById(buttonId).performClick();
    }

    @Test
    public void theListShowsEachFundsNameTypeAndReturnsAndComesBackUnderItsTitle() {
        ListView list = factsheet();
        assertEquals("Factsheet", title());
        // Six funds are listed.
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        // Row 1 shows the fund's name, its type and two returns, joined here with spaces.
        assertEquals("ALDER GROVE EQUITY FUND - DIVIDEND PAYOUT Equity 16.2 12.8", ((TextView) row.findViewById(R.id.textView65)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView83)).getText() + " " + ((TextView) row.findViewById(R.id.textView69)).getText()
                + " " + ((TextView) row.findViewById(R.id.textView84)).getText());

        row.performClick();
        waitFor(() -> title().equals("Scheme Factsheet"));
        // Uses the activity's own back handling to leave the Scheme Factsheet.
        home.onBackPressed();
        funds();
        assertEquals("Factsheet", title());
    }

    @Test
    public void theAnnualChartShowsTheFundsOneTwoThreeAndFiveYearReturns() {
        factsheet();
        // Bars for the one-, two-, three- and five-year returns, in that order.
        assertEquals(scaled(Arrays.asList(18.6f, 15.2f, 14.1f, 12.7f)), chart(R.id.btn_comp_annual));
    }

    @Test
    public void theAbsoluteChartShowsTheFundsReturnsFromSevenDaysToOneYear() {
        factsheet();
        assertEquals(scaled(Arrays.asList(0.9f, 2.4f, 6.1f, 10.8f, 18.6f)), chart(R.id.btn_abs_performance));
    }

    @Test
    public void theHighLowChartShowsTheFunds52WeekHighAndLowAndAnUnknownSchemeNone() {
        factsheet();
        assertEquals(scaled(Arrays.asList(56.3f, 43.8f)), chart(R.id.btn_high_low_nav));
        // After the first record is removed, the fund details no longer know scheme 1101, so the
        // high/low chart draws no bars even though the list already shows the row.
        server.data.getAsJsonArray("factsheet").remove(0);
        assertEquals("", chart(R.id.btn_high_low_nav));
    }

    @Test
    public void aReturnTheFundHasNoneOfYetGetsNoBarAndARefusedCallShowsTheConnectionMessage() {
        JsonObject fund = server.data.getAsJsonArray("factsheet").get(0).getAsJsonObject();
        // A null five-year return and an empty six-month return both count as having no value.
        fund.add("FiveYEARRET", JsonNull.INSTANCE);
        fund.addProperty("SixMONTHRET", "");
        factsheet();
        // The five-year bar (12.7) is dropped from the annual chart, and in the next line the
        // six-month bar (10.8) is dropped from the absolute chart.
        assertEquals(scaled(Arrays.asList(18.6f, 15.2f, 14.1f)), chart(R.id.btn_comp_annual));
        assertEquals(scaled(Arrays.asList(0.9f, 2.4f, 6.1f, 18.6f)), chart(R.id.btn_abs_performance));

        // From here the fund-details call fails, so every chart button ends in the connection
        // message instead of a chart.
        server.refuse("GetFundDetails");
        for (int chart : new int[]{R.id.btn_comp_annual, R.id.btn_abs_performance, R.id.btn_high_low_nav}) {
            openChart(chart);
            okLeavesNoDialog(NO_CONNECTION);
            back();
            funds();
        }
    }

    /** Taps the button of the fund's row and waits for the screen of the title, which shows the fund locked. */
    private void fund(int position, int buttonId, String title, String fund) {
        funds().getChildAt(position).findViewById(buttonId).performClick();
        // Also waits for the screen's view, so that its fields exist before they are read.
        waitFor(() -> title().equals(title) && screen().getView() != null);
        assertEquals(fund, text(R.id.autoCompleteTextView));
        assertFalse(home.findViewById(R.id.autoCompleteTextView).isEnabled());
    }

    @Test
    public void aRowsPurchaseAndSipOpenTheirScreensForTheFund() {
        factsheet();
        fund(0, R.id.button2, "Purchase", "ALDER GROVE EQUITY FUND - GROWTH");
        assertTrue(screen() instanceof Transaction_Purchase);
        home.onBackPressed();
        funds();
        assertEquals("Factsheet", title());
        fund(1, R.id.button3, "SIP", "ALDER GROVE EQUITY FUND - DIVIDEND PAYOUT");
        assertTrue(screen() instanceof Transaction_SIP);
    }

    @Test
    public void aFailedBseCheckOffersACall() {
        factsheet();
        // The BSE check is made to fail only after the list has loaded, so it is the purchase tap
        // that hits it.
        server.data.getAsJsonObject("transact").addProperty("BSEConnected", false);
        funds().getChildAt(0).findViewById(R.id.button2).performClick();
        callUsAfterFailedBseCheck("Oops! Permission Denied.");
        assertEquals("Factsheet", title());
    }
}
