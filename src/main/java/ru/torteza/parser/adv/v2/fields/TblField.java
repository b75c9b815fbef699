/*
 * Builds one table model from a "table-field" element. The "columns" child is required: each
 * column needs a key and a numeric width, and the whole list goes through
 * TableColumn.calculateWidths before it is set. The "items" child is also required and chooses the
 * store, either static rows written inline or a "data" store that only names a key.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.table.TableColumn;
import ru.torteza.input.model.field.table.TableDataStore;
import ru.torteza.input.model.field.table.TableField;
import ru.torteza.input.model.field.table.TableItem;
import ru.torteza.input.model.field.table.TableStaticStore;
import ru.torteza.input.model.field.table.TableStore;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;

@FieldAnnotation(name = "table-field")
public class TblField extends FieldParser {

    @Override
    public List<? extends IdentityField> parse(Element element) throws ParseException {
        TableField tf = new TableField();
        prefillField(tf, element);

        Element columns = getElement(element, "columns");
        if (columns == null) {
            throw new ParseException("Table does not contains section 'columns'");
        }

        // This check is case-sensitive: only exactly "true" makes the table read-only.
        tf.setReadonly("true".equals(getAttribute(element, "read-only")));
        tf.setEmptyText(getAttribute(element, "empty-text"));

        List<TableColumn> cols = new LinkedList<TableColumn>();
        for (Element column : getElements(columns, "column")) {
            TableColumn tc = new TableColumn();
            String key = getNotNullAttribute(column, "key", "Table.column does not contains attribute 'key'");
            String title = getAttribute(column, "title");
            String titleId = getAttribute(column, "title-id");
            // Width goes through Double.parseDouble, so a non-numeric width throws
            // NumberFormatException rather than a ParseException.
            double width = Double.parseDouble(getAttribute(column, "width"));

            tc.setKey(key);
            tc.setTitle(title);
            tc.setTitleid(titleId);
            tc.setWidth(width);
            cols.add(tc);
        }
        try {
            TableColumn.calculateWidths(cols);
            tf.setColumns(cols);
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }

        Element itemsSection = getElement(element, "items");
        tf.setStore(parseTableStore(itemsSection));
        
        return Collections.singletonList(tf);
    }

    private TableStore parseTableStore(Element element) throws ParseException {
        if (element == null) {
            throw new ParseException("Table does not contains section 'items'");
        }
        TableStore store;
        String type = getAttribute(element, "type");
        // An absent "type" is treated the same as "static".
        if (type == null || "static".equals(type)) {
            List<TableItem> items = new LinkedList<TableItem>();
            for (Element item : getElements(element, "item")) {
                TableItem ti = new TableItem();
                List<InputElement> lie = new LinkedList<InputElement>();
                for (Element cell : getElements(item, "cell")) {
                    // Each cell is stored twice: under its "key" in the item's elements, and in
                    // document order in the list that becomes the item's Data.
                    InputElement curcell = new InputElement(getAttribute(cell, "key"),
                            getAttribute(cell, "key-title"), getAttribute(cell, "value"),
                            getAttribute(cell, "value-title"), getFlags(cell));

                    ti.getElements().put(getAttribute(cell, "key"), curcell);
                    lie.add(curcell);
                }
                // Data must be set before the sum, because the sum is stored on the object that
                // getData returns.
                ti.setData(new Data(lie));
                String sum = getAttribute(item, "sum");

                if (sum != null) {
                    try {
                        // Example: sum="12.5" becomes a TransactionSum of 12.5f, while "abc"
                        // raises a ParseException that names the bad text.
                        ti.getData().setSum(new TransactionSum(Float.parseFloat(sum)));
                    } catch (NumberFormatException e) {
                        throw new ParseException("Table.Incorrect value of the sum: " + sum);
                    }
                }
                items.add(ti);
            }
            store = new TableStaticStore(items);
        } else if ("data".equals(type)) {
            // A data-backed table keeps only the "key" attribute; no rows are read here.
            store = new TableDataStore(getAttribute(element, "key"));
        } else {
            throw new ParseException("Unknown type of storage: " + type);
        }
        return store;
    }

}
