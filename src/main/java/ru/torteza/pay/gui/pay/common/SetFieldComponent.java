/*
 * Holds a ready-made InputElement as a hidden form entry. A TextView showing its value is created
 * but set to GONE, and extractValue hands back the same element under its key.
 */
package ru.torteza.pay.gui.pay.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.Field;
import ru.torteza.pay.app.Logger;

public class SetFieldComponent implements Component {

    private TextView textView;
    private InputElement field;

    public SetFieldComponent(Context context, InputElement field) {
        this.field = field;

        Logger.i("> Create SetFieldComponent: " + field);

        textView = new TextView(context);
        // GONE takes no layout space, so the entry goes along with the form without being shown.
        textView.setVisibility(View.GONE);
        textView.setText(field.getValue());
        textView.setId(field.getKey().hashCode());
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public Map<String, InputElement> extractValue() {
        Map<String, InputElement> resultList = new HashMap<String, InputElement>();
        // The stored element itself is returned, not a new one built from the view's text.
        resultList.put(field.getKey(), field);
        return resultList;
    }

    @Override
    public View getRoot() {
        return textView;
    }

    @Override
    public Field getField() {
        // No model Field stands behind this component, so callers of getField must handle null.
        return null;
    }

    @Override
    public String getId() {
        return field.getKey();
    }

    @Override
    public boolean validate() {
        // Nothing to check, because the value comes from the element and not from user typing.
        return true;
    }

}
