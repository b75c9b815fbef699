/*
 * A read-only text field that shows a date and, when tapped, opens a DatePickerDialog limited by
 * optional minimum and maximum dates. The two public init overloads set the current date, bounds
 * and display pattern, then refresh the text through the private init. The second overload derives
 * the bounds as day offsets from the current date. A date picked in the dialog replaces
 * currentDate and is shown with the same pattern, which defaults to dd-MM-yyyy in the default
 * locale.
 */
package ru.torteza.pay.gui.common.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateEdit extends AppCompatEditText {

    private static final String DATE_FORMAT = "dd-MM-yyyy";

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24*60*60*1000L;
    private static final long DAYS = 15;
    /**
     * Any range shorter than 15 days (1,296,000,000 ms) hides the picker's calendar view.
     */
    private static final long MIN_CALENDAR_VIEW_SHOW_PERIOD = DAY * DAYS;

    /**
     * Starts as the moment of construction, so a field that is never initialised shows the current
     * date.
     */
    private Date currentDate = new Date();
    private Date minDate;
    private Date maxDate;
    private String format;

    public DateEdit(Context context) {
        super(context);
        init();
    }

    public DateEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors, while format is still null, and again from each public init.
     * It removes key input and focus, so the date can change only through the dialog opened on
     * click.
     */
    private void init() {
        setOnClickListener(new LocalChangeListener());
        setKeyListener(null);
        setFocusable(false);
        DateFormat df = new SimpleDateFormat(format == null ? DATE_FORMAT : format, Locale.getDefault());
        setText(df.format(currentDate));
    }

    public void init(Date currentDate, Date minDate, Date maxDate, String format) {
        this.currentDate = currentDate;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.format = format;
        init();
    }

    /**
     * Bounds are offsets in calendar days, and add carries across month ends. For example, a
     * current date on the 10th with minDays -7 and maxDays 7 gives the 3rd and the 17th.
     */
    public void init(Date currentDate, int minDays, int maxDays, String format) {
        this.currentDate = currentDate;
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.add(Calendar.DAY_OF_MONTH, minDays);
        minDate = c.getTime();
        // Resetting to currentDate makes maxDays an offset from the current date, not from
        // minDate.
        c.setTime(currentDate);
        c.add(Calendar.DAY_OF_MONTH, maxDays);
        maxDate = c.getTime();
        this.format = format;
        init();
    }

    public Date getMinDate() {
        return minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    private final class LocalChangeListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Calendar c = Calendar.getInstance();
            c.setTime(currentDate);

            DatePickerDialog tpd = new DatePickerDialog(getContext(), new LocalDateListener(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // The calendar view is hidden only when both bounds exist and span less than 15 days:
            // a 14-day range hides it, while an open range keeps it.
            if (minDate != null && maxDate != null && maxDate.getTime() - minDate.getTime() < MIN_CALENDAR_VIEW_SHOW_PERIOD) {
                tpd.getDatePicker().setCalendarViewShown(false);
            }

            if (minDate != null) {
                tpd.getDatePicker().setMinDate(minDate.getTime());
            }
            if (maxDate != null) {
                tpd.getDatePicker().setMaxDate(maxDate.getTime());
            }

            tpd.show();
        }
    }

    private final class LocalDateListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            // set leaves the time of day taken from getInstance, so the stored date keeps the
            // current clock time; monthOfYear is zero-based, as Calendar expects.
            c.set(year, monthOfYear, dayOfMonth);
            currentDate = c.getTime();
            DateFormat df = new SimpleDateFormat(format == null ? DATE_FORMAT : format, Locale.getDefault());
            setText(df.format(currentDate));
        }
    }

}
