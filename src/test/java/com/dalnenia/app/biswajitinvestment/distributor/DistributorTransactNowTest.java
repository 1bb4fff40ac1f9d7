package com.dalnenia.app.biswajitinvestment.distributor;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalnenia.app.biswajitinvestment.DatabaseHandler;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.TransactionRedeemTest;
import com.dalnenia.app.biswajitinvestment.TransactionScreens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** The distributor's Transact Now, from Distributor_Dashboard, for the clients Meera Iyer (201), Kabir Shah (202) and Nisha Rao (203, no UCC). */
public class DistributorTransactNowTest extends TransactionScreens {
    /**
     * This message confirms both a placed SIP and a placed switch.
     */
    public static final String EMAILED = "Payment Gateway URL Link has been emailed to your Client Registered Email id.";

    private void open(int tileId, String title) {
        home = signIn("dist", "dist@123");
        tile(tileId, title);
    }

    /** Presses OK on the dialog with the message; it leads to Transact Now. */
    private void ok(String message) {
        dialog(message).findViewById(android.R.id.button1).performClick();
        // Transact Now's title can show before its tiles exist, so both are waited for.
        waitFor(() -> title().equals("Transact Now") && home.findViewById(R.id.relative1) != null);
    }

    /**
     * Fields of the first order on the server, joined with single spaces in the order given.
     */
    private String order(String... fields) {
        return order(0, fields);
    }

    private String order(int i, String... fields) {
        JsonObject order = orders().get(i).getAsJsonObject();
        // A field missing from the order makes get return null and getAsString throw, failing the
        // test.
        return Arrays.stream(fields).map(field -> order.get(field).getAsString()).collect(Collectors.joining(" "));
    }

    /** Picks Meera's held balanced fund with Banyan Peak, in her folio 1220101. */
    private void openSwitch() {
        open(R.id.relative3, "Switch");
        pick(R.id.txt_search_client, "Meera Iyer");
        // The AMC list is filled once it has two entries; choosing earlier would find nothing to
        // choose.
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner4)).getCount() == 2);
        choose(R.id.spinner4, "Banyan Peak Mutual Fund");
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner_scheme)).getCount() == 2);
        choose(R.id.spinner_scheme, "BANYAN PEAK BALANCED FUND - DIVIDEND PAYOUT");
    }

    private void target() {
        pick(R.id.autoCompleteTextView1, "BANYAN PEAK VALUE FUND - GROWTH");
        // Both values come from calls made for the target, so the units entered next are checked
        // against a fetched balance.
        waitFor(() -> text(R.id.textView69).equals("500.0") && text(R.id.textView66).equals("13,950"));
    }

    private void sipScheme() {
        pick(R.id.txt_search, "Alder Grove Mutual Fund");
        pick(R.id.autoCompleteTextView, "ALDER GROVE EQUITY FUND - GROWTH");
        waitFor(() -> home.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachTileOpensItsScreenWhoseBackKeyLeadsToTransactNowThenToTheDashboard() {
        home = signIn("dist", "dist@123");
        String[] titles = {"Purchase", "SIP", "Switch", "Redeem"};
        // The tiles pair with the titles by index.
        int[] tiles = {R.id.relative1, R.id.relative2, R.id.relative3, R.id.relative4};
        for (int i = 0; i < tiles.length; i++) {
            tile(tiles[i], titles[i]);
            back();
            waitFor(() -> title().equals("Transact Now") && home.findViewById(R.id.relative1) != null);
            back();
            waitFor(() -> title().equals("Dashboard") && home.findViewById(R.id.btn_transact_now) != null);
        }

        // This is set before Transact Now opens again, so the screen's next fetch carries false
        // and the Switch tile stays on Transact Now with the message.
        server.data.getAsJsonObject("transact").addProperty("BSEConnected", false);
        home.findViewById(R.id.btn_transact_now).performClick();
        waitFor(() -> home.findViewById(R.id.relative3) != null);
        home.findViewById(R.id.relative3).performClick();
        dialog("Authentication failed. \nThe BSE StAR MF account associated with this app could not be connected. \nPlease ensure that you can "
                + "login to the account on www.bsestarmf.in\nUpdate the same Username, Member ID and Password in the web version of the platform. "
                + "Go to Settings > BSE credentials.");
        assertEquals("Transact Now", title());
    }

    /** Opens Purchase and picks Meera, the AMC and its scheme; both schemes' first purchase takes 5000 at least. */
    private void purchase(String amc, String scheme) {
        open(R.id.relative1, "Purchase");
        pick(R.id.txt_search_client, "Meera Iyer");
        pick(R.id.txt_search, amc);
        pick(R.id.autoCompleteTextView, scheme);
        // Both schemes named by callers have a first-purchase minimum of 5000; waiting on it means
        // the scheme's calls have been answered.
        waitFor(() -> text(R.id.textView44).equals("5000"));
    }

    /** On Purchase, picks the client, AMC, scheme (first purchase from the minimum) and folio, and adds the amount to the cart. */
    private void addToCart(String client, String amc, String scheme, String minimum, String folio, String amount) {
        pick(R.id.txt_search_client, client);
        pick(R.id.txt_search, amc);
        pick(R.id.autoCompleteTextView, scheme);
        // Choosing the folio waits for the minimum and for the folio list to hold two entries.
        waitFor(() -> text(R.id.textView44).equals(minimum) && ((Spinner) home.findViewById(R.id.spinner3)).getCount() == 2);
        choose(R.id.spinner3, folio);
        enter(R.id.editText10, amount);
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
    }

    private void purchaseTile() {
        home.findViewById(R.id.relative1).performClick();
        waitFor(() -> title().equals("Purchase") && home.findViewById(R.id.txt_search_client) != null);
    }

    private List<Object> cart() {
        ListView cart = home.findViewById(R.id.list_cart);
        // Rows are read from the adapter, not from visible children, so rows off screen still
        // count.
        return IntStream.range(0, cart.getAdapter().getCount()).mapToObj(cart.getAdapter()::getItem).collect(Collectors.toList());
    }

    @Test
    public void purchasesAddedAfterTheCartsBackKeyJoinItEachRowIsOrderedOnceAndThePurchaseTileStartsANewCart() {
        purchase("Alder Grove Mutual Fund", "ALDER GROVE EQUITY FUND - GROWTH");
        assertEquals("1000", text(R.id.textView45));
        assertEquals("New FolioNumber", ((Spinner) home.findViewById(R.id.spinner3)).getSelectedItem());
        enter(R.id.editText10, "5000");
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
        assertEquals("Meera Iyer\nALDER GROVE EQUITY FUND - GROWTH\nFolio: New FolioNumber\nAmount: 5000",
                ((ListView) home.findViewById(R.id.list_cart)).getAdapter().getItem(0));
        submit();
        ok("Order 1 placed.");
        // A new folio is sent as "0".
        assertEquals("201 1101 0 5000 1", order("ClientBasicInfoId", "SchemeCode", "FolioNumber", "Amount", "UserType"));
        DatabaseHandler db = new DatabaseHandler(home);
        // Once every row is placed, the cart is also emptied in the database.
        assertEquals(0, db.getPurchaseCart().size());

        purchaseTile();
        addToCart("Kabir Shah", "Alder Grove Mutual Fund", "ALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT", "1000", "1120201", "750");
        // The cart's back key returns to Purchase, and the next row joins the same cart.
        back();
        waitFor(() -> home.findViewById(R.id.txt_search_client) != null && title().equals("Purchase"));
        addToCart("Meera Iyer", "Banyan Peak Mutual Fund", "BANYAN PEAK VALUE FUND - GROWTH", "10000", "1220101", "2500");
        String meera = "Meera Iyer\nBANYAN PEAK VALUE FUND - GROWTH\nFolio: 1220101\nAmount: 2500";
        assertEquals(Arrays.asList("Kabir Shah\nALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT\nFolio: 1120201\nAmount: 750", meera), cart());
        submit();
        ok("Order 2 placed.\nOrder 3 placed.");
        // Orders are placed in cart order: order 2 is Kabir's (scheme 1103, 750), then order 3 is
        // Meera's (scheme 1201, 2500).
        assertEquals("202 1103 1120201 750, 201 1201 1220101 2500", order(1, "ClientBasicInfoId", "SchemeCode", "FolioNumber", "Amount")
                + ", " + order(2, "ClientBasicInfoId", "SchemeCode", "FolioNumber", "Amount"));
        assertEquals(0, db.getPurchaseCart().size());

        // A refused order's row stays in the cart, until the Purchase tile starts a new one.
        purchaseTile();
        addToCart("Kabir Shah", "Alder Grove Mutual Fund", "ALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT", "1000", "1120201", "750");
        // Scheme 2's MinAdditional of 1000 makes the 750 order refused.
        server.data.getAsJsonObject("transact").getAsJsonArray("schemes").get(2).getAsJsonObject().addProperty("MinAdditional", 1000);
        submit();
        ok("Amount should be at least 1000.");
        // The refused row stays in the database cart.
        assertEquals(1, db.getPurchaseCart().size());
        purchaseTile();
        addToCart("Meera Iyer", "Banyan Peak Mutual Fund", "BANYAN PEAK VALUE FUND - GROWTH", "10000", "1220101", "2500");
        // The Purchase tile starts a new cart, so the refused Kabir row is gone and only Meera's
        // row remains.
        assertEquals(Arrays.asList(meera), cart());
        // Adding to the cart places nothing; the count is still 3.
        assertEquals(3, orders().size());

        // The connection drops after the first row's order: the list and Place Order keep only the row still in the cart.
        back();
        waitFor(() -> home.findViewById(R.id.txt_search_client) != null && title().equals("Purchase"));
        addToCart("Kabir Shah", "Alder Grove Mutual Fund", "ALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT", "1000", "1120201", "1000");
        JsonObject liquid = server.data.getAsJsonObject("transact").getAsJsonArray("schemes").get(2).getAsJsonObject();
        liquid.remove("MinAdditional"); // the stand-in fails on Kabir's order and closes the connection
        submit(NO_CONNECTION);
        // Meera's row was placed as order 4 before the drop, so only Kabir's 1000 row is left.
        assertEquals(Arrays.asList("Kabir Shah\nALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT\nFolio: 1120201\nAmount: 1000"), cart());
        // 1000 equals the restored minimum, so Kabir's row passes this time.
        liquid.addProperty("MinAdditional", 1000);
        submit();
        // Only Kabir's row is ordered, as order 5; Meera's is not sent again.
        ok("Order 5 placed.");
        assertEquals("201 1201 2500, 202 1103 1000", order(3, "ClientBasicInfoId", "SchemeCode", "Amount") + ", " + order(4, "ClientBasicInfoId", "SchemeCode", "Amount"));
        assertEquals(5, orders().size());
        assertEquals(0, db.getPurchaseCart().size());
    }

    @Test
    public void underTheMinimumNoOrderAndTheCartsBackKeyReturnsToPurchaseWhereAnEmptyAmcListOrNoUccLeaveItUsable() {
        purchase("Banyan Peak Mutual Fund", "BANYAN PEAK BALANCED FUND - DIVIDEND PAYOUT");
        enter(R.id.editText10, "4999");
        // 4999 is one under the 5000 minimum.
        submit("Entered amount should be greater than or equal to Minimum Purchase Amount.");
        enter(R.id.editText10, "5000");
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
        back();
        waitFor(() -> home.findViewById(R.id.txt_search_client) != null && title().equals("Purchase"));
        // Backing out of the cart places no order.
        assertEquals(0, orders().size());

        // An empty AMC list must not stop the screen: the client can still be picked, and the UCC
        // check still runs.
        server.data.getAsJsonObject("transact").add("amcs", new JsonArray());
        pick(R.id.txt_search_client, "Kabir Shah");
        waitFor(() -> server.calls.contains("GetAllAMC") && !ShadowDialog.getLatestDialog().isShowing());
        pick(R.id.txt_search_client, "Nisha Rao");
        dialog("Client Ucc Code not generated.\nPlease select another client for transaction.").findViewById(android.R.id.button1).performClick();
        waitFor(() -> text(R.id.txt_search_client).isEmpty());
    }

    @Test
    public void aSipWithTheClientsMandateIsPlacedForTheClient() {
        open(R.id.relative2, "SIP");
        pick(R.id.txt_search_client, "Meera Iyer");
        sipScheme();
        choose(R.id.spinner4, "SIP With NACH");
        chip(0);
        enter(R.id.editText10, "1000");
        submit();
        ok(EMAILED);
        assertEquals("201 1101 New FolioNumber 1000 SIP With NACH 1",
                order("ClientBasicInfoId", "SchemeCode", "FolioNumber", "Amount", "Frequency", "UserType"));
    }

    @Test
    public void missingSipFieldsGetTheirAlertsAndAModeWithoutAMandateSaysSo() {
        open(R.id.relative2, "SIP");
        submit("Please Select Client");
        pick(R.id.txt_search_client, "Meera Iyer");
        submit("Please Select AMC");
        sipScheme();
        submit("Please Select SIP Mode");
        choose(R.id.spinner4, "SIP With NACH");
        submit();
        // A missing amount is shown as the field's error, not as a dialog.
        assertEquals("Please Enter SIP Amount", error(R.id.editText10));
        enter(R.id.editText10, "1000");
        submit("Please Select SIP Start Date");
        assertEquals(0, orders().size());
        // Choosing a mode the client has no mandate for shows its message at once, without
        // submitting.
        choose(R.id.spinner4, "SIP With URN");
        dialog("URN mandate not found. \nYou cannot do any i-SIP transactions from this app. ");
    }

    @Test
    public void aSwitchOfHeldUnitsIntoAnotherSchemeOfTheAmcIsPlaced() {
        openSwitch();
        target();
        home.findViewById(R.id.radioButton).performClick();
        enter(R.id.editText10, "100");
        home.findViewById(R.id.checkBox).performClick();
        submit();
        ok(EMAILED);
        // radioButton selects units. The order carries the held scheme 1202 and folio, ToScheme
        // 1201, 100 units and AllUnits N.
        assertEquals("201 1202 1220101 1201 100 N 1", order("ClientBasicInfoId", "SchemeCode", "FolioNumber", "ToScheme", "SwitchUnits", "AllUnits", "UserType"));
    }

    @Test
    public void noTargetNoQuantityModeOrUnitsOverTheHoldingStopTheSwitch() {
        openSwitch();
        submit("Please Select Target Scheme");
        target();
        home.findViewById(R.id.checkBox).performClick();
        submit("Please select Units, Amount or All");
        home.findViewById(R.id.radioButton).performClick();
        // 500.5 units exceeds the holding.
        enter(R.id.editText10, "500.5");
        submit();
        assertEquals("Please Enter Proper units", error(R.id.editText10));
        assertEquals(0, orders().size());
    }

    @Test
    public void aRedemptionOfHeldUnitsIsPlacedForTheClientAndItsOkAndBackStayInTheDistributorsHome() {
        open(R.id.relative4, "Redeem");
        choose(R.id.spinner1, "Kabir Shah");
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner3)).getCount() == 3);
        choose(R.id.spinner3, "Cedar Coast Mutual Fund");
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner5)).getCount() == 2);
        select(R.id.spinner5, "CEDAR COAST DEBT FUND - GROWTH");
        choose(R.id.spinner6, "1320201");
        // The balance of 9,360 must be shown before amounts are checked against it.
        waitFor(() -> text(R.id.textView66).equals("9,360"));
        home.findViewById(R.id.checkBox).performClick();
        home.findViewById(R.id.radioButton2).performClick();
        // 9360.01 is one paisa over the balance in amount mode (radioButton2), and is refused.
        enter(R.id.editText10, "9360.01");
        submit();
        assertEquals("Please Enter proper Amount", error(R.id.editText10));
        assertEquals(0, orders().size());

        home.findViewById(R.id.radioButton).performClick();
        enter(R.id.editText10, "100");
        submit();
        dialog(TransactionRedeemTest.PLACED).findViewById(android.R.id.button1).performClick();
        assertEquals("202 1301 1320201 100 1", order("ClientBasicInfoId", "SchemeCode", "FolioNumber", "Quantity", "UserType"));
        // OK after a redemption leads to the distributor's Dashboard, not a client screen.
        waitFor(() -> title().equals("Dashboard") && screen() instanceof Distributor_Dashboard && screen().getView() != null);

        tile(R.id.relative4, "Redeem");
        back();
        // The back key from Redeem returns to the distributor's Transact Now.
        waitFor(() -> title().equals("Transact Now") && screen() instanceof Transact_now_distributor);
    }

    @Test
    public void aDecimalAmountJoinsTheCartAndFailedMinimumFolioAndAmcCallsShowTheConnectionMessage() {
        purchase("Alder Grove Mutual Fund", "ALDER GROVE EQUITY FUND - GROWTH");
        enter(R.id.editText10, "5000.50");
        submit();
        waitFor(() -> home.findViewById(R.id.list_cart) != null);
        List<Object> cart = Arrays.asList("Meera Iyer\nALDER GROVE EQUITY FUND - GROWTH\nFolio: New FolioNumber\nAmount: 5000.50");
        assertEquals(cart, cart());
        server.refuse("GetPurchase_Buy_API");
        // A refused order keeps the row in the cart.
        submit(NO_CONNECTION);
        assertEquals(cart, cart());
        back();
        waitFor(() -> home.findViewById(R.id.txt_search_client) != null && title().equals("Purchase"));
        addToCart("Kabir Shah", "Alder Grove Mutual Fund", "ALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT", "1000", "1120201", "750.25");
        // The decimal amount 750.25 is kept as typed.
        assertEquals("Kabir Shah\nALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT\nFolio: 1120201\nAmount: 750.25", cart().get(1));
        back();
        waitFor(() -> home.findViewById(R.id.txt_search_client) != null && title().equals("Purchase"));

        pick(R.id.txt_search_client, "Kabir Shah");
        pick(R.id.txt_search, "Alder Grove Mutual Fund");
        // Each refusal is set just before the pick that makes that call, so earlier picks still
        // get answers.
        server.refuse("GetMin_Pur_Additional_Amounts");
        pick(R.id.autoCompleteTextView, "ALDER GROVE LIQUID FUND - DIVIDEND REINVESTMENT");
        dialog(NO_CONNECTION);
        server.refuse("GetFolioNumber");
        pick(R.id.autoCompleteTextView, "ALDER GROVE EQUITY FUND - GROWTH");
        dialog(NO_CONNECTION);
        server.refuse("GetAllAMC");
        pick(R.id.txt_search_client, "Meera Iyer");
        dialog(NO_CONNECTION);
        assertEquals("Purchase", title());
    }

    /**
     * Makes the equity fund's SIP days two and seven days from today; returns the starts its minimum gap (7 days)
     * gives: a month later for the first, the day itself for the second.
     */
    static String[] sipDaysTooSoonAndAtTheGap(StandInServer server) {
        // If today is the 10th, SIPDATES is "12,17". With the 7-day gap, the 12th falls next month
        // and the 17th stays this month.
        LocalDate soon = LocalDate.now().plusDays(2), atTheGap = LocalDate.now().plusDays(7);
        server.data.getAsJsonObject("transact").getAsJsonArray("schemes").get(0).getAsJsonObject()
                .addProperty("SIPDATES", soon.getDayOfMonth() + "," + atTheGap.getDayOfMonth());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // This is the dd/MM/yyyy form the start date field shows.
        return new String[]{soon.plusMonths(1).format(format), atTheGap.format(format)};
    }

    @Test
    public void aSipStartsNoSoonerThanTheSchemesMinimumGapForAClientWithoutFoliosAndFailedCallsShowTheConnectionMessage() {
        String[] starts = sipDaysTooSoonAndAtTheGap(server);
        // An empty folio answer stands for a client without folios.
        server.register("GetFolioNumber", r -> StandInServer.arrayOfResponse(new JsonArray()));
        open(R.id.relative2, "SIP");
        pick(R.id.txt_search_client, "Meera Iyer");
        sipScheme();
        choose(R.id.spinner4, "SIP With NACH");
        chip(0);
        assertEquals(starts[0], text(R.id.textView416));
        chip(1);
        assertEquals(starts[1], text(R.id.textView416));
        enter(R.id.editText10, "1000");
        server.refuse("GetSIP_Buy");
        submit(NO_CONNECTION);
        assertEquals(0, orders().size());

        server.refuse("GetAllAMC");
        pick(R.id.txt_search_client, "Kabir Shah");
        dialog(NO_CONNECTION);
        assertEquals("SIP", title());
    }

    @Test
    public void aFailedOrEmptyBalanceOrALoneDecimalPointStopsNoSwitchScreenAndAFailedOrderShowsTheConnectionMessage() {
        // With the balance call refused, 100 units has nothing to be checked against and is
        // refused; a lone "." is refused as no units.
        server.refuse("GetRedeemAmount");
        openSwitch();
        pick(R.id.autoCompleteTextView1, "BANYAN PEAK VALUE FUND - GROWTH");
        dialog(NO_CONNECTION);
        home.findViewById(R.id.radioButton).performClick();
        home.findViewById(R.id.checkBox).performClick();
        enter(R.id.editText10, "100");
        submit();
        assertEquals("Please Enter Proper units", error(R.id.editText10));
        enter(R.id.editText10, ".");
        submit();
        assertEquals("Please Enter units", error(R.id.editText10));

        // An empty balance answer shows "0", yet All (radioButton3) still reaches the order call.
        server.register("GetRedeemAmount", r -> StandInServer.arrayOfResponse(new JsonArray()));
        pick(R.id.autoCompleteTextView1, "BANYAN PEAK VALUE FUND - GROWTH");
        waitFor(() -> text(R.id.textView66).equals("0") && !ShadowDialog.getLatestDialog().isShowing());
        server.refuse("GetPurchase_Buy_Switch");
        home.findViewById(R.id.radioButton3).performClick();
        submit(NO_CONNECTION);
        assertEquals(0, orders().size());

        server.refuse("GetSwitchFolioNumber");
        pick(R.id.txt_search_client, "Kabir Shah");
        // Kabir's AMC list holds three entries.
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner4)).getCount() == 3);
        choose(R.id.spinner4, "Alder Grove Mutual Fund");
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner_scheme)).getCount() == 2);
        choose(R.id.spinner_scheme, "ALDER GROVE EQUITY FUND - GROWTH");
        dialog(NO_CONNECTION);
        server.refuse("GetSwitchSchemes");
        choose(R.id.spinner4, "Cedar Coast Mutual Fund");
        dialog(NO_CONNECTION);
        server.refuse("GetRedeemAMC");
        pick(R.id.txt_search_client, "Meera Iyer");
        dialog(NO_CONNECTION);
        assertEquals("Switch", title());
    }
}
