/*
 * Turns a dream vacation's cost, current savings, years, and inflation and return percentages, all
 * passed as string arguments, into three rupee figures and a two-slice pie chart. onCreateView
 * strips currency prefixes from the amounts. It inflates the cost over whole years with fvmaturity
 * and grows the savings over the same years at the return rate. It then asks pmt for the monthly
 * deposit that closes the gap over the months. The grown savings and the shortfall fill yData in
 * the same order as the labels in xData; addData turns them into the chart, and the selection
 * listener reads them back by index.
 */
package com.dalnenia.app.biswajitinvestment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class Dreamvacccation_calculation extends Fragment {

    TextView txt_fv_vacation;
    TextView txt_fv_saving;
    TextView txt_monthly_savings;
    String currentsaving;
    String pvdreamvacation;
    String year;
    String inflationrate;
    String returnrate;
    private RelativeLayout mainLayout;
    private String[] xData;
    private PieChart mChart;
    private double[] yData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview=inflater.inflate(R.layout.dreamvaccation_calculation,container,false);

        txt_fv_vacation=rootview.findViewById(R.id.textView46);
        txt_fv_saving=rootview.findViewById(R.id.textView47);
        txt_monthly_savings=rootview.findViewById(R.id.textView49);

        // Each key must be present and hold a number, apart from a currency prefix on the two
        // amounts. A missing bundle or key, or a non-numeric value, throws before anything is
        // shown.
        year=getArguments().getString("years");
        currentsaving=getArguments().getString("current_savings");
        pvdreamvacation=getArguments().getString("dreamvaccation_cost");
        inflationrate=getArguments().getString("infliationrate");
        returnrate=getArguments().getString("return_rate");

        // contains is checked, but substring cuts from the start, so the prefix must lead. "₹
        // 1,50,000" loses its first two characters and its commas to give "150000", and "Rs.
        // 1,50,000" loses four. A value with no prefix is parsed as given, so it must then carry
        // no commas.
        if (currentsaving.contains("\u20B9") && currentsaving.length() > 2)
        {
            currentsaving = currentsaving.substring(2);
            currentsaving = currentsaving.replaceAll(",","");
        }
        else if (currentsaving.contains("Rs.") && currentsaving.length() > 4)
        {
            currentsaving = currentsaving.substring(4);
            currentsaving = currentsaving.replaceAll(",","");
        }
        if (pvdreamvacation.contains("\u20B9") && pvdreamvacation.length() > 2)
        {
            pvdreamvacation = pvdreamvacation.substring(2);
            pvdreamvacation = pvdreamvacation.replaceAll(",","");
        }
        else if (pvdreamvacation.contains("Rs.") && pvdreamvacation.length() > 4)
        {
            pvdreamvacation = pvdreamvacation.substring(4);
            pvdreamvacation = pvdreamvacation.replaceAll(",","");
        }

        // Indian-English currency format with no fraction digits. HALF_DOWN rounds an exact half
        // down, so 1840.5 is shown as 1,840.
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en","in"));
        formatter.setRoundingMode(RoundingMode.HALF_DOWN);
        formatter.setMaximumFractionDigits(0);
        formatter.setMinimumIntegerDigits(0);

        double iinflationrate=Double.parseDouble(inflationrate);
        double ireturn=Double.parseDouble(returnrate);
        // Months are used for pmt, which works per month, while fvmaturity works on whole years.
        double itime=Double.parseDouble(year)*12;
        Log.i("Value of Year in months",String.valueOf(itime));
        double ipvdreamvacation=Double.parseDouble(pvdreamvacation);
        double icurrentsaving=Double.parseDouble(currentsaving);
        double iyears=Double.parseDouble(year);

        // Passing the cost negated makes fvmaturity return it positive and inflated: 100000 at 6
        // over 2 years gives 100000*1.06^2 = 112360.
        double futurevalue=fvmaturity(iinflationrate,iyears,0,-ipvdreamvacation);
        Log.i("infliation rate",String.valueOf(iinflationrate));
        Log.i("Time",String.valueOf(itime));
        Log.i("Present value",String.valueOf(ipvdreamvacation));
        // Grows the current savings at the return rate over the same whole years. At a rate of
        // zero they stay as they are.
        double currentvalue=fvmaturity(ireturn,iyears,0,-icurrentsaving);
        // pv is savings minus cost, so a shortfall gives a positive deposit. With 50000 saved at
        // 12 for 2 years, currentvalue is 62720. Then pv = 62720-112360 = -49640, r = 0.01 and n =
        // 24, so the deposit is 49640*0.01/(1.01^24-1), about 1840. Savings above the cost give a
        // negative figure.
        double monthlysaving=pmt(ireturn,itime,0,currentvalue-futurevalue);

        txt_fv_vacation.setText(formatter.format(futurevalue));
        txt_fv_vacation.setSelected(true);
        txt_fv_saving.setText(formatter.format(currentvalue));
        txt_fv_saving.setSelected(true);
        txt_monthly_savings.setText(formatter.format(monthlysaving));
        txt_monthly_savings.setSelected(true);

        // Slice order must match xData: index 0 is the grown savings, index 1 is what is still
        // missing (0 when the savings cover the cost).
        yData=new double[]{currentvalue,Math.max(0,futurevalue-currentvalue)};

        xData = new String[] {"investment", "Shortfall"};
        mainLayout = rootview.findViewById(R.id.piechat_layout);
        // The chart is built in code and added to the layout container each time the view is
        // created.
        mChart=new PieChart(getActivity());
        mainLayout.addView(mChart);
        mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mChart.spin(2000,0,360, Easing.EasingOption.EaseInOutCirc);
        // Slices are sized as shares of the total, and their labels go through the
        // PercentFormatter set in addData.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setHoleRadius(70);
        mChart.setTransparentCircleRadius(0);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setDrawSliceText(false);
        //add a selection listener

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en","in"));
                formatter.setRoundingMode(RoundingMode.HALF_DOWN);
                formatter.setMaximumFractionDigits(0);
                formatter.setMinimumIntegerDigits(0);

                if(e==null)
                    return;

                // getXIndex is the position given to the Entry in addData, so it picks the
                // matching label from xData.
                Toast.makeText(getActivity(), xData[e.getXIndex()]+ " = " +formatter.format( e.getVal()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //Populate Pie Chart
        addData();

        //the piechart legend
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(10.0f);
        l.setTextColor(Color.parseColor("#034ea2"));
        l.setYEntrySpace(5);
        l.setTextSize(13);



        return rootview;
    }

    // populate piechart with data
    private void addData() {
       //add data
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // Entry i gets x index i, which ties each value to the label at the same position in xVals
        // and xData.
        for(int i=0;i<yData.length;i++)
            yVals.add(new Entry((float)yData[i],i));

        //Xdata

        ArrayList<String> xVals = new ArrayList<String>();
        for(int i= 0;i <xData.length;i++)
            xVals.add(xData[i]);

        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(10);

        //color all the slices of pie
        dataSet.setValueTextColor(Color.parseColor("#002d60"));
        // The resource ids are resolved against the activity. The two slices use the first two of
        // the five colors.
        dataSet.setColors(new int[]{R.color.piechat1,R.color.piechat2,R.color.piechat3,R.color.piechat4,R.color.piechat5},getActivity());

        PieData data = new PieData(xVals,dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13);
        data.setValueTextColor(Color.BLACK);

        mChart.setData(data);

        //undo all highlights
        mChart.highlightValues(null);

        //update pie chart
        mChart.invalidate();

    }

    /**
     * Compound growth of pv plus an annuity of pmt, with a percent rate per period, returned with
     * the opposite sign. At a rate of zero nothing grows: pv plus the payments.
     */
    public double fvmaturity(double irate,double nper,double pmt,double pv)
    {
        // This starts from the zero-rate result, so that result stands when irate is 0.
        double futureval=pv+pmt*nper;

        if(irate!=0)
        {
            double rate=irate/100;
            // Example: irate 6, nper 2, pmt 0 and pv -100000 give -112360 here, which is returned
            // as 112360.
            futureval=(pv)*(Math.pow(1+rate,nper))+(pmt)*(((Math.pow((1+rate),nper)-1)/rate));
        }

        return -futureval;
    }
    /**
     * Payment per month for an annual percent rate spread over nper months. irate/100/12 turns 12
     * into 0.01 per month. A fv of 0 reduces this to -pv*r/((1+r)^n-1), and a rate of 0 to -pv/n.
     */
    public double pmt(double irate,double nper, double fv,double pv)
    {
        double rate= irate/100;

        rate=rate/12;
        // A zero rate would divide by zero in the formula below, so fv+pv is split evenly over
        // nper instead.
        if(rate==0)
            return -(fv+pv)/nper;
        return (-((fv*Math.pow(1+rate,nper))+pv))*rate/((Math.pow(1+rate,nper))-1);
    }




}
