/*
 * Drives each calculator on the Calculator screen through the UI of a signed-in MainActivity,
 * using home, screen() and back() from TransactionScreens. open signs in and reaches a calculator
 * from the Dashboard, so the other helpers are only used after it. Fields are typed key by key.
 * Pressing calculate then either flags the next empty or invalid field and keeps the input screen,
 * or replaces it with a results screen. The amounts on that results screen are compared with
 * worked figures after grouping commas are dropped. One test checks that back leads from a result
 * to a fresh input screen, then to Calculator, then to the Dashboard.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.Dashboard;
import com.dalnenia.app.biswajitinvestment.MainActivity;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.TransactionScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CalculatorTest extends TransactionScreens {
    /** Signs in, opens Calculator from the Dashboard and there the calculator of the given button. */
    private void open(int button) {
        signInAsha();
        click(R.id.btn_calculator);
        assertTrue(screen() instanceof Calculator);
        click(button);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Runs the work the click queued on the main looper, such as a fragment change, so the
        // next assertion sees the new screen.
        ShadowLooper.idleMainLooper();
    }

    /** Types the text key by key into the field, after clearing it. */
    private EditText type(int id, String text) {
        EditText field = home.findViewById(id);
        // Clears the field first so the typed value replaces the old one; refused relies on this
        // to put the old rate back.
        field.setText("");
        for (char c : text.toCharArray()) {
            // Appends one character at a time so input filters and text watchers see each
            // keystroke; the EMI test's "101" becoming "10" depends on this.
            field.append(String.valueOf(c));
        }
        return field;
    }

    /** Fills the fields in order; before each, calculating flags it with its message and stays. */
    private void fill(int calculate, int[] fields, String[] values, String... messages) {
        for (int i = 0; i < fields.length; i++) {
            // With no messages given, fill only types the values; the tests use this to refill a
            // fresh input screen after back.
            if (messages.length > 0) {
                Fragment input = screen();
                click(calculate);
                // String.valueOf turns a missing error into "null", so a field that calculate did
                // not flag fails with that text.
                assertEquals(messages[i], String.valueOf(((EditText) home.findViewById(fields[i])).getError()));
                // The same fragment instance means calculate did not move on to a results screen.
                assertEquals(input, screen());
            }
            type(fields[i], values[i]);
        }
    }

    /** A rate the screen refuses: calculating flags the field and stays; the field then gets its old value back. */
    private void refused(int calculate, int field, String value) {
        EditText edit = home.findViewById(field);
        // The current text is kept so that it can be restored at the end, leaving a valid rate for
        // the test's next calculate.
        String old = edit.getText().toString();
        Fragment input = screen();
        type(field, value);
        click(calculate);
        assertEquals("Please enter valid rate", String.valueOf(edit.getError()));
        assertEquals(input, screen());
        type(field, old);
    }

    /** The shown text, grouping left out (the runtime's locale data decides it). */
    private String shown(int id) {
        return ((TextView) home.findViewById(id)).getText().toString().replace(",", "");
    }

    /**
     * Each array is in the order the screen checks its fields, because fill expects field i to be
     * the one flagged after fields 0 to i-1 are filled.
     */
    private static final int[] SIP = {R.id.edt_txt_ammount, R.id.edt_txt_time, R.id.edt_txt_return_rate};
    private static final int[] FAMILY = {R.id.edt_txt_spouseage, R.id.edt_txt_incomegrowth, R.id.edt_txt_monthly_income,
            R.id.edt_txt_incomeforexpenses, R.id.edt_txt_existinginsurance, R.id.edt_txt_loan, R.id.edt_txt_dependentgoal};
    private static final int[] RETIREMENT = {R.id.edt_txt_current_saving, R.id.edt_txt_retirement_benefit,
            R.id.edt_exp_month, R.id.edt_txt_current_age, R.id.edt_txt_retirement_age};
    /**
     * DREAM reuses the current-saving id of RETIREMENT and the return-rate id of SIP; findViewById
     * only finds the field on the screen now shown.
     */
    private static final int[] DREAM = {R.id.edt_txt_current_saving, R.id.edt_txt_vacation, R.id.edt_txt_year,
            R.id.edt_txt_inflation_rate, R.id.edt_txt_return_rate};

    @Test
    public void sipChecksItsFieldsThenShowsFutureValueInvestedAndEarningsAndASliceTapToastsItsAmount() {
        open(R.id.btn_sip);
        fill(R.id.sip_calculate, SIP, new String[]{"5000", "12", "12"},
                "Please enter amount", "Please enter duration", "please enter rate");
        // Here both 0 and 101 are refused as the return rate, whereas the EMI screen later accepts
        // a rate of 0.
        refused(R.id.sip_calculate, R.id.edt_txt_return_rate, "0");
        refused(R.id.sip_calculate, R.id.edt_txt_return_rate, "101");
        click(R.id.sip_calculate);
        assertTrue(screen() instanceof SIP_Results);
        // Matches 5000 a month for 12 months at 1% a month: 5000 × (1.01^12 − 1) / 0.01 = 63412.5,
        // shown as 63413.
        assertEquals("₹63413", shown(R.id.txt_fv));
        assertEquals("₹60000", shown(R.id.txt_investments));
        // Earnings are the future value minus the amount invested: 63413 − 60000 = 3413, where
        // 60000 = 5000 × 12.
        assertEquals("₹3413", shown(R.id.txt_earning));

        // The pie chart view is the first child added to piechat_layout.
        View chart = ((ViewGroup) home.findViewById(R.id.piechat_layout)).getChildAt(0);
        // Taps at x = r and at a y that lies r/2 below the vertical middle, with r taken from the
        // smaller of half the width and the height; the assertion expects this point to fall on
        // the investment slice.
        float r = Math.min(chart.getWidth() / 2f, chart.getHeight()) / 2f, y = chart.getHeight() / 2f + r / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap, and the chart's own touch
        // handling picks the slice and shows the toast.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, r, y, 0));
        assertEquals("Investment = ₹60000", ShadowToast.getTextOfLatestToast().replace(",", ""));
    }

    @Test
    public void emiChecksItsFieldsThenShowsTheInstalmentAlsoAtNoInterestAndTheRateFieldTakesNothingOverAHundred() {
        open(R.id.btn_emi);
        fill(R.id.emi_calculate, new int[]{R.id.edt_txt_ammount, R.id.edt_txt_year, R.id.edt_txt_rate},
                new String[]{"100000", "1", "12"}, "Please enter amount", "Please enter year", "please enter rate");
        // Typing 1, 0, 1 leaves "10" because the field refuses the keystroke that would take the
        // rate over 100, while "8." is kept as an unfinished decimal.
        assertEquals("10", type(R.id.edt_txt_rate, "101").getText().toString());
        assertEquals("8.", type(R.id.edt_txt_rate, "8.").getText().toString());
        type(R.id.edt_txt_rate, "12");
        click(R.id.emi_calculate);
        assertTrue(screen() instanceof EMI_Results);
        // Matches the instalment formula P·i·(1+i)^n / ((1+i)^n − 1) with P = 100000, i = 0.01 and
        // n = 12: 1000 × 1.126825 / 0.126825 ≈ 8884.9, shown as 8885.
        assertEquals("₹8885", shown(R.id.txt_monthly_emi));
        assertEquals("₹100000", shown(R.id.txt_amount));
        assertEquals("1", shown(R.id.txt_years));
        assertEquals("12", shown(R.id.txt_rate));

        back();
        // Back gives a fresh input screen with empty fields, so all three values are typed again,
        // this time with a rate of 0.
        fill(R.id.emi_calculate, new int[]{R.id.edt_txt_ammount, R.id.edt_txt_year, R.id.edt_txt_rate}, new String[]{"100000", "1", "0"});
        click(R.id.emi_calculate);
        // At no interest the instalment is the plain share of the loan: 100000 / 12 ≈ 8333.3,
        // shown as 8333.
        assertEquals("₹8333", shown(R.id.txt_monthly_emi));
    }

    @Test
    public void familyProtectionChecksItsFieldsThenShowsThePresentValueOfExpensesAndTheCoverStillNeededAlsoWithNoGrowth() {
        open(R.id.btn_family_protection);
        fill(R.id.family_pro_calculate, FAMILY, new String[]{"60", "12", "50000", "40", "1000000", "500000", "300000"},
                "Please enter the age", "Please enter rate", "Please enter amount", "Please enter rate",
                "Please enter amount", "Please enter amount", "Please enter amount");
        // Both percentage fields, the share of income for expenses and the income growth, refuse
        // 101.
        refused(R.id.family_pro_calculate, R.id.edt_txt_incomeforexpenses, "101");
        refused(R.id.family_pro_calculate, R.id.edt_txt_incomegrowth, "101");
        click(R.id.family_pro_calculate);
        assertTrue(screen() instanceof FamilyProtection_Results);
        assertEquals("₹1898931", shown(R.id.txt_monthly_expenses));
        // The cover still needed is the present value of expenses plus loan plus goal, minus
        // existing insurance: 1898931 + 500000 + 300000 − 1000000 = 1698931.
        assertEquals("₹1698931", shown(R.id.txt_insurance));

        back();
        fill(R.id.family_pro_calculate, FAMILY, new String[]{"60", "0", "50000", "40", "1000000", "500000", "300000"});
        click(R.id.family_pro_calculate);
        assertEquals("₹6000000", shown(R.id.txt_monthly_expenses));
        // The same relation holds with no income growth: 6000000 + 500000 + 300000 − 1000000 =
        // 5800000.
        assertEquals("₹5800000", shown(R.id.txt_insurance));
    }

    @Test
    public void retirementChecksItsFieldsThenShowsCorpusShortfallAndMonthlySaving() {
        open(R.id.btn_retirement);
        fill(R.id.retirement_calculate, RETIREMENT, new String[]{"500000", "1000000", "20000", "30", "60"}, "Please enter amount",
                "Please enter amount", "Please enter amount", "Please enter current age", "Please enter retirement age");
        click(R.id.retirement_calculate);
        assertTrue(screen() instanceof Retirement_Results);
        assertEquals("₹6000000", shown(R.id.txt_corpus));
        // Shortfall is corpus minus current saving minus retirement benefit: 6000000 − 500000 −
        // 1000000 = 4500000.
        assertEquals("₹4500000", shown(R.id.txt_shortfall));
        // Spread over the 30 years from age 30 to 60: 4500000 / 360 months = 12500.
        assertEquals("₹12500", shown(R.id.txt_monthly_saving));
    }

    @Test
    public void dreamVacationChecksItsFieldsThenShowsFutureCostSavingsAndMonthlySavingAlsoWithNoInflationOrNoReturn() {
        open(R.id.btn_dream_vacation);
        fill(R.id.dream_vac_calculate, DREAM, new String[]{"50000", "200000", "3", "6", "10"}, "Please enter amount",
                "Please enter amount", "Please enter year", "Please enter rate", "Please enter rate");
        refused(R.id.dream_vac_calculate, R.id.edt_txt_inflation_rate, "101");
        refused(R.id.dream_vac_calculate, R.id.edt_txt_return_rate, "101");
        click(R.id.dream_vac_calculate);
        assertTrue(screen() instanceof DreamVacation_Result);
        // Future cost is 200000 × 1.06^3 ≈ 238203.2, and future savings are 50000 × 1.1^3 = 66550.
        assertEquals("₹238203", shown(R.id.txt_fv_vacation));
        assertEquals("₹66550", shown(R.id.txt_fv_saving));
        assertEquals("₹4108", shown(R.id.txt_monthly_savings));

        back();
        fill(R.id.dream_vac_calculate, DREAM, new String[]{"50000", "200000", "3", "0", "10"});
        click(R.id.dream_vac_calculate);
        // With 0% inflation the future cost stays at today's 200000.
        assertEquals("₹200000", shown(R.id.txt_fv_vacation));
        assertEquals("₹3194", shown(R.id.txt_monthly_savings));

        back();
        fill(R.id.dream_vac_calculate, DREAM, new String[]{"50000", "200000", "3", "6", "0"});
        click(R.id.dream_vac_calculate);
        assertEquals("₹50000", shown(R.id.txt_fv_saving));
        // With 0% return the savings stay at 50000, and the monthly figure matches (238203 −
        // 50000) / 36 ≈ 5227.9, shown as 5228.
        assertEquals("₹5228", shown(R.id.txt_monthly_savings));
    }

    @Test
    public void backLeadsFromAResultToANewInputScreenThenToCalculatorThenToTheDashboard() {
        open(R.id.btn_sip);
        fill(R.id.sip_calculate, SIP, new String[]{"5000", "12", "12"});
        click(R.id.sip_calculate);
        back();
        assertTrue(screen() instanceof SIP_Inputs);
        // An empty amount shows that back created a new input screen rather than returning to the
        // filled one.
        assertEquals("", ((EditText) home.findViewById(R.id.edt_txt_ammount)).getText().toString());
        back();
        assertTrue(screen() instanceof Calculator);

        click(R.id.btn_retirement);
        // Any values that pass the checks will do here, since only the navigation is under test.
        fill(R.id.retirement_calculate, RETIREMENT, new String[]{"1", "1", "1", "30", "60"});
        click(R.id.retirement_calculate);
        back();
        assertTrue(screen() instanceof Retirement_inputs);
        home.findViewById(R.id.edt_txt_current_age).requestFocus(); // Back then comes to MainActivity, not the screen
        back();
        assertTrue(screen() instanceof Calculator);
        back();
        assertTrue(screen() instanceof Dashboard);
        // Only the Dashboard fragment is left, so none of the calculator screens stay behind in
        // the fragment manager.
        assertEquals(1, ((MainActivity) home).getSupportFragmentManager().getFragments().size());
    }
}
