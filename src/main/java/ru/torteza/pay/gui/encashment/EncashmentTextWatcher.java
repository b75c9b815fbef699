/*
 * Keeps two amount fields complementary. After the watched field changes, it writes maxMoney minus
 * the entered value into the paired editText, or "0" when the entry is empty or out of range. Two
 * instances are cross-linked through setTextWatcher. Each holds the watcher attached to its own
 * target field, so its write does not trigger the other watcher.
 */
package ru.torteza.pay.gui.encashment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.util.ConvertSumException;
import ru.torteza.pay.util.Utils;

public class EncashmentTextWatcher implements TextWatcher {

    /**
     * The watcher registered on editText; it is removed while this watcher writes into editText.
     */
    private EncashmentTextWatcher textWatcher;
    private long maxMoney;
    private EditText editText;

    public EncashmentTextWatcher(EditText editText, long maxMoney) {
        this.maxMoney = maxMoney;
        this.editText = editText;
    }

    public void setTextWatcher(EncashmentTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * автозаполнение парного поля
     * @param s введённый текст
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Without this, writing into editText would fire the partner watcher, which would rewrite
        // the field being edited, and the two would keep triggering each other.
        editText.removeTextChangedListener(textWatcher);

        // если заполнена какое-то значение
        if (s.length() > 0) {
            try {
                // A parse failure raises ConvertSumException, which is logged, and the paired
                // field keeps its text.
                long curValue = Utils.getSumValue(s).intValue();
                // и оно в пределах от 0 до максимума
                if (curValue >= 0 && curValue <= maxMoney) {
                    // прописываем в текст разницу максимального значения и текущей
                    editText.setText(Utils.formatSum((int) (maxMoney - curValue)));
                }
                // иначе обнуляем
                else editText.setText("0");
            } catch (ConvertSumException e) {
                Logger.e("Encashment text watcher error", e);
            }
        } else {
            editText.setText("0");
        }
        editText.addTextChangedListener(textWatcher);
    }
}
