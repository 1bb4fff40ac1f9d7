/*
 * Reads the SIP amount, duration in months and annual rate from the fragment arguments and
 * computes the maturity value with fvmaturity. The total paid in is amount times months, and the
 * earnings are the difference between the two. The three figures are shown as whole-rupee currency
 * text. A pie chart is built in code with one slice for investment and one for earnings, and
 * tapping a slice toasts its amount. The back key replaces this screen with a new, empty
 * SIP_Inputs.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class SIP_Results extends Fragment {

    private RelativeLayout mainLayout;
    /**
     * Parallel to yData: index 0 is the investment slice and index 1 the earnings slice. The chart
     * entry x-index is used to look the label up again in the selection toast.
     */
    private String[] xData;
    private double[] yData;
    PieChart chart;
    TextView txt_fv, txt_investments, txt_earning;
    String sip, month, rate;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sip_results,container,false);

        txt_fv = v.findViewById(R.id.txt_fv);
        txt_investments = v.findViewById(R.id.txt_investments);
        txt_earning = v.findViewById(R.id.txt_earning);

        mainLayout = v.findViewById(R.id.piechat_layout);


        // Requires arguments created with the keys "sip", "month" and "rate"; each string must
        // parse as a number for the Double.parseDouble calls below.
        sip = getArguments().getString("sip");
        month = getArguments().getString("month");
        rate = getArguments().getString("rate");


        double sip_d = Double.parseDouble(sip);
        double rate_d = Double.parseDouble(rate);
        double month_d = Double.parseDouble(month);


        // The payment is passed negated so the result comes out positive. Example: sip 1000, 12
        // months, rate 12 gives a monthly rate of 0.01, 1.01^12 ≈ 1.126825, and fv ≈ 1000 ×
        // 0.126825 / 0.01 ≈ 12682.50.
        double fv = fvmaturity(rate_d,month_d,-sip_d,0);

        // Total contributed, with no growth. In the example this is 1000 × 12 = 12000, so earnings
        // are about 682.50.
        double investments = sip_d * month_d;
        double earning = fv - investments;


        // Indian-English currency format with no fraction digits. HALF_DOWN rounds an exact .5
        // downward, so 682.50 is shown as 682, not 683.
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        formatter.setRoundingMode(RoundingMode.HALF_DOWN);
        formatter.setMaximumFractionDigits(0);
        formatter.setMinimumFractionDigits(0);

        txt_fv.setText(formatter.format(fv));
        txt_fv.setSelected(true);
        txt_investments.setText(formatter.format(investments));
        txt_investments.setSelected(true);
        txt_earning.setText(formatter.format(earning));
        txt_earning.setSelected(true);

        // The order here fixes slice order and each slice's x-index: investment first, earnings
        // second.
        yData = new double[] {investments, earning};
        xData = new String[] {"Investment","Earnings"};

        // The chart is created in code and added to piechat_layout. It must exist, and yData/xData
        // must be filled, before addData runs, because addData reads all three.
        chart = new PieChart(getActivity());
        mainLayout.addView(chart);
        mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        addData();

       chart.spin(2000, 0, 360, Easing.EasingOption.EaseInOutCirc);

        // Slices are labelled as percentages of the total, while the selection toast below formats
        // the entry's raw amount as currency.
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setCenterTextSize(16);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);
        // A hole radius of 85 percent leaves only a thin ring for the slices.
        chart.setHoleRadius(85);
        chart.setTransparentCircleRadius(0);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setDrawSliceText(false);
        chart.getLegend().setEnabled(true);
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(10);
        l.setYEntrySpace(10);

        l.setYOffset(10);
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
                // e.getXIndex() is 0 or 1 here, matching the two xData labels.
                Toast.makeText(getActivity(),
                        xData[e.getXIndex()] + " = " + formatter.format(e.getVal()), Toast.LENGTH_SHORT).show();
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
                    // Back opens a new SIP_Inputs instead of popping the back stack, so the input
                    // fields come back empty.
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, new SIP_Inputs()).commit();
                    return true;
                }
                else
                    return false;
            }
        } );

        return v;
    }

    /**
     * Turns yData into chart entries whose x-index is the array position, pairs them with the
     * xData labels, styles the data set and hands it to the chart.
     */
    private void addData() {


        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < yData.length; i++)
            yVals.add(new Entry((float) yData[i], i));

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);

        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(10f);

        // Changing value styles
        dataSet.setValueTextColor(Color.parseColor("#002d60"));

        // Colours are resolved from resource ids through the activity. With two slices, the
        // library's cycling through the list reaches only the first two entries.
        dataSet.setColors(new int[]{R.color.piechat4
                , R.color.piechat3
                , R.color.piechat3
                , R.color.piechat1}, getActivity());
        dataSet.setDrawValues(false);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.BLACK);
        chart.setData(data);
        // Clears any highlighted slice so the new data starts with no selection.
        chart.highlightValues(null);
        chart.invalidate();


    }

    // Future value of monthly payments at an annual percentage rate, compounded monthly
    public double fvmaturity(double rate_PA, double nper, double pmnt, double pv){
        double fv = 0;
        // A rate or period count that is zero or negative skips the formula and returns 0, which
        // also avoids dividing by a zero monthly rate.
        if(rate_PA > 0 && nper > 0){
            double rate = rate_PA/100;

            double rate_per_compound = rate / 12;
            double pwr = Math.pow(1+ rate_per_compound, nper);
            // Ordinary-annuity future value with payments at the end of each month: pv × (1+r)^n
            // plus pmnt × ((1+r)^n − 1) / r, negated. Money paid in is passed as negative so the
            // result is positive; pv is 0 when called from onCreateView.
            fv = -(pv*pwr+pmnt*(pwr-1)/rate_per_compound);
        }

            return fv;
    }
}
