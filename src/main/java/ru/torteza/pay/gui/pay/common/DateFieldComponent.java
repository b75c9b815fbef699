/*
 * Shows a DateField through a DateEdit widget that is set up with the field's value, allowed range
 * and format. validate never reports an error. extractValue formats the widget's current date with
 * the field's own formatter and keys the result by the field id.
 */
package ru.torteza.pay.gui.pay.common;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.date.DateField;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.common.components.DateEdit;

public class DateFieldComponent implements Component {

    private DateEdit dateEdit;
    private DateField field;

    public DateFieldComponent(Context context, DateField field) {
        this.field = field;
        Logger.i("> Create DateFieldComponent: " + field);
        dateEdit = new DateEdit(context);
        // The from/to bounds and the format go to the widget itself; validate below performs no
        // check of its own.
        dateEdit.init(field.getValue(), field.getFrom(), field.getTo(), field.getFormat());
        dateEdit.setId(field.getId().hashCode());
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public View getView() {
        return dateEdit;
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
        // The value sent is the formatter's text rather than the date object, so its shape follows
        // the field's format.
        String value = field.getFormater().format(dateEdit.getCurrentDate());

        Map<String, InputElement> resultList = new HashMap<String, InputElement>();
        resultList.put(field.getId(), new InputElement(field.getId(), field.getTitle(), value));
        return resultList;
    }

    @Override
    public View getRoot() {
        return dateEdit;
    }

}
