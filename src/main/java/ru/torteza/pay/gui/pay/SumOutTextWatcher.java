/*
 * Recalculates the other sum fields when the sum-out field is edited. The entry goes through
 * Utils.getSumValue, and CommissionCalc.calcIn2 derives the sum-in and commission; the
 * provider-currency amount comes from the entry itself. setSumInAndSumProv must supply the two
 * partner watchers before the first edit, since they are detached while their fields are written
 * and reattached afterwards.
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

public class SumOutTextWatcher implements TextWatcher {

    private Context context;
    private EditText sumInEditText;
    private EditText sumCommEditText;
    private EditText sumProvEditText;
    private Commission commission;
    private float currencyRatio;
    private SumInTextWatcher sumInTextWatcher;
    private SumProvTextWatcher sumProvTextWatcher;


    public SumOutTextWatcher(Context context, EditText sumInEditText, EditText sumCommEditText,
                             EditText sumProvEditText, Commission commission, float currencyRatio) {
        this.sumInEditText = sumInEditText;
        this.sumCommEditText = sumCommEditText;
        this.sumProvEditText = sumProvEditText;
        this.commission = commission;
        this.currencyRatio = currencyRatio;
        this.context = context;
    }

    public void setSumInAndSumProv(SumInTextWatcher sumInTextWatcher,
                                   SumProvTextWatcher sumProvTextWatcher) {
        this.sumInTextWatcher = sumInTextWatcher;
        this.sumProvTextWatcher = sumProvTextWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detaching keeps the writes below from re-triggering the partner watchers. The old sum-in
        // error is cleared so that only this calculation's error can show.
        sumInEditText.removeTextChangedListener(sumInTextWatcher);
        sumProvEditText.removeTextChangedListener(sumProvTextWatcher);
        sumInEditText.setError(null);

        if (s.length() > 0) {
            try {
                int sumOut = Utils.getSumValue(s);
                if (sumOut > 0) {
                    // Starts at zero so that, when calcIn2 throws IllegalArgumentException, the
                    // sum-in and commission fields show a formatted zero next to the error
                    // message.
                    SumResult sr = new SumResult(0, 0, 0);

                    try {
                        sr = CommissionCalc.calcIn2(sumOut, commission);
                    } catch (IllegalArgumentException e) {
                        sumInEditText.setError(context.getString(R.string.prov_sum_input_impossible));
                    }

                    sumInEditText.setText(Utils.formatSum(sr.getSumIn()));
                    sumCommEditText.setText(Utils.formatSum(sr.getSumComm()));
                    // Unlike the other fields, this uses the typed amount, not the calculation
                    // result: sumOut 333 at ratio 1.5 gives (int)(499.5 + 0.5) = 500.
                    sumProvEditText.setText(Utils.formatSum((int) (sumOut * currencyRatio + 0.5)));
                } else {
                    sumInEditText.setText("0");
                    sumCommEditText.setText("0");
                    sumProvEditText.setText("0");
                }

            } catch (ConvertSumException ex) {
                // An entry that cannot be parsed is only logged, and the other fields keep their
                // previous values.
                Logger.i(ex.getMessage(), ex);
            }
        } else {
            // An empty entry empties the other fields, while a zero or negative amount writes "0"
            // into them.
            sumInEditText.setText("");
            sumCommEditText.setText("");
            sumProvEditText.setText("");
        }

        sumInEditText.addTextChangedListener(sumInTextWatcher);
        sumProvEditText.addTextChangedListener(sumProvTextWatcher);
    }
}
