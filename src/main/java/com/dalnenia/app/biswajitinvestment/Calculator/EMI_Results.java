/*
 * Shows the fixed monthly instalment for a loan, computed from three string arguments (years,
 * annual rate in percent and amount), together with those inputs. Years become months, and pmt
 * spreads the amount at a monthly rate of rate/1200. The result is formatted as a whole currency
 * amount, with an exact .5 rounded down. A back key press replaces this screen with a new
 * EMI_inputs, with no back-stack entry.
 */
package com.dalnenia.app.biswajitinvestment.Calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.R;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class EMI_Results extends Fragment {
    TextView txt_years;
    TextView txt_amount;
    TextView txt_rate;
    TextView txt_monthly_emi;
    String Year,Rate,Amount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.emi_results, container, false);

        txt_years=rootView.findViewById(R.id.txt_years);
        txt_amount=rootView.findViewById(R.id.txt_amount);
        txt_rate=rootView.findViewById(R.id.txt_rate);
        txt_monthly_emi=rootView.findViewById(R.id.txt_monthly_emi);

        // These keys are lower-case and must match the ones the caller puts in the Bundle. Null
        // arguments make these calls throw.
        Year=getArguments().getString("years");
        Rate=getArguments().getString("rate");
        Amount=getArguments().getString("amount");

        NumberFormat df = NumberFormat.getCurrencyInstance(new Locale("en","in"));
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        df.setMaximumFractionDigits(0);
        df.setMinimumIntegerDigits(0);

        // Months for pmt, e.g. 1 year gives 12.
        double nper = Double.parseDouble(Year);
        nper=nper*12;
        double rate = Double.parseDouble(Rate);
        double AmountDouble = Double.parseDouble(Amount);
        // Passing the amount as a negative present value makes the instalment positive. For 100000
        // at 12 percent over 12 months, r = 0.01, giving 0.01/(1.01^12 - 1) * 100000 * 1.01^12 ≈
        // 8884.88.
        double pmt = pmt(rate, nper, -AmountDouble, 0);

        // Years and rate are shown exactly as typed; only the amounts are currency-formatted.
        txt_years.setText(Year);
        txt_rate.setText(Rate);
        txt_amount.setText(df.format(AmountDouble));
        txt_amount.setSelected(true);
        txt_monthly_emi.setText(df.format(pmt));
        txt_monthly_emi.setSelected(true);

        // Focus on the root view lets the back handler receive the key; it acts on key-up only.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP ) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        getFragmentManager().beginTransaction().replace(R.id.main_frame,new EMI_inputs()).commit();
                        return true;
                    }

                }

                return false;

            }
        });

        return rootView;
    }

    //PMT
    public double pmt(double iRatePerPeriod, double periods, double presentValue, double futureValue) {
        // The annual percentage becomes a monthly fraction. At a rate of 0 the amount is simply
        // divided by the months.
        iRatePerPeriod = iRatePerPeriod/100;
        iRatePerPeriod=iRatePerPeriod/12;
        if (iRatePerPeriod == 0)
            return -(presentValue + futureValue) / periods;
        // Annuity payment r/((1+r)^n - 1) * -(pv*(1+r)^n + fv). With fv = 0 this is the level
        // instalment that pays off pv over n months.
        return iRatePerPeriod / (Math.pow(iRatePerPeriod + 1, periods) - 1)
                * -(presentValue * Math.pow(iRatePerPeriod + 1, periods) + futureValue);
    }
}
