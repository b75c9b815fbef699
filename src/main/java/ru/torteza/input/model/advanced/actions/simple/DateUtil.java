/*
 * Reads a date string from the field srcKey, shifts it by amount units of a Calendar field, and
 * writes it reformatted to a new field under targetKey before continuing the chain. Both patterns
 * are SimpleDateFormat patterns that arrive as the JSON properties inputForm and outputForm. field
 * is a Calendar field constant such as Calendar.DATE (5).
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Преобразование даты в другой формат
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DateUtil implements ActionElement {
    public static final long serialVersionUID = 0L;

    private final String srcKey;
    private final String targetKey;
    private final String inputFormat;
    private final String outputFormat;
    private final int field;
    private final int amount;

    @JsonCreator
    public DateUtil(
            @JsonProperty("srcKey") String srcKey,
            @JsonProperty("targetKey") String targetKey,
            @JsonProperty("inputForm") String inputFormat,
            @JsonProperty("outputForm") String outputFormat,
            @JsonProperty("field") int field,
            @JsonProperty("amount") int amount) {

        this.srcKey = srcKey;
        this.targetKey = targetKey;
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
        this.field = field;
        this.amount = amount;

    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        final Object obj = context.get(srcKey);

        if (!(obj instanceof InputElement)) {
            throw new ExecuteException("Can not convert " + srcKey + " to InputElement");
        }
        final InputElement ie = (InputElement) obj;

        if (ie.getValue() == null) {
            throw new ExecuteException("Value not set");
        }

        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts such as day 32 roll
            // over instead of failing; both formats use the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
            final Calendar c1 = new GregorianCalendar();
            c1.setTime(sdf.parse(ie.getValue()));
            // With field 5 (Calendar.DATE) and amount -1, the date moves one day back; amount 0
            // only reformats.
            c1.add(field, amount);

            SimpleDateFormat sdf1 = new SimpleDateFormat(outputFormat);
            final InputElement val = new InputElement();
            val.setKey(targetKey);
            // The new element keeps the source's keyTitle and uses the formatted date as both
            // value and valueTitle; the source field is left unchanged.
            val.setKeyTitle(ie.getKeyTitle());
            val.setValue(sdf1.format(c1.getTime()));
            val.setValueTitle(sdf1.format(c1.getTime()));

            context.put(val.getKey(), val);
            context.execute();
        } catch (Exception ex) {
            // Unparseable input and invalid patterns, which throw IllegalArgumentException, are
            // both reported as ExecuteException.
            throw new ExecuteException("DateUtil. Date parse error: ", ex);
        }
    }

    public String getSrcKey() {
        return srcKey;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public String getInputFormat() {
        return inputFormat;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public int getField() {
        return field;
    }

    public int getAmount() {
        return amount;
    }
}
