/*
 * Binds a SelectorField to a Spinner whose rows are the titles of the field's items, in list
 * order. A spinner position therefore indexes field.getItems() directly, and both extractValue and
 * onItemSelected rely on that. The optional SelectorListener is told of each selection change.
 * extractValue returns the selected item's value under the field id, plus any InputElements
 * carried in that item's data.
 */
package ru.torteza.pay.gui.pay.common;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;

public class SelectorComponent implements Component, OnItemSelectedListener {

    private Spinner spinner;
    private SelectorField field;
    private SelectorListener listener;

    public SelectorComponent(Context context, SelectorField field, SelectorItem selectedItem, SelectorListener listener) {
        this.field = field;
        this.listener = listener;
        Logger.i("> Create SelectorComponent: " + field);
        spinner = new Spinner(context);
        spinner.setId(field.getId().hashCode());
        // Titles are collected in the same order as field.getItems(), which keeps adapter
        // positions and item indices aligned.
        List<String> values = new LinkedList<String>();
        for (SelectorItem si : field.getItems()) {
            values.add(si.getTitle());
        }
        spinner.setOnItemSelectedListener(this);
        spinner.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, values));
        Logger.i("Selected item = " + selectedItem);
        Logger.i("Selected index = " + field.getSelectedIndex());
        // The preselected item is found with indexOf, so it must equal an entry in the item list;
        // a null or unmatched item leaves the spinner at its default position.
        if (selectedItem != null) {
            int index = field.getItems().indexOf(selectedItem);
            if (index >= 0) {
                spinner.setSelection(index);
            }
        }
    }

    @Override
    public boolean validate() {
        return true;
    }


    @Override
    public View getView() {
        return spinner;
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
        // The position is used as an index into field.getItems() because the adapter rows were
        // built from that list.
        int pos = spinner.getSelectedItemPosition();
        SelectorItem si = field.getItems().get(pos);
        Map<String, InputElement> resultList = new HashMap<String, InputElement>();
        resultList.put(field.getId(), new InputElement(field.getId(), field.getTitle(), si.getValue()));
        Data data = si.getData();

        // Elements from the item's data are added after the selector's own entry, so an element
        // whose key equals the field id replaces it.
        if (data != null) {
            List<InputElement> elements = data.getElements();

            if (elements != null) {
                for (InputElement ie : elements) {
                    resultList.put(ie.getKey(), ie);
                }
            }
        }

        return resultList;
    }

    @Override
    public View getRoot() {
        return spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (listener != null) {
            // The position is mapped back to its SelectorItem before notifying, so listeners
            // receive model objects rather than spinner indices.
            listener.onSelect(field, field.getItems().get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
