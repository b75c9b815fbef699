/*
 * Presents a NumericField as a single-line decimal EditText. SumInputFilter limits input while
 * typing, using the field's unit and decimal counts. validate runs the field's validator on the
 * raw text and shows the help text on failure, and extractValue returns that same raw text under
 * the field id.
 */
package ru.torteza.pay.gui.pay.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.pay.SumInputFilter;

public class NumericFieldComponent implements Component {

    private EditText editText;
    private NumericField field;

    public NumericFieldComponent(Context context, NumericField field) {
        this.field = field;
        Logger.i("> Create NumericFieldComponent: " + field);

        editText = new EditText(context);

        editText.setId(field.getId().hashCode());
        // Requests a numeric keyboard that also offers a decimal separator.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setMaxLines(1);
        // The filter receives the field's unit count and decimal count; what it rejects is decided
        // inside SumInputFilter.
        editText.setFilters(new InputFilter[]{new SumInputFilter(field.getUnitCount(), field.getDecimalCount())});
    }

    @Override
    public boolean validate() {
        editText.setError(null);

        String value = editText.getText().toString();

        // The validator sees exactly the shown text, untrimmed, which is the same string
        // extractValue later sends.
        boolean res = field.getValidator().validate(value);

        // A null help text becomes empty so the localized message pattern still receives an
        // argument.
        String s = field.getHelp() == null ? "" : field.getHelp();
        if (!res) {
            editText.setError(MessageFormat.format(editText.getContext().getString(R.string.prov_uni_value_error), s));
        }

        return res;
    }

    @Override
    public View getView() {
        return editText;
    }

    @Override
    public Map<String, InputElement> extractValue() {
        String value = editText.getText().toString();
        Map<String, InputElement> resultList = new HashMap<String, InputElement>();
        resultList.put(field.getId(), new InputElement(field.getId(), field.getTitle(), value));
        return resultList;
    }

    @Override
    public View getRoot() {
        return editText;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public String getId() {
        return field.getId();
    }

}
