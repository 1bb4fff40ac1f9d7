/*
 * Tests the client's SIP screen as a user drives it. Each test signs in, opens the SIP tile,
 * chooses a member, a fund house and a scheme, then sets the mode, the amount and a start-day
 * chip. It then checks either the order the server recorded or the alert or field error that
 * stopped it. Some tests change server.data before opening the screen, so the screen loads the
 * changed values. Others refuse one named call to see the connection message.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransactionSipTest extends TransactionScreens {
    /** Opens SIP from Transact Now and picks Asha's growth fund and her folio in it; its allowed days come as chips. */
    private void openScheme() {
        // The folio spinner is filled once the scheme is picked. Choosing a folio makes no server
        // call, so select is used rather than choose.
        openGrowthFund();
        select(R.id.spinner, "1110101");
    }

    /**
     * Stops before a folio is chosen, so the no-folio test can check the folio spinner's default
     * entry.
     */
    private void openGrowthFund() {
        signInAsha();
        tile(R.id.relative2, "SIP");
        choose(R.id.spinner1, "Asha Verma");
        pick(R.id.txt_search, "Alder Grove Mutual Fund");
        pick(R.id.autoCompleteTextView, "ALDER GROVE EQUITY FUND - GROWTH");
        // The tests take R.id.relative becoming visible as the sign that the scheme's section has
        // loaded.
        waitFor(() -> home.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
    }

    /**
     * Gson hands back the live object held in server.data, so addProperty on it changes what the
     * server answers later. Tests make such changes before opening the screen.
     */
    private JsonObject growthFund() {
        return server.data.getAsJsonObject("transact").getAsJsonArray("schemes").get(0).getAsJsonObject();
    }

    private void mode(String mode) {
        // Picking a mode makes a server call, so choose waits for that call and its answer.
        choose(R.id.spinner4, mode);
    }

    @Test
    public void aSipWithNachOnAnAllowedDayIsPlaced() throws Exception {
        openScheme();
        mode("SIP With NACH");
        enter(R.id.editText10, "1000");
        chip(0);
        String start = text(R.id.textView416);
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(start));
        // toDays truncates, so the +1 counts calendar days. For example, a start at midnight eight
        // days ahead, seen at 15:00 today, is 7 days 9 hours away, which gives 7 + 1 = 8.
        long days = TimeUnit.MILLISECONDS.toDays(day.getTimeInMillis() - System.currentTimeMillis()) + 1;
        assertTrue(start + " is " + days + " days away", days >= 7 && days <= 35);
        // The start's day of the month must be one of these allowed days.
        assertTrue(Arrays.asList(1, 5, 10, 15, 20, 25).contains(day.get(Calendar.DAY_OF_MONTH)));
        submit();

        // The success popup is known by its bttn_next button. Waiting for it means the order has
        // reached the server before orders() is read.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bttn_next) != null);
        JsonObject order = orders().get(0).getAsJsonObject();
        // The SIPStartDate checked is the date the screen showed after the chip, so the order
        // carries exactly that date.
        assertEquals("101 1101 1110101 1000 SIP With NACH " + start + " 01/01/2099 6", order.get("ClientBasicInfoId").getAsString()
                + " " + order.get("SchemeCode").getAsString() + " " + order.get("FolioNumber").getAsString() + " " + order.get("Amount").getAsString()
                + " " + order.get("Frequency").getAsString() + " " + order.get("SIPStartDate").getAsString()
                + " " + order.get("SIPEndDate").getAsString() + " " + order.get("MinInstallment").getAsString());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("ORDER PLACED SUCCESSFULLY!",
                ((TextView) popup.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        popup.findViewById(R.id.bttn_next).performClick();
        waitFor(() -> title().equals("Dashboard"));
    }

    @Test
    public void aMissingModeAmountOrStartDateAnUnregisteredUrnOrASmallAmountStopTheSipAndBackBringsTheScreenBackWhole() {
        openScheme();
        // With nothing filled in, the checks run in order: mode, amount, start date, minimum
        // amount. Each check stops the submit.
        submit("Please Select SIP Mode");
        mode("SIP With NACH");
        submit();
        // A missing amount shows as an error on the field, not as an alert.
        assertEquals("Please Enter SIP Amount", error(R.id.editText10));
        enter(R.id.editText10, "100");
        submit("Please Select SIP Start Date");
        chip(1);
        // 100 is below the 500 minimum, so no order is recorded.
        submit("SIP amount should be at least 500.");
        assertEquals(0, orders().size());

        mode("SIP With URN");
        Object earlier = screen();
        // Choosing the URN mode brings up this alert. Its OK puts a new SIP screen in place, which
        // differs from the instance saved in earlier.
        dialog("URN mandate not found. \nYou cannot do any i-SIP transactions from this app. ").findViewById(android.R.id.button1).performClick();
        waitFor(() -> screen() != earlier && screen().getView() != null);

        // OK puts a new SIP screen on the back stack; Back brings the earlier one back whole.
        back();
        waitFor(() -> home.findViewById(R.id.spinner4) != null);
        // The member spinner still holds its 3 loaded entries, so the earlier screen came back
        // with its state.
        assertEquals(3, ((Spinner) home.findViewById(R.id.spinner1)).getCount());
    }

    /** Today's day as the only allowed day and a gap of 7 to 20 days: no allowed day lies in the gap, and the chip takes the first one past it. */
    @Test
    public void aChipWithNoAllowedDayInTheGapTakesTheFirstAllowedDayPastIt() throws Exception {
        Calendar today = Calendar.getInstance();
        // Today's day of the month is made the only allowed day, with a maximum gap of 20. For
        // example, on the 10th the gap runs from the 17th to the 30th, so the chip must give the
        // 10th of the next month.
        growthFund().addProperty("SIPDATES", String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
        growthFund().addProperty("SIPMAXIMUMGAP", "20");
        openScheme();
        chip(0);
        Calendar start = Calendar.getInstance();
        start.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(text(R.id.textView416)));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
        assertTrue(start.after(today));
    }

    /** A member with no folio with the fund house (an empty folio answer) gets the scheme's allowed days, and the SIP goes on a new folio, with her own id though another member shares her name. */
    @Test
    public void aSchemeWithNoFolioOffersItsAllowedDaysAndTheSipGoesOnANewFolio() {
        // A second client is given the same name. The recorded id 101 then shows that the member
        // is matched by id, not by name.
        server.data.getAsJsonArray("clients").get(1).getAsJsonObject().addProperty("Name", "Asha Verma");
        // An empty folio answer leaves only the new-folio entry in the folio spinner.
        server.register("GetFolioNumber", r -> StandInServer.arrayOfResponse(new JsonArray()));
        openGrowthFund();
        assertEquals("New FolioNumber", ((Spinner) home.findViewById(R.id.spinner)).getSelectedItem());
        mode("SIP With NACH");
        enter(R.id.editText10, "1000");
        chip(0);
        submit();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bttn_next) != null);
        JsonObject order = orders().get(0).getAsJsonObject();
        // The empty folio after the scheme code marks the SIP as going on a new folio.
        assertEquals("101 1101 ", order.get("ClientBasicInfoId").getAsString() + " " + order.get("SchemeCode").getAsString()
                + " " + order.get("FolioNumber").getAsString());
    }

    /** Calls answered with an HTTP error status show the connection message, as when the network fails. */
    @Test
    public void refusedCallsShowTheConnectionMessage() {
        openScheme();
        server.refuse("GetSIP_Buy");
        mode("SIP With NACH");
        enter(R.id.editText10, "1000");
        chip(0);
        submit(NO_CONNECTION);
        // A refused order call records nothing.
        assertEquals(0, orders().size());

        server.refuse("GetFolioNumber");
        // Picking the scheme again makes the folio call, which is now refused.
        pick(R.id.autoCompleteTextView, "ALDER GROVE EQUITY FUND - GROWTH");
        dialog(NO_CONNECTION).dismiss();

        refuseAmcsThenUccOnChoosingAMember();
    }
}
