/*
 * Lays out a "row" element. Its child fields come from ScenarioHelper and must fit within 100
 * percent; they get a shared row id made by joining their ids, and fields without a width split
 * what is left. The row's orientation is then stored under that row id in the static map from
 * ScenarioParserW3C. An empty row is returned as it is, and nothing is recorded.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.RowParams;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ScenarioParserW3C;

@FieldAnnotation(name="row")
public class RowField extends FieldParser {

    @Override
    public List<? extends IdentityField> parse(Element field) throws ParseException {
        List<IdentityField> fieldList = ScenarioHelper.getFieldList(field);        
        if (!fieldList.isEmpty()) {
            StringBuilder sbRowName = new StringBuilder();
            int totalWidth = 0;
            int widthSetCount = 0;
            for (IdentityField fld : fieldList) {
                // Ids are joined with no separator, so fields "a" and "b" give the row id "ab".
                sbRowName.append(fld.getId());
                if (fld.getWidth() != 0) {
                    totalWidth += fld.getWidth();
                    widthSetCount++;
                }
            }
            if (totalWidth > 100) {
                throw new ParseException("Width exceeds 100 percent");                
            }
            // A total of exactly 100 percent leaves nothing for the unsized fields, so that case
            // is rejected too.
            if (totalWidth == 100 && widthSetCount < fieldList.size()) {
                throw new ParseException("Some items can not be placed. The entire width of the occupied");
            }

            // Fields without an explicit width share the remaining width equally
            int cnt = fieldList.size() - widthSetCount;            
            int avgWidth;
            if(cnt == 0) {
                avgWidth = cnt;
            } else {
                // Example: widths 40, 0 and 0 leave 60 for two fields, 30 each. Integer division
                // drops the remainder, so 98 shared by three fields gives 0, and those fields keep
                // width 0.
                avgWidth = (100 - totalWidth) / cnt;
            }                        
            String rowName = sbRowName.toString();
            for (IdentityField fld : fieldList) {
                fld.setRowId(rowName);
                if (fld.getWidth() == 0 && avgWidth != 0) {
                    fld.setWidth(avgWidth);
                }
            }
            ScenarioParserW3C.getRowParamsMap().put(rowName, new RowParams(getOrientation(field)));
        }
        return fieldList;
    }
       
}
