/*
 * Turns five string arguments (years, current saving, vacation cost, inflation rate and return
 * rate) into three figures: the vacation cost grown by inflation, the current saving grown at the
 * return rate, and the monthly saving that closes the gap between them. fvmaturity compounds once
 * per year, so it is passed whole years, while pmt works monthly and is passed years*12. The
 * figures are shown as currency text and as a two-slice pie chart. addData reads the yData and
 * xData fields, so onCreateView fills both before calling it. A back key press replaces this
 * screen with a new DreamVacation_inputs.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class DreamVacation_Result extends Fragment {
    /**
     * These views receive the three computed figures, formatted as whole currency amounts.
     */
    TextView txt_fv_vacation;
    TextView txt_fv_saving;
    TextView txt_monthly_savings;
    /**
     * Raw argument text; the two amounts are rewritten in place when their prefix and commas are
     * stripped.
     */
    String pvdreamvacation,inflationrate,returnrate,currentsaving,year;
    PieChart chart;
    private RelativeLayout mainLayout;
    /**
     * Slice labels. They are indexed in step with yData, and an entry's x-index picks its label in
     * the tap toast.
     */
    private String[] xData;
    /**
     * Slice values in chart order: the grown saving first, then the shortfall.
     */
    private double[] yData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.dream_vacation_results, container, false);

        txt_fv_vacation=rootView.findViewById(R.id.txt_fv_vacation);
        txt_fv_saving=rootView.findViewById(R.id.txt_fv_saving);
        txt_monthly_savings=rootView.findViewById(R.id.txt_monthly_savings);
        mainLayout = rootView.findViewById(R.id.piechat_layout);

        // The keys must match those DreamVacation_inputs puts in the Bundle. If no arguments were
        // set, getArguments() returns null and these calls throw.
        year=getArguments().getString("Year");
        currentsaving=getArguments().getString("CurrentSaving");
        pvdreamvacation=getArguments().getString("CostOfVacation");
        inflationrate=getArguments().getString("InflationRate");
        returnrate=getArguments().getString("ReturnRate");

        // If a currency sign is present, the first two characters and every comma are removed so
        // Double.parseDouble can read the rest. For example, "₹ 1,50,000" becomes "1,50,000" and
        // then "150000". Text without either prefix is left as is.
        if(currentsaving.contains("₹")&&currentsaving.length()>2)
        {
            currentsaving = currentsaving.substring(2);
            currentsaving = currentsaving.replaceAll(",","");
        }
        else if(currentsaving.contains("Rs.")&&currentsaving.length()>4)
        {
            currentsaving = currentsaving.substring(4);
            currentsaving = currentsaving.replaceAll(",","");
        }

        // The same cleanup as for the current saving, applied to the vacation cost.
        if(pvdreamvacation.contains("₹")&&pvdreamvacation.length()>2)
        {
            pvdreamvacation = pvdreamvacation.substring(2);
            pvdreamvacation = pvdreamvacation.replaceAll(",","");
        }
        else if(pvdreamvacation.contains("Rs.")&&pvdreamvacation.length()>4)
        {
            pvdreamvacation = pvdreamvacation.substring(4);
            pvdreamvacation = pvdreamvacation.replaceAll(",","");
        }

        // Formats to whole currency units. HALF_DOWN sends an exact .5 down, so 1234.5 shows as
        // 1234 with the locale's symbol.
        NumberFormat df = NumberFormat.getCurrencyInstance(new Locale("en","in"));
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        df.setMaximumFractionDigits(0);
        df.setMinimumIntegerDigits(0);

        // Each parse throws NumberFormatException on text that is not a number.
        double inflationPercent=Double.parseDouble(inflationrate);
        double returnPercent=Double.parseDouble(returnrate);
        // Months for the monthly payment, e.g. 5 years gives 60.
        double nper=(Double.parseDouble(year)*12);
        Log.i("Value of Year in months", String.valueOf(nper));
        double pvVacation= Double.parseDouble(pvdreamvacation);
        double pvSaving=Double.parseDouble(currentsaving);
        double years=Double.parseDouble(year);
        // The negated present value makes the result positive. A cost of 100000 at 6 percent over
        // 5 years gives 100000 * 1.06^5 ≈ 133822.56.
        double DreamVacationCost =fvmaturity(inflationPercent,years,0,-pvVacation);
        Log.i("infliation rate", String.valueOf(inflationPercent));
        Log.i("Time", String.valueOf(nper));
        Log.i("Present value", String.valueOf(pvVacation));
        // Savings grow at the return rate with annual compounding. At a rate of 0 they stay as
        // they are.
        double CurrentSavingFV =fvmaturity(returnPercent,years,0,-pvSaving);
        // The saving is spread over nper months at a monthly rate of returnPercent/12. When the cost is
        // above the savings, the future-value argument is negative, so the payment comes out
        // positive. At a return rate of 0 the shortfall is simply divided by the months.
        double MonthlySavings =pmt(returnPercent,nper,0,CurrentSavingFV-DreamVacationCost);

        // The order of the slices must match xData and the colour array. The shortfall slice is
        // 0 when the savings already cover the cost.
        yData = new double[] {CurrentSavingFV, Math.max(0, DreamVacationCost-CurrentSavingFV)};
        xData = new String[] {"Investment", "Shortfall"};

        txt_fv_vacation.setText(df.format(DreamVacationCost));
        txt_fv_vacation.setSelected(true);
        txt_fv_saving.setText(df.format(CurrentSavingFV));
        txt_fv_saving.setSelected(true);
        txt_monthly_savings.setText(df.format(MonthlySavings));
        txt_monthly_savings.setSelected(true);

        // The chart is created in code and placed in piechat_layout. It must exist before addData,
        // which calls chart.setData.
        chart = new PieChart(getActivity());
        mainLayout.addView(chart);
        mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        addData();

        // Animates one full 360-degree turn over 2000 ms.
        chart.spin(2000, 0, 360, Easing.EasingOption.EaseInOutCirc);
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setCenterTextSize(16);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);
        // A hole of 85 percent of the radius leaves only a thin ring for the slices.
        chart.setHoleRadius(85);
        chart.setTransparentCircleRadius(0);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        // Slice labels are hidden; the legend at the right of the chart names them instead.
        chart.setDrawSliceText(false);

        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(10);
        l.setYEntrySpace(10);
        l.setYOffset(10);
        l.setTextSize(14);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex,
                                        Highlight h) {
                // Each tap builds its own formatter with the same settings as the one used for the
                // text views.
                NumberFormat df = NumberFormat.getCurrencyInstance(new Locale("en","in"));
                df.setRoundingMode(RoundingMode.HALF_DOWN);
                df.setMaximumFractionDigits(0);
                df.setMinimumIntegerDigits(0);


                // With a null entry there is nothing to report, so no toast is shown.
                if (e == null)
                    return;
                // The entry's x-index picks its label, e.g. index 1 shows "Shortfall = " followed
                // by the formatted amount.
                Toast.makeText(getActivity(),
                        xData[e.getXIndex()] + " = " + df.format(e.getVal()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });


        // The root view must be focusable and hold focus to receive key events such as back.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up event acts, so one press makes one replace. The key-down event
                // falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // The inputs screen is rebuilt fresh without a back-stack entry. Returning
                        // true consumes the event.
                        getFragmentManager().beginTransaction().replace(R.id.main_frame,new DreamVacation_inputs()).commit();
                        return true;
                    }

                }

                return false;

            }
        });

        return rootView;
    }

    private void addData() {
        // Each value becomes an Entry whose x-index is its position, which ties it to xData and to
        // the colour order.
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < yData.length; i++)
            yVals.add(new Entry((float) yData[i], i));

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);

        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals, "");
        // A 3-pixel gap separates the slices, and a selected slice moves out by 10.
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(10);

        dataSet.setValueTextColor(Color.parseColor("#002d60"));

        // The ids are resource colours, resolved through the activity. With two slices, the first
        // two colours are the ones used, in order.
        int colors[] = { R.color.piechat4, R.color.piechat3, R.color.piechat2, R.color.piechat1};
        dataSet.setColors(colors, getActivity());

        dataSet.setDrawValues(false);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.BLACK);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        // update pie chart
        chart.invalidate();
    }


    //FV Maturity
    public double fvmaturity(double iRatePerPeriod, double periods, double PMT, double presentValue) {
        // At a rate of 0 nothing grows: the value stays the present value plus the payments. Any
        // other rate compounds (the PMT term divides by the rate).
        double fv = -(presentValue + PMT * periods);
        // The rate is a percentage per period. Both the growth factor and the payment annuity use
        // (1 + rate/100)^periods.
        if (iRatePerPeriod != 0)
            fv = -(presentValue * Math.pow(1 + iRatePerPeriod / 100, periods) + (PMT * (Math.pow(1 + iRatePerPeriod / 100, periods) - 1) / (iRatePerPeriod / 100)));

        return (fv);
    }


    //PMT
    public double pmt(double iRatePerPeriod, double periods, double presentValue, double futureValue) {
        // Converts an annual percentage into a monthly fraction, e.g. 12 becomes 0.01.
        iRatePerPeriod = iRatePerPeriod/100;
        iRatePerPeriod=iRatePerPeriod/12;
        // At a rate of 0 the formula below would divide by zero, because (1+0)^n - 1 is 0. If
        // periods is 0, the division here yields an infinite or NaN result.
        if (iRatePerPeriod == 0)
            return -(presentValue + futureValue) / periods;
        // Annuity payment r/((1+r)^n - 1) * -(pv*(1+r)^n + fv). A gap of fv = -60000 at 12 percent
        // over 60 months gives 0.01/(1.01^60 - 1) * 60000 ≈ 734.67.
        return iRatePerPeriod / (Math.pow(iRatePerPeriod + 1, periods) - 1)
                * -(presentValue * Math.pow(iRatePerPeriod + 1, periods) + futureValue);
    }

}
