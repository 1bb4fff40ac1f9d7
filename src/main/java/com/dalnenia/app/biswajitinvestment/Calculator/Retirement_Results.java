package com.dalnenia.app.biswajitinvestment.Calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnenia.app.biswajitinvestment.R;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Result of the retirement calculator: the corpus that the monthly expenses need from the retirement
 * age to 85 (the life span FamilyProtection_Results counts), the shortfall after the current savings
 * and the retirement benefit, and the saving a month that closes it by the retirement age.
 */
public class Retirement_Results extends Fragment {
    TextView txt_corpus, txt_shortfall, txt_monthly_saving;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.retirement_results, container, false);
        txt_corpus = (TextView) v.findViewById(R.id.txt_corpus);
        txt_shortfall = (TextView) v.findViewById(R.id.txt_shortfall);
        txt_monthly_saving = (TextView) v.findViewById(R.id.txt_monthly_saving);

        // Each argument must be a number string; a missing one or "" throws here.
        double current_saving = Double.parseDouble(getArguments().getString("current_saving"));
        double retirement_benefit = Double.parseDouble(getArguments().getString("retirement_benefit"));
        double exp_month = Double.parseDouble(getArguments().getString("exp_month"));
        double current_age = Double.parseDouble(getArguments().getString("current_age"));
        double retirement_age = Double.parseDouble(getArguments().getString("retirement_age"));

        // Expenses times the months to 85, with no inflation or return. For example, 30000 × (85 −
        // 60) × 12 = 9,000,000.
        double corpus = exp_month * (85 - retirement_age) * 12;
        // Negative when savings and benefit exceed the corpus.
        double shortfall = corpus - (current_saving + retirement_benefit);
        // For example, a shortfall of 6,000,000 over (60 − 35) × 12 = 300 months gives 20,000 a
        // month. Equal ages divide by zero and give Infinity or NaN, not an exception.
        double monthly_saving = shortfall / ((retirement_age - current_age) * 12);

        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        // No fraction digits. HALF_DOWN shows 20,000.5 as 20,000.
        formatter.setRoundingMode(RoundingMode.HALF_DOWN);
        formatter.setMaximumFractionDigits(0);
        formatter.setMinimumFractionDigits(0);
        txt_corpus.setText(formatter.format(corpus));
        txt_shortfall.setText(formatter.format(shortfall));
        txt_monthly_saving.setText(formatter.format(monthly_saving));

        Calculator.onBack(this, v, new Retirement_inputs());
        return v;
    }
}
