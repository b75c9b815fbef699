package ru.torteza.input.model.field.table;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Column of a table field: the cell key it shows, its title and its relative width.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableColumn implements Serializable {

    public static final long serialVersionUID = 0L;

    private String key;
    private String title;
    private String titleid;
    private double width;

    public TableColumn() {
    }

    /**
     * Turns the given widths into shares of the table that add up to 1: widths 1, 3 become 0.25,
     * 0.75. A negative width or a total of 0 is an error.
     */
    public static void calculateWidths(List<TableColumn> columns) {
        double total = 0;
        for (TableColumn column : columns) {
            if (column.width < 0) {
                throw new IllegalArgumentException("Column " + column.key + " has a negative width: " + column.width);
            }
            total += column.width;
        }
        if (total <= 0 && !columns.isEmpty()) {
            throw new IllegalArgumentException("Columns have no width");
        }
        for (TableColumn column : columns) {
            column.width = column.width / total;
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "TableColumn{key=" + key + ", title=" + title + ", width=" + width + '}';
    }
}
