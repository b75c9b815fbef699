/*
 * A date input field whose allowed window and starting value are fixed at init. init asks the
 * configured DateRange, or a default of today to 90 days ahead, for a Range. It copies that
 * Range's bounds and current date into its own fields. It then parses the environment entry for
 * its id with the display format, or falls back to the current date. Jackson writes all four dates
 * in yyyy-MM-dd, independent of the display format.
 */
package ru.torteza.input.model.field.date;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DateField extends IdentityField {

    public static final String JSON_FORMAT = "yyyy-MM-dd";

    public static final long serialVersionUID = 0;
    /**
     * The shared default is relative, so each init recomputes today-to-today-plus-90-days from the
     * clock.
     */
    private static final DateRange defaultDateRange = new RelativeDateRange(0, 90, 0);

    @JsonProperty("format")
    private String format;
    @JsonProperty("formatTitle")
    private String formatTitle;
    @JsonProperty("dateRange")
    private DateRange dateRange;

       
    @JsonFormat(pattern = JSON_FORMAT)
    @JsonProperty("value")
    private Date value;

    @JsonFormat(pattern = JSON_FORMAT)
    @JsonProperty("from")
    private Date from;

    @JsonFormat(pattern = JSON_FORMAT)
    @JsonProperty("to")
    private Date to;

    @JsonFormat(pattern = JSON_FORMAT)
    @JsonProperty("curr")
    private Date curr;

    private SimpleDateFormat formater;
    private SimpleDateFormat formaterTitle;

    public DateField() {
        setType(FieldType.Date);
    }

    /**
     * A null is rejected, so dateRange is null only when never set; init then uses the default.
     */
    public void setDateRange(DateRange dateRange) {
        if(dateRange == null) {
            throw new NullPointerException("DateRange is null");
        }
        this.dateRange = dateRange;
    }

    /**
     * formater must exist before init meets an InputElement, because init parses with it.
     */
    public void setFormat(String x) {
        format = x;
        formater = new SimpleDateFormat(x);
    }

    /**
     * Call this after setFormat: a null title copies whatever format holds at that moment.
     */
    public void setFormatTitle(String x) {
        if(x == null) {
            formatTitle = format;
        } else {
            formatTitle = x;
        }
        formaterTitle = new SimpleDateFormat(formatTitle);
    }

    @JsonIgnore
    public SimpleDateFormat getFormater() {
        return formater;
    }

    @JsonIgnore
    public SimpleDateFormat getFormaterTitle() {
        return formaterTitle;
    }

    public String getFormat() {
        return format;
    }

    public String getFormatTitle() {
        return formatTitle;
    }

    /**
     * Both bounds are inclusive, and a null bound is open. from and to are filled only by init, so
     * before init every date passes.
     */
    public boolean isValid(Date d) {
        return (from == null || d.compareTo(from) >= 0)
                && (to == null || d.compareTo(to) <= 0);
    }

    public void setValue(Date x) {
        value = x;
    }

    public Date getValue() {
        return value;
    }

    public Date getFrom() { return from; }

    public Date getTo() { return to; }

    public void setRequired(final boolean required) {
        this.required = required;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        Range range;
        if (dateRange != null) {
            range = dateRange.getRange();
        } else {
            range = defaultDateRange.getRange();
        }
        from = range.getFrom();
        to = range.getTo();
        curr = range.getCurrent();

        Object obj = environment.getData().get(getId());
        try {
            // Unlike CheckBoxField, an entry of the wrong type is silently ignored and the field
            // takes curr.
            if (obj != null && obj instanceof InputElement) {
                InputElement ie = (InputElement) environment.getData().get(getId());
                // The parse uses getValue and the format pattern. A parse failure is wrapped in
                // InitException.
                value = formater.parse(ie.getValue());
            } else {
                value = curr;
            }
        } catch (ParseException ex) {
            throw new InitException("Error on parsing " + obj, ex);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DateField{");
        sb.append("format=").append(format);
        sb.append(", formatTitle=").append(formatTitle);
        sb.append(", dateRange=").append(dateRange);
        sb.append(", formater=").append(formater);
        sb.append(", formaterTitle=").append(formaterTitle);
        sb.append('}');
        return sb.toString();
    }

}
