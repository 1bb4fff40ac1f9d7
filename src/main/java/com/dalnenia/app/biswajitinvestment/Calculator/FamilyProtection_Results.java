/*
 * Reads seven figures from its arguments and values the share of monthly income spent on expenses
 * as monthly payments until age 85, discounted at the growth rate. It shows that present value and
 * the cover still needed as whole amounts in en-IN currency format. A pie chart built in code and
 * added to piechat_layout compares existing insurance with the total need, and tapping a slice
 * shows its amount in a toast. addData needs yData, xData and chart set before it runs. The back
 * key replaces the screen with a new FamilyProtection_Input.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnenia.app.biswajitinvestment.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FamilyProtection_Results extends Fragment {
    TextView txt_monthly_expenses, txt_insurance;
    String spouseage, incomegrowth, monthly_income, incomeforexpenses, existinginsurance, loan, dependentgoal;

    private RelativeLayout mainLayout;
    private PieChart chart;
    /**
     * Parallel arrays of slice values and their labels, indexed the same way, so the toast can
     * find a label from an entry's x index.
     */
    private double[] yData;
    private String[] xData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.family_protect_results, container, false);
        txt_monthly_expenses=v.findViewById(R.id.txt_monthly_expenses);
        txt_insurance=v.findViewById(R.id.txt_insurance);
        mainLayout = v.findViewById(R.id.piechat_layout);

        // Needs arguments holding all seven keys as number strings. The spouse age must be a whole
        // number because it goes through Integer.parseInt, and text that does not parse throws.
        spouseage = getArguments().getString("spouseage");
        incomegrowth = getArguments().getString("incomegrowth");
        monthly_income = getArguments().getString("monthly_income");
        incomeforexpenses = getArguments().getString("incomeforexpenses");
        existinginsurance = getArguments().getString("existinginsurance");
        loan = getArguments().getString("loan");
        dependentgoal = getArguments().getString("comfort_cost");


        // Whole-unit currency output in the en-IN locale; HALF_DOWN rounds exact halves down, so
        // 1234.5 shows as 1234 and 1234.6 as 1235.
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        formatter.setRoundingMode(RoundingMode.HALF_DOWN);
        formatter.setMaximumFractionDigits(0);
        formatter.setMinimumIntegerDigits(0);
        int age = Integer.parseInt(spouseage);
        double rate = Double.parseDouble(incomegrowth);
        double m_income = Double.parseDouble(monthly_income);
        double m_income_percent = Double.parseDouble(incomeforexpenses);
        double existing_insurance = Double.parseDouble(existinginsurance);
        double loan_amount = Double.parseDouble(loan);
        double dependent = Double.parseDouble(dependentgoal);

        // Cover runs until age 85, counted in months. For example, age 60 gives 25 years, which is
        // 300 months. Past 85 no months are left.
        int year = Math.max(0, 85-age);
        int period = year*12;
        // The monthly expense is the given percentage of monthly income; for example, 60 percent
        // of 50000 gives 30000.
        double income_exp = m_income * m_income_percent /100;
        // The payment is passed negated so that pv returns a positive amount.
        double present_value = pv (rate, period, -income_exp, 0);

        txt_monthly_expenses.setText(formatter.format(present_value));
        txt_monthly_expenses.setSelected(true);

        // The need is the discounted expenses plus the loan and the dependent goal, less the cover
        // already held. For example, 2,848,400 minus 500,000 plus 1,000,000 plus 2,000,000 gives
        // 5,348,400, and the result goes negative when existing insurance exceeds the rest.
        double insurance_required = present_value-existing_insurance+loan_amount+dependent;

        txt_insurance.setText(formatter.format(insurance_required));
        txt_insurance.setSelected(true);

        // The second slice is the gross need without subtracting existing insurance, so the chart
        // sets cover held against total need rather than showing the txt_insurance figure.
        yData= new double[]{existing_insurance,present_value+dependent+loan_amount};
        xData= new String[]{"Existing Insurance","Insurance required"};
        // The chart is created and added to the layout before addData runs, because addData writes
        // its data into this field.
        chart = new PieChart(getActivity());
        mainLayout.addView(chart);
        mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        addData();
        chart.spin(2000, 0, 360, Easing.EasingOption.EaseInOutCirc);
        // With percent values the slices are sized by share; with the figures above, 500,000
        // against 5,848,400 gives about 7.9 percent for existing insurance.
        chart.setUsePercentValues(true);

        chart.setDescription("");
        chart.setCenterTextSize(16);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);
        chart.setHoleRadius(85f);
        chart.setTransparentCircleRadius(0f);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setDrawSliceText(false);

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(10f);
        l.setYOffset(10f);
        l.setTextSize(14);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
                formatter.setRoundingMode(RoundingMode.HALF_DOWN);
                formatter.setMaximumFractionDigits(0);
                formatter.setMinimumIntegerDigits(0);
                if (e == null)
                    return;
                // The toast shows the entry's stored value, not its percentage, labelled through
                // xData by the entry's x index.
                Toast.makeText(getActivity(), xData[e.getXIndex()] + " = " + formatter.format(e.getVal()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) )
                {
                    // A fresh input fragment is used and is not put on the back stack, so the
                    // values entered before are not refilled.
                    Fragment fragment = new FamilyProtection_Input();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, fragment);

                    fragmentTransaction.commit();

                    return true;
                }
                return false;
            }
        } );
        return v;
    }
    private void addData() {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Each value becomes an entry whose x index is its array position, matching the label list
        // built next; values are cast to float for the chart.
        for (int i = 0; i < yData.length; i++)
            yVals.add(new Entry((float) yData[i], i));
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(10f);
        dataSet.setValueTextColor(Color.parseColor("#002d60"));
        // These are colour resource ids, which setColors resolves against the activity.
        int[] color = {
                R.color.piechat4, R.color.piechat3, R.color.piechat2, R.color.piechat1
        };
        dataSet.setColors(color, getActivity());
        // Slice values are not drawn, so amounts are seen only through the tap toast.
        dataSet.setDrawValues(false);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.BLACK);
        chart.setData(data);
        // Clears any leftover highlight before the chart is redrawn.
        chart.highlightValues(null);
        chart.invalidate();
    }


    /**
     * Present value of a level monthly payment over period months. rate is a yearly percentage
     * turned into a monthly fraction, so 12 becomes 0.01. At rate 0 the result is the plain total,
     * so 30000 a month for 300 months gives 9,000,000.
     */
    public double pv(double rate, int period, double payment, double futureValue) {
        double monthly_rate = rate/100;
        monthly_rate=monthly_rate/12;
        if (monthly_rate == 0)
            return -payment*period;
        // Annuity formula: payment times (1 minus (1+r) to the power minus n) divided by r,
        // negated. With payment -30000, r 0.01 and n 300, 1.01 to the 300th is about 19.79, giving
        // about 30000 times 94.95, roughly 2,848,400. A period of 0 gives 0.
        return -(payment*((1-(1/Math.pow(1+monthly_rate,period)))/monthly_rate));

    }
}
