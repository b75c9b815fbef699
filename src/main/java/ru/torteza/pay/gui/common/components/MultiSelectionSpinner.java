package ru.torteza.pay.gui.common.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose drop-down is a multiple-choice dialog. The closed spinner shows the chosen labels
 * joined by commas. With setFirstElementIsAll(true) the first item means "all": choosing it
 * clears the others, choosing another clears it, and clearing everything chooses it again.
 */
public class MultiSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private boolean firstElementIsAll;
    private ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    public void setItems(String[] items) {
        this.items = items;
        this.selection = new boolean[items.length];
        updateText();
    }

    public void setFirstElementIsAll(boolean firstElementIsAll) {
        this.firstElementIsAll = firstElementIsAll;
    }

    /**
     * Chooses the item at index alone.
     */
    @Override
    public void setSelection(int index) {
        for (int i = 0; i < selection.length; i++) {
            selection[i] = i == index;
        }
        updateText();
    }

    public List<Integer> getSelectedIndexes() {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        if (firstElementIsAll) {
            if (which == 0 && isChecked) {
                for (int i = 1; i < selection.length; i++) {
                    selection[i] = false;
                }
            } else if (which != 0 && isChecked) {
                selection[0] = false;
            } else if (getSelectedIndexes().isEmpty()) {
                selection[0] = true;
            }
            // The dialog's list shares the array but not the check marks, so they are set again.
            for (int i = 0; i < selection.length; i++) {
                ((AlertDialog) dialog).getListView().setItemChecked(i, selection[i]);
            }
        }
        updateText();
    }

    private void updateText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(items[i]);
            }
        }
        adapter.clear();
        adapter.add(text.toString());
        // The closed spinner always shows its single row.
        super.setSelection(0);
    }
}
