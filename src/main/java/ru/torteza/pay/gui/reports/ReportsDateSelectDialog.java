/*
 * Alert dialog with two date pickers, both starting at today and capped at today, that reports a
 * whole-day range to a DateSelectListener. OK puts the two dates in order, sets the end to
 * 23:59:59 of its day, calls select and closes the dialog. Cancel calls close.
 */
package ru.torteza.pay.gui.reports;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.TimeCondition;

public class ReportsDateSelectDialog extends AlertDialog {

    private DatePicker datePickerStart;
    private DatePicker datePickerEnd;
    private DateSelectListener listener;
    private BaseFragmentActivity activity;

    public ReportsDateSelectDialog(BaseFragmentActivity activity, DateSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_reports_date_select, null);
        datePickerStart  = (DatePicker) layout.findViewById(R.id.date_start);
        datePickerEnd  = (DatePicker) layout.findViewById(R.id.date_end);
        setTitle(activity.getString(R.string.reports_date_select_dialog));
        setView(layout);
        setCanceledOnTouchOutside(false);

        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.close();
            }
        });
        // Registered with no listener so that the button exists; show() then installs
        // PositiveClick directly on the button.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        // Called after setView and setButton so that the dialog builds its content with the layout
        // and both buttons.
        super.onCreate(savedInstanceState);

        long today = new Date().getTime();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerStart.init(year, month, day, null);
        datePickerStart.setMaxDate(today);
        datePickerEnd.init(year, month, day, null);
        datePickerEnd.setMaxDate(today);
    }

    @Override
    public void show() {
        super.show();
        Button positiveBtn = getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton only returns the button after show has created the dialog's views, which is
        // why the click handler is attached here rather than in onCreate.
        positiveBtn.setOnClickListener(new PositiveClick());
    }

    private class PositiveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Date start = new Date(getDateFromDatePicker(datePickerStart));
            Date end = new Date(getDateFromDatePicker(datePickerEnd));
            // Picking the 10th as start and the 5th as end gives the range from the 5th to the
            // 10th.
            if (start.after(end)) {
                Date tmp = start;
                start = end;
                end = tmp;
            }
            Logger.i("Start = " + TimeCondition.getCalendarBeginningDay(start) + "; end = " + end);

            Calendar cStart = TimeCondition.getCalendarBeginningDay(start);
            Calendar cEnd = TimeCondition.getCalendarBeginningDay(end);
            // Moves the end to 23:59:59 of its day so that payments made during that day fall
            // inside the range.
            cEnd.set(Calendar.HOUR_OF_DAY, 23);
            cEnd.set(Calendar.MINUTE, 59);
            cEnd.set(Calendar.SECOND, 59);

            listener.select(cStart.getTime(), cEnd.getTime());
            // cancel() closes the dialog without calling listener.close, which only the Cancel
            // button triggers.
            cancel();
        }
    }

    /**
     * Copies the picker's year, month and day onto the current time, so the current hour, minute
     * and second are kept; the month is zero-based on both sides.
     */
    public static long getDateFromDatePicker(DatePicker datePicker){
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year =  datePicker.getYear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime().getTime();
    }

    public interface DateSelectListener {
        void select(Date start, Date end);
        void close();
    }
}
