/*
 * Lays out the children of a row element side by side. Each child becomes a field, and fields
 * without a width share what is left of 100 percent. All the fields get a common row id, and the
 * row's orientation is recorded under that id in FormParserW3C's shared row map.
 */
package ru.torteza.parser.uni.v2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.RowParams;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.ParseException;

@FormFieldAnnotation(name = "row")
class RowFieldParser extends FormFieldParser {

    @Override
    public List<IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException {
        List<IdentityField> fields = new ArrayList<IdentityField>();
        StringBuilder rowId = new StringBuilder();
        int totalWidth = 0;
        int widthSetCount = 0;

        final List<Element> childElements = getChildElements(element);
        for (Element field : childElements) {
            // Only the first field produced for each child is kept. The row id is the
            // concatenation of the child ids, so "from" and "to" give "fromto".
            IdentityField identityField = (IdentityField) FormParserHelper.getFieldByName(parserContext, field).get(0);
            rowId.append(identityField.getId());
            fields.add(identityField);

            if (identityField.getWidth() != 0) {
                totalWidth += identityField.getWidth();
                widthSetCount++;
            }
        }

        // Fixed widths may not add up to more than 100, and when they reach exactly 100, every
        // child must have its own width.
        if (totalWidth > 100) {
            throw new ParseException("Width exceeds 100 percent");
        } else if (totalWidth == 100 && widthSetCount < childElements.size()) {
            throw new ParseException("Some items can not be placed. The entire width of the occupied");
        }
        int avgWidth = 0;
        if (childElements.size() != widthSetCount) {
            // Integer division shares the rest among fields without a width: widths 40, 0, 0 give
            // 30 each, while 0, 0, 0 give 33 each and 1 percent is left over. If the share rounds
            // down to 0, those fields stay at 0.
            avgWidth = (100 - totalWidth) / (childElements.size() - widthSetCount);
        }

        String rowName = rowId.toString();
        for (IdentityField field : fields) {
            field.setRowId(rowName);
            if (field.getWidth() == 0 && avgWidth != 0) {
                field.setWidth(avgWidth);
            }
        }

        // A later row with the same row id overwrites this entry.
        FormParserW3C.getRowParamsMap().put(rowName, new RowParams(getOrientation(element)));
        return fields;
    }
}
