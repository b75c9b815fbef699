/*
 * Dialog for choosing a new date for one transfer: the picker is limited to the range from
 * tomorrow to 60 days ahead, and OK runs UpdateTransfersTask with the transfer id and the chosen
 * time, reporting to the given listener. The chosen value is kept in newDate, which updates on
 * each picker change.
 */
package ru.torteza.pay.gui.common.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.replenishment.transfers.UpdateTransfersTask;
import ru.torteza.pay.tasks.UniversalTaskListener;
import ru.torteza.pay.util.TimeCondition;

public class DateSelectDialog extends AlertDialog {
    private DatePicker datePicker;
    private BaseFragmentActivity activity;
    private long newDate;
    private int transferId;
    private UniversalTaskListener<Integer> listener;

    public DateSelectDialog(Date currentDate, BaseFragmentActivity activity, int transferId, UniversalTaskListener<Integer> listener) {
        super(activity);
        this.activity = activity;
        this.transferId = transferId;
        this.listener = listener;
        // newDate starts at currentDate; onCreate sets it to the date the picker shows.
        newDate = currentDate.getTime();
    }

    /**
     * Content and buttons are set before super.onCreate, which builds the dialog from them. Both
     * buttons get null listeners here, and show() replaces the positive one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(this.activity).inflate(R.layout.date_select_layout, null);
        datePicker = (DatePicker) layout.findViewById(R.id.date_select_picker);
        setTitle(this.activity.getString(R.string.transfer_retrieve));
        setView(layout);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (OnClickListener) null);
        super.onCreate(savedInstanceState);

        // A day is 86,400,000 ms, so the upper bound is today plus 5,184,000,000 ms (60 days).
        long msOfDay = 1000*60*60*24;
        long today = new Date().getTime();
        long tomorrow = today + msOfDay;
        long maxPeriod = today + 60 * msOfDay;

        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newDate = TimeCondition.getDateLong(year, monthOfYear, dayOfMonth);
            }
        });
        // Both bounds are measured from the current moment, not from midnight.
        datePicker.setMinDate(tomorrow);
        datePicker.setMaxDate(maxPeriod);
        // Read back after the bounds are set, because the minimum can move the shown date from
        // today to tomorrow.
        newDate = TimeCondition.getDateLong(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }

    @Override
    public void show() {
        super.show();

        // The button exists only after show(); replacing its click listener keeps the dialog open
        // until PositiveClick closes it.
        Button positiveBtn = getButton(BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new PositiveClick());
    }

    private class PositiveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The task starts before the dialog is cancelled; its result goes to the listener, not
            // to this dialog.
            new UpdateTransfersTask(transferId, newDate, listener).execute();
            Logger.i("New date overdraft = " + new Date(newDate).toString());

            cancel();
        }
    }
}
