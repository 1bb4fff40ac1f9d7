/*
 * Tests the client's Switch screen, reached from Transact Now. The test picks a member, a fund
 * house, a source scheme and a target scheme. A units entry is refused, then an amount is placed,
 * and the recorded order's fields are checked. The test then follows OK and Back, each leading to
 * Transact Now.
 */
package com.dalnenia.app.biswajitinvestment;

import android.widget.Spinner;

import com.dalnenia.app.biswajitinvestment.distributor.DistributorTransactNowTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The client's Switch: the switch screen in the client's home, for Asha's members. */
public class TransactionSwitchTest extends TransactionScreens {

    @Test
    public void aSwitchOfAnAmountIsPlacedAsTheClientAndItsOkAndBackLeadToTheClientsTransactNow() {
        signInAsha();
        tile(R.id.relative3, "Switch");
        pick(R.id.txt_search_client, "Asha Verma");
        // The fund-house list arrives asynchronously, so the test waits for its 3 entries before
        // choosing.
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner4)).getCount() == 3);
        choose(R.id.spinner4, "Alder Grove Mutual Fund");
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner_scheme)).getCount() == 3);
        choose(R.id.spinner_scheme, "ALDER GROVE EQUITY FUND - GROWTH");
        // After the scheme is chosen, its folio is selected without any user action.
        assertEquals("1110101", ((Spinner) home.findViewById(R.id.spinner3)).getSelectedItem());
        submit("Please Select Target Scheme");
        pick(R.id.autoCompleteTextView1, "ALDER GROVE EQUITY FUND - DIVIDEND PAYOUT");
        // Both details shown for the target must have loaded before the units and amount are
        // entered.
        waitFor(() -> text(R.id.textView69).equals("250.0") && text(R.id.textView66).equals("13,100"));
        home.findViewById(R.id.checkBox).performClick();
        home.findViewById(R.id.radioButton).performClick();
        enter(R.id.editText10, "300");
        submit();
        // Choosing units with 300 is refused with an error on the field, and no order is recorded.
        assertEquals("Please Enter Proper units", error(R.id.editText10));
        assertEquals(0, orders().size());

        // radioButton2 switches the entry to an amount, which the submit accepts.
        home.findViewById(R.id.radioButton2).performClick();
        enter(R.id.editText10, "2000");
        submit();
        dialog(DistributorTransactNowTest.EMAILED).findViewById(android.R.id.button1).performClick();
        JsonObject order = orders().get(0).getAsJsonObject();
        // Order of the fields: client id, source scheme, folio, target scheme, amount, the
        // all-units flag, user type.
        assertEquals("101 1101 1110101 1102 2000 N 3", String.join(" ", order.get("ClientBasicInfoId").getAsString(),
                order.get("SchemeCode").getAsString(), order.get("FolioNumber").getAsString(), order.get("ToScheme").getAsString(),
                order.get("Amount").getAsString(), order.get("AllUnits").getAsString(), order.get("UserType").getAsString()));
        // OK on the emailed alert returns to the Transact Now screen.
        waitFor(() -> title().equals("Transact Now") && screen() instanceof Transact_now && screen().getView() != null);

        home.findViewById(R.id.relative3).performClick();
        waitFor(() -> screen() instanceof Transaction_Switch && screen().getView() != null);
        // Back from a freshly opened Switch screen also returns to Transact Now.
        back();
        waitFor(() -> title().equals("Transact Now") && screen() instanceof Transact_now);
    }
}
