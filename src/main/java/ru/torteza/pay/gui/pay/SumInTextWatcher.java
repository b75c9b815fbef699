/*
 * Keeps the linked sum fields consistent when the sum-in field is edited. The entry is parsed with
 * Utils.getSumValue, and CommissionCalc.calcOut2 derives the sum-out and commission. These values
 * and the provider-currency amount are written into the other fields. SumOutTextWatcher and
 * SumProvTextWatcher each do the same for their own field; the commission field has no watcher.
 */
package ru.torteza.pay.gui.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ru.torteza.pay.app.CommissionCalc;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.SumResult;
import ru.torteza.pay.util.ConvertSumException;
import ru.torteza.pay.util.Utils;

import slat.model.Commission;

public class SumInTextWatcher implements TextWatcher {

    private EditText sumOutEditText;
    private EditText sumCommEditText;
    private EditText sumProvEditText;
    private Commission commission;
    private float currencyRatio;
    private SumOutTextWatcher sumOutTextWatcher;
    private SumProvTextWatcher sumProvTextWatcher;


    public SumInTextWatcher(EditText sumOutEditText, EditText sumCommEditText, EditText sumProvEditText,
                            Commission commission, float currencyRatio) {
        this.sumOutEditText = sumOutEditText;
        this.sumCommEditText = sumCommEditText;
        this.sumProvEditText = sumProvEditText;
        this.commission = commission;
        this.currencyRatio = currencyRatio;
    }

    /**
     * Must be called before the first edit, because afterTextChanged detaches and reattaches these
     * two watchers.
     */
    public void setSumOutAndSumProv(SumOutTextWatcher sumOutTextWatcher,
                                    SumProvTextWatcher sumProvTextWatcher) {
        this.sumOutTextWatcher = sumOutTextWatcher;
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

        // The other watchers are detached while their fields are written, so setText here does not
        // fire them and start a loop of recalculations. They are reattached at the end on every
        // path.
        sumOutEditText.removeTextChangedListener(sumOutTextWatcher);
        sumProvEditText.removeTextChangedListener(sumProvTextWatcher);
        sumOutEditText.setError(null);

        if (s.length() > 0) {
            try {
                int sumIn = Utils.getSumValue(s);
                if (sumIn > 0) {
                    SumResult sr = CommissionCalc.calcOut2(sumIn, commission);

                    sumOutEditText.setText(Utils.formatSum(sr.getSumOut()));
                    sumCommEditText.setText(Utils.formatSum(sr.getSumComm()));
                    // The provider sum is sumOut times currencyRatio, rounded half up: sumOut 333
                    // at ratio 1.5 gives (int)(499.5 + 0.5) = 500.
                    sumProvEditText.setText(Utils.formatSum((int) (sr.getSumOut() * currencyRatio + 0.5)));
                } else {
                    // A zero or negative amount writes "0" into every derived field, while an
                    // empty field empties them.
                    sumOutEditText.setText("0");
                    sumCommEditText.setText("0");
                    sumProvEditText.setText("0");
                }

            } catch (ConvertSumException ex) {
                // An entry that cannot be parsed is only logged, and the other fields keep their
                // previous values.
                Logger.i(ex.getMessage(), ex);
            }
        } else {
            sumOutEditText.setText("");
            sumCommEditText.setText("");
            sumProvEditText.setText("");
        }

        sumOutEditText.addTextChangedListener(sumOutTextWatcher);
        sumProvEditText.addTextChangedListener(sumProvTextWatcher);
    }
}
