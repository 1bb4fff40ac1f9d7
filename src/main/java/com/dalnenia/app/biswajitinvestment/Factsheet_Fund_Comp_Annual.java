/*
 * Shows a bar chart of a fund's 1-, 2-, 3- and 5-year returns. When the view is created, it reads
 * a scheme code and a title flag from the session. If the network is up, it then fetches fund
 * details asynchronously behind a progress dialog. The response callback copies the four return
 * strings of the first scheme record into ylist in label order. adddata turns them into bar
 * entries whose x index matches the fixed labels. The back key replaces this fragment with the
 * screen the flag names and resets the action bar title.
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
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Factsheet_Fund_Comp_Annual extends Fragment {

    Dialog pDialog;
    RetrofitInterface retrofitInterface;
    List<SchemeObjective> scheme_list;
    String Scheme_code,flag;
    /**
     * Return strings in the order 1, 2, 3 and 5 years. Each one's position is the x index of its
     * bar, so this order must match BarEntryLabels.
     */
    List<String> ylist = new ArrayList<>();
    SessionManager session;
    ArrayList<BarEntry> BARENTRY ;
    ArrayList<String> BarEntryLabels ;

    BarDataSet Bardataset ;
    BarData BARDATA ;
    BarChart chart;
    /**
     * Bar colours, which the dataset applies by bar index: four colours for the four possible
     * bars.
     */
    List<Integer> colors = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        session=new SessionManager(getActivity().getApplicationContext());
        View view=inflater.inflate(R.layout.factsheet_fund_comp_annual, container, false);

        chart = view.findViewById(R.id.chart1);
        // Lets the axis range follow the data instead of always starting at zero.
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisRight().setStartAtZero(false);

        // Both values are read before the request starts: GetSchemeDetails uses Scheme_code, and
        // the back handler uses flag.
        flag=session.Get_Title_Flag();
        Scheme_code = session.Get_TransactSchemecode();
        colors.add(getResources().getColor(R.color.Pie1));
        colors.add(getResources().getColor(R.color.Pie2));
        colors.add(getResources().getColor(R.color.Pie3));
        colors.add(getResources().getColor(R.color.Pie4));

        // The fetch is asynchronous, so the view is returned with an empty chart that fills in
        // when the response arrives.
        if (Constant_Class. isNetworkAvailable(getActivity())){
            GetSchemeDetails();
        }else {
            Constant_Class. connectionfail(getActivity());
        }
        // The view must be focusable and hold focus for the key listener below to receive the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP gives one navigation per press. The event is consumed
                // even when the flag matches neither screen, so back then does nothing.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (flag.contains("Factsheet")){
                        Fragment fragment = new Factsheet();
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_frame, fragment)
                                .commit();
                        ActionBar actionBar = ((MainActivity)getActivity()).getsupportactionbar();
                        if (actionBar!= null){
                            actionBar.setTitle("Factsheet");
                        }
                    } else if (flag.contains("RecommendedFunds")){
                        Fragment fragment = new Recommended_Funds();
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_frame, fragment)
                                .commit();
                        ActionBar actionBar = ((MainActivity)getActivity()).getsupportactionbar();
                        if (actionBar!= null){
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

    /**
     * Keeps i as the x index, so a skipped period leaves a gap under its label instead of shifting
     * later bars left. Example: ylist ["12.5", "", "8.1", "9.0"] gives entries (12.5, 0), (8.1, 2)
     * and (9.0, 3), and "2 year" has no bar. A non-numeric string makes Float.valueOf throw
     * NumberFormatException.
     */
    public void AddValuesToBARENTRY(){

        BARENTRY = new ArrayList<>();
        for (int i = 0; i < ylist.size(); i++) {
            // A period the fund has no return for yet (null or empty) gets no bar.
            if (TextUtils.isEmpty(ylist.get(i))) continue;
            BARENTRY.add(new BarEntry(Float.valueOf(ylist.get(i)), i));
        }
    }

    /**
     * Labels for x indexes 0 to 3, in the same order the response handler fills ylist.
     */
    public void AddValuesToBarEntryLabels(){

        BarEntryLabels = new ArrayList<>();
        BarEntryLabels.add("1 year");
        BarEntryLabels.add("2 year");
        BarEntryLabels.add("3 year");
        BarEntryLabels.add("5 year");
    }

    /**
     * Rebuilds entries and labels, then sets the chart's data and styling. It reads resources, so
     * it needs the fragment attached, which the caller checks.
     */
    private void adddata() {

        AddValuesToBARENTRY();
        AddValuesToBarEntryLabels();
        Bardataset = new BarDataSet(BARENTRY, "Projects");
        Bardataset.setBarSpacePercent(60f);
        BARDATA = new BarData(BarEntryLabels, Bardataset);
        Bardataset.setColors(colors);
        chart.setData(BARDATA);
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.setHighlightEnabled(false);          // no highlight when touched
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        // Skipping zero labels means all four labels are drawn.
        chart.getXAxis().setLabelsToSkip(0);
        XAxis xl = chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        chart.getAxisRight().setEnabled(false);
        // Bars grow in over 3000 ms.
        chart.animateY(3000); //animation
        chart.setBackgroundColor(getResources().getColor(R.color.white));
        chart.setGridBackgroundColor(getResources().getColor(R.color.white));

    }

    /**
     * Shows a progress dialog the user cannot dismiss, then requests fund details for the
     * session's scheme code. Each callback ends by dismissing the dialog.
     */
    private void GetSchemeDetails(){
        pDialog=new Dialog(getActivity());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pDialog.show();
        retrofitInterface=  Constant_Class.getRetrofitInterface_Header_Scheme_details(Scheme_code);
        Call<AssetsPojo> call = retrofitInterface.GetFundDetails();
        call.enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    // Routing an empty body through onFailure reuses its steps: the dialog is
                    // dismissed and the connection message shown.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                scheme_list=new ArrayList<>();
                scheme_list.clear();
                ylist.clear();
                // Only this message marks a usable record; any other reply dismisses the dialog
                // without drawing.
                if (String.valueOf(response.body().getMessage()).contains("Record Exists..!")) {
                    // Only the first response entry and its first scheme record are read.
                    scheme_list= response.body().getArrayOfResponse().get(0).getSchemeObjective();
                    String oneYRRET=scheme_list.get(0).getOneYRRET();
                    String twoYEARRET=scheme_list.get(0).getTwoYEARRET();
                    String threeYEARRET=scheme_list.get(0).getThreeYEARRET();
                    String fiveYEARRET=scheme_list.get(0).getFiveYEARRET();
                    ylist.add(oneYRRET);ylist.add(twoYEARRET); ylist.add(threeYEARRET); ylist.add(fiveYEARRET);
                    // The fragment may have been detached while the request was in flight. Drawing
                    // is then skipped, but the dialog is still dismissed.
                    if (getActivity()!= null){
                        adddata();
                    }
                }
                pDialog.dismiss();
            }
            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                // Reached for network errors and, from onResponse, for an empty body.
                t.printStackTrace();
                pDialog.dismiss();
                Constant_Class.connectionfail(getActivity());
            }
        });
    }

}
