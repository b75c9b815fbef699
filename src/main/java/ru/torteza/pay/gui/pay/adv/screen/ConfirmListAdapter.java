/*
 * Shows a list of InputElement as platform two-line rows. The top line is the key title, falling
 * back to the key, and the lower line is the value title, falling back to the value. The list
 * passed in is kept as given and indexed directly by position.
 */
package ru.torteza.pay.gui.pay.adv.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ru.torteza.input.model.InputElement;

/**
 * Read-only rows of input elements: the key title (or the key) over the value title (or the value).
 */
public class ConfirmListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<InputElement> items;

    public ConfirmListAdapter(LayoutInflater inflater, List<InputElement> items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public InputElement getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated, and the platform layout
        // supplies text1 and text2.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The fallback goes by null only. For example, an element with key "id1" and a null key
        // title shows "id1" on the top line.
        InputElement ie = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(ie.getKeyTitle() != null ? ie.getKeyTitle() : ie.getKey());
        ((TextView) view.findViewById(android.R.id.text2)).setText(ie.getValueTitle() != null ? ie.getValueTitle() : ie.getValue());
        return view;
    }
}
