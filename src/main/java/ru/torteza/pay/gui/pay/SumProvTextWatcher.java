/*
 * Recalculates the sum-in, sum-out and commission fields when the provider-currency field is
 * edited. The entry is converted back to a sum-out amount with the currency ratio and passed to
 * CommissionCalc.calcIn2. As with its two partner watchers, the other watchers are detached while
 * their fields are written, so setSumInAndSumOut must be called before the first edit.
 */
package ru.torteza.pay.gui.pay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ru.torteza.pay.R;
import ru.torteza.pay.app.CommissionCalc;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.SumResult;
import ru.torteza.pay.util.ConvertSumException;
import ru.torteza.pay.util.Utils;

import slat.model.Commission;

public class SumProvTextWatcher implements TextWatcher {

    private Context context;
    private EditText sumInEditText;
    private EditText sumOutEditText;
    private EditText sumCommEditText;
    private Commission commission;
    private float currencyRatio;
    private SumInTextWatcher sumInTextWatcher;
    private SumOutTextWatcher sumOutTextWatcher;


    public SumProvTextWatcher(Context context, EditText sumInEditText, EditText sumOutEditText,
                              EditText sumCommEditText, Commission commission, float currencyRatio) {
        this.sumOutEditText = sumOutEditText;
        this.sumCommEditText = sumCommEditText;
        this.sumInEditText = sumInEditText;
        this.commission = commission;
        this.currencyRatio = currencyRatio;
        this.context = context;
    }

    public void setSumInAndSumOut(SumInTextWatcher sumInTextWatcher,
                                  SumOutTextWatcher sumOutTextWatcher) {
        this.sumInTextWatcher = sumInTextWatcher;
        this.sumOutTextWatcher = sumOutTextWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        sumInEditText.removeTextChangedListener(sumInTextWatcher);
        sumOutEditText.removeTextChangedListener(sumOutTextWatcher);
        // Only the sum-in error is cleared, since that is the field where a calcIn2 failure is
        // reported.
        sumInEditText.setError(null);

        if (s.length() > 0) {
            try {
                int sumOut = Utils.getSumValue(s);
                // Divides by the ratio and rounds half up: 500 at ratio 1.5 gives (int)(333.33 +
                // 0.5) = 333, and 1 at ratio 4 gives (int)(0.25 + 0.5) = 0, which then shows "0"
                // everywhere. With a zero ratio the factor is infinite, and the int cast turns any
                // positive entry into Integer.MAX_VALUE.
                sumOut = (int) (sumOut * (1 / currencyRatio) + 0.5);
                if (sumOut > 0) {
                    // If calcIn2 throws, this zero result is what gets written, so sum-out also
                    // shows 0 although a provider amount was typed.
                    SumResult sr = new SumResult(0, 0, 0);
                    try {
                        sr = CommissionCalc.calcIn2(sumOut, commission);
                    } catch (IllegalArgumentException e) {
                        sumInEditText.setError(context.getString(R.string.prov_sum_input_impossible));
                    }
                    sumInEditText.setText(Utils.formatSum(sr.getSumIn()));
                    // Sum-out takes calcIn2's result, not the converted amount computed above.
                    sumOutEditText.setText(Utils.formatSum(sr.getSumOut()));
                    sumCommEditText.setText(Utils.formatSum(sr.getSumComm()));
                } else {
                    sumInEditText.setText("0");
                    sumOutEditText.setText("0");
                    sumCommEditText.setText("0");
                }

            } catch (ConvertSumException ex) {
                Logger.i(ex.getMessage(), ex);
            }
        } else {
            sumInEditText.setText("");
            sumOutEditText.setText("");
            sumCommEditText.setText("");
        }

        sumInEditText.addTextChangedListener(sumInTextWatcher);
        sumOutEditText.addTextChangedListener(sumOutTextWatcher);
    }
}
