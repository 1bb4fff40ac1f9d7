package com.dalnenia.app.biswajitinvestment.distributor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.ArrayOfResponse;
import com.dalnenia.app.biswajitinvestment.AssetsPojo;
import com.dalnenia.app.biswajitinvestment.Constant_Class;
import com.dalnenia.app.biswajitinvestment.Dist_Factsheet_Fund_Abs_Performance;
import com.dalnenia.app.biswajitinvestment.Dist_Factsheet_Fund_Comp_Annual;
import com.dalnenia.app.biswajitinvestment.R;
import com.dalnenia.app.biswajitinvestment.SessionManager;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The distributor's focused funds (title "Focused Funds"): the fund list from the server, each fund
 * with its type and 1- and 3-year returns. A row's Purchase, SIP and chart buttons store the fund in
 * the session (Transact_* values, title flag "RecommendedFunds") and open that screen in main_frame.
 */
public class DistRecommended_Funds extends Fragment {
    SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        session = new SessionManager(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.dist_recommended_funds, container, false);
        final ListView list = view.findViewById(R.id.list_funds);
        Constant_Class.getRetrofitInterface_Header_Common().GetFactsheetFunds().enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                if (response.body() == null) { // an HTTP error status: handled as a failed call
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (getActivity() != null) {
                    list.setAdapter(new Funds(response.body().getArrayOfResponse()));
                }
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                Constant_Class.connectionfail_tiles(getActivity());
            }
        });
        return view;
    }

    /** The fund rows, each with its four buttons. */
    private class Funds extends ArrayAdapter<ArrayOfResponse> {
        Funds(List<ArrayOfResponse> funds) {
            super(getActivity(), R.layout.dist_recommended_funds_item, funds);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.dist_recommended_funds_item, parent, false);
            }
            final ArrayOfResponse fund = getItem(position);
            ((TextView) row.findViewById(R.id.fund_name)).setText(fund.getMutualFund());
            ((TextView) row.findViewById(R.id.fund_type)).setText(fund.getFundType());
            ((TextView) row.findViewById(R.id.fund_returns)).setText("1 Year: " + fund.getOneYearReturn() + "%   3 Years: " + fund.getThreeYearReturn() + "%");
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    session.PutTransact_SchemeCode(fund.getSCHEMECODE());
                    session.PutTransact_SchemeName(fund.getMutualFund());
                    session.PutTransact_AMCcode(fund.getAMCCODE());
                    session.PutTransact_AMCName(fund.getAMC());
                    session.PutTitle_Flag("RecommendedFunds");
                    switch (button.getId()) {
                        case R.id.btn_purchase:
                            ((MainActivity_distributor) getActivity()).open(new Dist_Factsheet_purchase(), "Purchase");
                            break;
                        case R.id.btn_sip:
                            ((MainActivity_distributor) getActivity()).open(new Dist_Factsheet_sip(), "SIP");
                            break;
                        case R.id.btn_comp_annual:
                            ((MainActivity_distributor) getActivity()).open(new Dist_Factsheet_Fund_Comp_Annual(), "Scheme Factsheet");
                            break;
                        default:
                            ((MainActivity_distributor) getActivity()).open(new Dist_Factsheet_Fund_Abs_Performance(), "Scheme Factsheet");
                    }
                }
            };
            for (int id : new int[]{R.id.btn_purchase, R.id.btn_sip, R.id.btn_comp_annual, R.id.btn_abs_performance}) {
                row.findViewById(id).setOnClickListener(open);
            }
            return row;
        }
    }
}
