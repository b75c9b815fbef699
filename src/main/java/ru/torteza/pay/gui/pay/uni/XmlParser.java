/*
 * Walks a form's XML element tree and appends a Field for each recognised child element to the
 * caller's list. processLayer first clears the remembered sum field and then recurses through
 * processElements. A numeric field with id "#sum" is kept in static state instead of in the list,
 * so getSumField reports only what the latest processLayer call found. Loading of each field type
 * is delegated to FormHelper, and its ParseException propagates to the caller.
 */
package ru.torteza.pay.gui.pay.uni;

import java.util.List;

import org.dom4j.Element;

import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.parser.ParseException;
import ru.torteza.pay.gui.pay.common.SetField;

public class XmlParser {

    /**
     * Holds the "#sum" numeric field met by the last parse. It is reset at the start of each
     * parse, so a form without one leaves it null.
     */
    private static Field sumField;

    /**
     * Throwing here stops instantiation even through reflection; the class is used only through
     * its static methods.
     */
    private XmlParser() {
        throw new IllegalAccessError("Utility class");
    }

    public static Field getSumField() {
        return sumField;
    }

    /**
     * Appends to fields without clearing it first.
     */
    public static void processLayer(Element root, String formId, List<Field> fields) throws ParseException {
        sumField = null;
        processElements(root, formId, fields);
    }

    private static void processElements(Element root, String formId, List<Field> fields) throws ParseException {
        // Children are handled in document order; unknown element names and info-field elements
        // are skipped. The contents of a group-field are flattened into the same list, so nesting
        // is lost. For example, a group holding a text-field and the "#sum" numeric-field adds one
        // text field and sets sumField.
        for (Object oScr : root.elements()) {
            Element scr = (Element) oScr;
            if ("text-field".equals(scr.getName())) {
                TextField tf = FormHelper.loadTextField(scr);
                fields.add(tf);
            } else if ("text-selector".equals(scr.getName())
                    || "image-selector".equals(scr.getName())) {
                SelectorField sf = FormHelper.loadSelectorField(scr, formId);
                fields.add(sf);
            } else if ("info-field".equals(scr.getName())) {
                // info fields are not added to the form
            } else if ("numeric-field".equals(scr.getName())) {
                NumericField nf = FormHelper.loadNumericField(scr);
                // If a form contains more than one "#sum" field, the last one met replaces the
                // earlier ones.
                if (! "#sum".equals(nf.getId())) {
                    fields.add(nf);
                }
                else {
                    sumField = nf;
                }
            }
            else if ("group-field".equals(scr.getName())) {
                processElements(scr, formId, fields);
            }
            else if ("set-field".equals(scr.getName())) {
                SetField sf = FormHelper.loadSetField(scr);
                fields.add(sf);
            }
        }
    }
}
