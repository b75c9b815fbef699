/*
 * Wraps a CheckBoxField in an Android CheckBox so the form can show it, check it and read it back
 * through the Component contract. The constructor builds the view from the field's text and id.
 * validate marks a required but unchecked box with an error, and extractValue reports the checked
 * state as "true" or "false" under the field id.
 */
package ru.torteza.pay.gui.pay.common;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.configuration.SoftwareType;
import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.checkbox.CheckBoxField;
import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;

public class CheckBoxFieldComponent implements Component {

    private CheckBox checkBox;
    private CheckBoxField field;

    public CheckBoxFieldComponent(Context context, CheckBoxField field) {

        this.field = field;
        Logger.i("> Create CheckBoxFieldComponent: " + field);

        checkBox = new CheckBox(context);
        checkBox.setText(field.getText());
        // The view id is the hashCode of the field's string id, so two ids with the same hash give
        // the same view id.
        checkBox.setId(field.getId().hashCode());
    }

    @Override
    public boolean validate() {
        checkBox.setError(null);

        // Fails only when the field is required and the box is unchecked; an optional field always
        // passes.
        boolean res = !(field.isRequired() && !checkBox.isChecked());

        if (!res) {
            // Help text for Android is preferred over the generic entry, and a missing text
            // becomes an empty string below so the message still formats.
            String helpOff = field.getHelpOff().get(SoftwareType.Mobile_Android);
            if (helpOff == null) {
                helpOff = field.getHelpOff().get(SoftwareType.Any);
            }
            if (checkBox.isChecked()) {
                helpOff = field.getHelp();
            }
            if (helpOff == null) {
                helpOff = "";
            }

            // Making the box focusable in touch mode gives the error set on the next line a place
            // to show.
            checkBox.setFocusableInTouchMode(true);
            checkBox.setError(MessageFormat.format(checkBox.getContext().getString(R.string.prov_uni_value_error), helpOff));
        }

        return res;
    }

    @Override
    public View getView() {
        return checkBox;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public String getId() {
        return field.getId();
    }

    @Override
    public Map<String, InputElement> extractValue() {
        String value = Boolean.toString(checkBox.isChecked());
        Map<String, InputElement> resultList = new HashMap<String, InputElement>();
        resultList.put(field.getId(), new InputElement(field.getId(), field.getTitle(), value));
        return resultList;
    }

    @Override
    public View getRoot() {
        return checkBox;
    }

}
