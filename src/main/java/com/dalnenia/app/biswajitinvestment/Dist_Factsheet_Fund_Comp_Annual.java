/*
 * Shows a selected fund's compounded annual returns over 1, 2, 3 and 5 years as a bar chart on the
 * distributor screen. onCreateView reads the title flag and scheme code from SessionManager and,
 * when the network is up, calls GetSchemeDetails, which shows a blocking progress dialog and
 * queues a Retrofit request for the scheme. When the reply carries "Record Exists..!", onResponse
 * puts four return strings into ylist in label order and calls adddata, which turns them into bar
 * entries, pairs them with fixed labels and styles the chart. The back key returns to the screen
 * named by the flag.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalnenia.app.biswajitinvestment.distributor.DistRecommended_Funds;
import com.dalnenia.app.biswajitinvestment.distributor.Dist_Factsheet;
import com.dalnenia.app.biswajitinvestment.distributor.MainActivity_distributor;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dist_Factsheet_Fund_Comp_Annual extends Fragment {
    BarChart chart;
    RetrofitInterface retrofitInterface;
    Dialog pDialog;
    SessionManager session;
    String flag;
    BarData BARDATA;
    BarDataSet Bardataset;
    String Scheme_code;
    ArrayList<BarEntry> BARENTRY;
    ArrayList<String> BarEntryLabels;
    List<SchemeObjective> scheme_list;
    /**
     * Four colors, one per period. The whole list goes to the data set in adddata.
     */
    List<Integer> colors = new ArrayList<>();
    /**
     * Annual return strings, where index i belongs to label i; onResponse writes the list and
     * AddValuesToBARENTRY reads it.
     */
    List<String> ylist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        session = new SessionManager(getActivity().getApplicationContext());
        View v = inflater.inflate(R.layout.dist_factsheet_fund_comp_annual, container, false);
        chart = v.findViewById(R.id.chart1);
        // Leaving zero out of the forced range lets the y axis fit the returns, including negative
        // ones.
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisRight().setStartAtZero(false);

        // Read once at creation. It later picks the back-key destination.
        flag=session.Get_Title_Flag();
        Scheme_code=session.Get_TransactSchemecode();

        colors.add(getResources().getColor(R.color.Pie1));
        colors.add(getResources().getColor(R.color.Pie2));
        colors.add(getResources().getColor(R.color.Pie3));
        colors.add(getResources().getColor(R.color.Pie4));


        if (Constant_Class.isNetworkAvailable(getActivity())) {
            GetSchemeDetails();
        } else {
            Constant_Class.connectionfail_tiles(getActivity());
        }

        // The OnKeyListener only fires while the root view is focusable and focused.
        v.setFocusableInTouchMode(true);
        v.requestFocus();

        // Back key returns to the screen this fund was opened from
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handling key-up only keeps a single back press from navigating twice.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if(flag.contains("Factsheet")){
                            getFragmentManager().beginTransaction().replace(R.id.main_frame, new Dist_Factsheet()).commit();
                            ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                            if (actionBar != null) {
                                actionBar.setTitle("Factsheet");
                            }
                        }
                        else if(flag.contains("RecommendedFunds")){
                            getFragmentManager().beginTransaction().replace(R.id.main_frame, new DistRecommended_Funds()).commit();
                            ActionBar actionBar = ((MainActivity_distributor) getActivity()).getsupportactionbar();
                            if (actionBar != null) {
                                actionBar.setTitle("Recommended Funds");
                            }
                        }

                        // The back key is consumed even when neither flag matches, and then
                        // nothing else happens.
                        return true;
                    }
                }
                return false;
            }
        });

        return v;
    }


    public void AddValuesToBARENTRY() {

        BARENTRY = new ArrayList<>();


        for (int i = 0; i < ylist.size(); i++) {
            // A period the fund has no return for yet (null or empty) gets no bar.
            if (TextUtils.isEmpty(ylist.get(i))) continue;
            // Using i as the x index keeps bars under their own labels when a period is skipped;
            // for ylist ["7.2", "6.1", "", "9.4"] bars sit at 0, 1 and 3, and "3 year" stays
            // empty. Text that is not a number makes Float.valueOf throw NumberFormatException
            // from onResponse.
            BARENTRY.add(new BarEntry(Float.valueOf(ylist.get(i)), i));
        }

    }

    /**
     * This order must match the order of the ylist.add calls in onResponse; there is no 4 year
     * slot.
     */
    public void AddValuesToBarEntryLabels() {

        BarEntryLabels = new ArrayList<>();
        BarEntryLabels.add("1 year");
        BarEntryLabels.add("2 year");
        BarEntryLabels.add("3 year");
        BarEntryLabels.add("5 year");

    }

    private void adddata() {
        AddValuesToBARENTRY();
        AddValuesToBarEntryLabels();
        // The "Projects" label stays hidden because the legend is disabled.
        Bardataset = new BarDataSet(BARENTRY, "Projects");
        // Sixty percent of each slot is left blank between bars.
        Bardataset.setBarSpacePercent(60f);
        BARDATA = new BarData(BarEntryLabels, Bardataset);
        Bardataset.setColors(colors);
        chart.setData(BARDATA);
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.setHighlightEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        // A skip count of zero draws all four year labels.
        chart.getXAxis().setLabelsToSkip(0);


        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        YAxis rightAxis = chart.getAxisRight();
        // Values appear on the left axis only. Its start-at-zero setting from onCreateView still
        // holds.
        rightAxis.setEnabled(false);
        // The bars rise over 3000 ms.
        chart.animateY(3000);
        chart.setBackgroundColor(getResources().getColor(R.color.white));
        chart.setGridBackgroundColor(getResources().getColor(R.color.white));

    }

    private void GetSchemeDetails() {
        pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        // Only the callbacks below can close the dialog; the user cannot dismiss it.
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();
        // The interface is built with this fund's scheme code from the session.
        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Scheme_details(Scheme_code);
        Call<AssetsPojo> call = retrofitInterface.GetFundDetails();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    // An error status goes through onFailure, so it gets the same dismissal and
                    // failure display.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                scheme_list = new ArrayList<>();
                scheme_list.clear();
                ylist.clear();
                // A null message becomes "null" through String.valueOf and fails the check, so the
                // chart is left without data.
                if (String.valueOf(response.body().getMessage()).contains("Record Exists..!")) {
                    // The 1, 2, 3 and 5 year values all come from the first objective of the first
                    // response element.
                    scheme_list = (response.body().getArrayOfResponse().get(0).getSchemeObjective());
                    String oneYRRET = scheme_list.get(0).getOneYRRET();
                    String twoYEARRET = scheme_list.get(0).getTwoYEARRET();
                    String threeYEARRET = scheme_list.get(0).getThreeYEARRET();
                    String fiveYEARRET = scheme_list.get(0).getFiveYEARRET();

                    ylist.add(oneYRRET);
                    ylist.add(twoYEARRET);
                    ylist.add(threeYEARRET);
                    ylist.add(fiveYEARRET);
                    // Drawing is skipped once the fragment is detached, since adddata needs
                    // getResources.
                    if(getActivity() != null)
                    adddata();
                }

                // The dialog closes whether or not a record was found.
                pDialog.dismiss();

            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                // Failed calls and error statuses both end here, with the dialog closed and the
                // connection-failure display shown.
                Constant_Class.connectionfail_tiles(getActivity());

            }
        });
    }


}
