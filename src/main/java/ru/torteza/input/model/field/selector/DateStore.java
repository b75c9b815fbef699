/*
 * Generates selector items for a run of consecutive dates or periods counted from the current
 * moment. type supplies the Calendar field to step by, offset shifts the starting point, and count
 * sets how many items there are and in which direction. Each item gets one text in titleFormat and
 * one in keyFormat. The list is computed on the first getItems call and cached, and init clears
 * the cache so the dates are taken afresh from the clock.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DateStore implements ItemsStore {

    static final long serialVersionUID = 0L;
    private DateStoreType type;
    private String keyFormat;
    private String titleFormat;
    private int offset;
    private int count;
    private List<SelectorItem> result;

    @JsonCreator
    public DateStore(
            @JsonProperty("type") DateStoreType type,
            @JsonProperty("keyFormat") String keyFormat,
            @JsonProperty("titleFormat") String titleFormat,
            @JsonProperty("offset") int offset,
            @JsonProperty("count") int count) {
        this.type = type;
        this.keyFormat = keyFormat;
        this.titleFormat = titleFormat;
        this.offset = offset;
        this.count = count;
    }

    public List<SelectorItem> getItems() {
        if (result == null) {
            List<SelectorItem> items = new ArrayList<>();
            // Starts at the current time in the default time zone; the formatters use the default
            // locale.
            Calendar cal = new GregorianCalendar();
            SimpleDateFormat key = new SimpleDateFormat(keyFormat);
            SimpleDateFormat title = new SimpleDateFormat(titleFormat);
            // For a period that is days, offset -1 makes the first item yesterday.
            cal.add(type.getPeriod(), offset);

            int step = 1;
            int cnt = count;

            // A negative count walks backwards: starting from yesterday, count 3 gives yesterday,
            // today and tomorrow, while count -3 gives yesterday and the two days before it; count
            // 0 gives an empty list.
            if (cnt < 0) {
                step = -1;
                cnt = -cnt;
            }

            for (int i = 0; i < cnt; i++) {
                // Both texts are formatted from the same instant before the calendar is stepped.
                items.add(new SelectorItem(title.format(cal.getTime()), key.format(cal.getTime())));
                cal.add(type.getPeriod(), step);
            }


            result = items;
        }

        return result;
    }

    public String toString() {
        return "DateStore{" +
                "type=" + type +
                ", keyFormat=" + keyFormat +
                ", titleFormat=" + titleFormat +
                ", offset=" + offset +
                ", count=" + count +
                '}';
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // Dropping the cache makes the next getItems rebuild relative to the time of that call.
        result = null;
    }

    public void setType(DateStoreType type) {
        this.type = type;
    }

    public void setKeyFormat(String keyFormat) {
        this.keyFormat = keyFormat;
    }

    public void setTitleFormat(String titleFormat) {
        this.titleFormat = titleFormat;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResult(List<SelectorItem> result) {
        this.result = result;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public DateStoreType getType() {
        return type;
    }

    public String getKeyFormat() {
        return keyFormat;
    }

    public String getTitleFormat() {
        return titleFormat;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public List<SelectorItem> getResult() {
        return result;
    }
}
