package com.dalnenia.app.biswajitinvestment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The client's factsheet (title "Factsheet"), opened by Dashboard's Factsheet button: the fund list from
 * the server in Factsheet_Adapter rows. It stores the title flag "Factsheet", so a scheme's charts return here.
 */
public class Factsheet extends Fragment {
    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is stored each time the view is built, before the list loads, so a scheme's
        // charts opened from any row come back to this list.
        new SessionManager(getActivity().getApplicationContext()).PutTitle_Flag("Factsheet");
        View view = inflater.inflate(R.layout.factsheet, container, false);
        list = view.findViewById(R.id.list_funds);
        Constant_Class.getRetrofitInterface_Header_Common().GetFactsheetFunds().enqueue(new Callback<AssetsPojo>() {
            @Override
            public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
                // The answer can arrive after the fragment has left its activity; then no adapter
                // is set.
                if (getActivity() != null) {
                    // Each row's adapter gets the activity, so its actions and permission requests
                    // run against it.
                    list.setAdapter(new Factsheet_Adapter(getActivity(), response.body().getArrayOfResponse()));
                }
            }

            @Override
            public void onFailure(Call<AssetsPojo> call, Throwable t) {
                t.printStackTrace();
                // The failure is reported through Constant_Class with whatever activity the
                // fragment still has.
                Constant_Class.connectionfail(getActivity());
            }
        });
        return view;
    }

    /** MainActivity hands the answer to a row's Call Us permission request here; the list's adapter asked for it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ((Factsheet_Adapter) list.getAdapter()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
