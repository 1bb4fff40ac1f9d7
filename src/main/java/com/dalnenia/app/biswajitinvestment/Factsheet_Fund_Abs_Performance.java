/*
 * Shows a fund's returns over five periods, from seven days to one year, as a bar chart. On view
 * creation it reads the selected scheme code and a title flag from the SessionManager, then
 * fetches the scheme details if the network is up. The five return strings go into ylist in a
 * fixed order, and the chart is then built from them with labels in that same order. The title
 * flag also decides whether the Back key leads to the Factsheet list or the Recommended Funds
 * list.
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

public class Factsheet_Fund_Abs_Performance extends Fragment{

    BarChart chart;
    BarDataSet      Bardataset     ;
    BarData         BARDATA        ;
    ArrayList<BarEntry> BARENTRY ;
    ArrayList<String> BarEntryLabels ;
    RetrofitInterface retrofitInterface;
    String Scheme_code,flag;
    List<SchemeObjective> scheme_list;
    Dialog pDialog;
    /**
     * These are the five bar colors, matched to bars by their order in the data set.
     */
    List<Integer> colors = new ArrayList<Integer>();
    /**
     * Holds the five return strings in label order: one week, then one, three, six and twelve
     * months.
     */
    List<String> ylist = new ArrayList<>();

    SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        session = new SessionManager(getActivity().getApplicationContext());

        View view = inflater.inflate(R.layout.factsheet_fund_abs_performance, container, false);
        chart = view.findViewById(R.id.chart1);
        // Without a zero floor, each axis's range can follow the data's own minimum.
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisRight().setStartAtZero(false);
        flag = session.Get_Title_Flag();
        Scheme_code = session.Get_TransactSchemecode();

        colors.add(getResources().getColor(R.color.Pie1));
        colors.add(getResources().getColor(R.color.Pie2));
        colors.add(getResources().getColor(R.color.Pie3));
        colors.add(getResources().getColor(R.color.Pie4));
        colors.add(getResources().getColor(R.color.Pie5));


        if(Constant_Class.isNetworkAvailable(getActivity())){
            GetSchemeDetails();
        }
        else {
            Constant_Class.connectionfail(getActivity());
        }



        // The view takes focus so that the key listener below receives the Back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only ACTION_UP counts, so one press navigates once even though both down and up
                // arrive. The event is consumed whenever Back is pressed, even if the flag matches
                // neither screen.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if(flag.contains("Factsheet")) {
                        Factsheet factsheet = new Factsheet();
                        // This replacement is not added to the back stack.
                        getFragmentManager().beginTransaction().replace(R.id.main_frame,factsheet).commit();

                        ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();

                        if (actionBar != null) {
                            actionBar.setTitle("Factsheet");
                        }
                    }
                    else if(flag.contains("RecommendedFunds")){
                        Recommended_Funds rcf = new Recommended_Funds();
                        getFragmentManager().beginTransaction().replace(R.id.main_frame,rcf).commit();

                        ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();

                        if (actionBar != null) {
                            actionBar.setTitle("Recommended Funds");
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    public void AddValuesToBARENTRY() {

        // The entry list is rebuilt on each call. For example, ylist "0.4", "1.1", "", "5.2",
        // "9.8" gives bars at x 0, 1, 3 and 4, leaving the 3 Month slot empty.
        BARENTRY = new ArrayList<>();

        for(int i = 0; i < ylist.size(); i++) {

            // Float.valueOf throws NumberFormatException on a non-numeric return string; a period
            // the fund has no return for yet (null or empty) gets no bar. The x-index is the list
            // position, so it lines up with the labels below.
            if (TextUtils.isEmpty(ylist.get(i))) continue;
            BARENTRY.add(new BarEntry(Float.valueOf(ylist.get(i)), i));
        }

    }

    public void AddValuesToBarEntryLabels() {

        // The order must match ylist as GetSchemeDetails fills it, so the one-week return appears
        // under the "7 day" label.
        BarEntryLabels = new ArrayList<>();
        BarEntryLabels.add("7 day");
        BarEntryLabels.add("1 Month");
        BarEntryLabels.add("3 Month");
        BarEntryLabels.add("6 Month");
        BarEntryLabels.add("1 year");

    }

    private void adddata() {
        AddValuesToBARENTRY();
        AddValuesToBarEntryLabels();
        Bardataset = new BarDataSet(BARENTRY, "Projects");
        // Sets the gap between bars to 60 percent, which gives narrow bars.
        Bardataset.setBarSpacePercent(60f);
        // This constructor takes the x labels, so an entry with x-index i is drawn under label i.
        BARDATA = new BarData(BarEntryLabels, Bardataset);
        Bardataset.setColors(colors);

        chart.setData(BARDATA);
        chart.setDescription("");
        // The "Projects" data set name never shows because the legend is off. Highlighting and all
        // zooming are turned off, so the chart only animates in over 3000 ms.
        chart.getLegend().setEnabled(false);
        chart.setHighlightEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);

        XAxis xAxis = chart.getXAxis();
        // Skipping zero labels draws all five labels.
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

       chart.animateY(3000);

        chart.setBackgroundColor(getResources().getColor(R.color.white));
        chart.setGridBackgroundColor(getResources().getColor(R.color.white));


    }

    private void GetSchemeDetails() {
        pDialog = new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();

        // The interface is built for each request from the scheme code read in onCreateView.
        retrofitInterface = Constant_Class.getRetrofitInterface_Header_Scheme_details(Scheme_code);

        Call<AssetsPojo> call = retrofitInterface.GetFundDetails();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                scheme_list = new ArrayList<>();
                // ylist is cleared so a repeated load starts from five new values rather than
                // appending to old ones.
                scheme_list.clear();
                ylist.clear();

                // An empty response or objective list throws inside the callback and leaves the
                // spinner showing.
                if(String.valueOf(response.body().getMessage()).contains("Record Exists..!")) {
                    // This branch is reached only when the message contains "Record Exists..!".
                    // String.valueOf turns a null message into "null", so a missing message fails
                    // the test instead of throwing. Only the first objective of the first response
                    // element is read.
                    scheme_list = response.body().getArrayOfResponse().get(0).getSchemeObjective();
                    String oneWEEKRET   =   scheme_list.get(0).getOneWEEKRET();
                    String oneMONTHRET  =   scheme_list.get(0).getOneMONTHRET();
                    String threeMONTHRET =   scheme_list.get(0).getThreeMONTHRET();
                    String sixMONTHRET  =   scheme_list.get(0).getSixMONTHRET();
                    String oneYRRET     =   scheme_list.get(0).getOneYRRET();

                    ylist.add(oneWEEKRET);
                    ylist.add(oneMONTHRET);
                    ylist.add(threeMONTHRET);
                    ylist.add(sixMONTHRET);
                    ylist.add(oneYRRET);
                    // adddata is skipped when the fragment is detached, since it needs
                    // getResources, and the spinner is still dismissed below.
                    if(getActivity()!=null){
                        adddata();
                    }

                }
                // The dismiss is also reached when the message does not match, which leaves the
                // chart empty.
                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail(getActivity());
            }
        });
    }

}
