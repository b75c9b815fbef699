package ru.torteza.pay.gui.pay.uni;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.DOMWriter;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.text.TextField;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.uni.v2.FormParserContext;
import ru.torteza.parser.uni.v2.FormParserHelper;
import ru.torteza.pay.gui.pay.common.SetField;

/**
 * Field readers for XmlParser's dom4j elements. Each element is copied into a W3C document and read
 * by the form parser's own field and element parsers, so both readers accept the same tags.
 */
public class FormHelper {

    private FormHelper() {
        throw new IllegalAccessError("Utility class");
    }

    public static TextField loadTextField(Element element) throws ParseException {
        return (TextField) loadField(element);
    }

    /**
     * The form id is not needed: the selector's items come from the element itself.
     */
    public static SelectorField loadSelectorField(Element element, String formId) throws ParseException {
        return (SelectorField) loadField(element);
    }

    public static NumericField loadNumericField(Element element) throws ParseException {
        return (NumericField) loadField(element);
    }

    public static SetField loadSetField(Element element) throws ParseException {
        InputElement ie = FormParserHelper.getElementByName(new FormParserContext(), toW3C(element));
        SetField sf = new SetField();
        sf.setKey(ie.getKey());
        sf.setKeyTitle(ie.getKeyTitle());
        sf.setValue(ie.getValue());
        sf.setValueTitle(ie.getValueTitle());
        sf.setFlags(ie.getFlags());
        return sf;
    }

    private static IdentityField loadField(Element element) throws ParseException {
        return FormParserHelper.getFieldByName(new FormParserContext(), toW3C(element)).get(0);
    }

    private static org.w3c.dom.Element toW3C(Element element) throws ParseException {
        try {
            return new DOMWriter().write(DocumentHelper.createDocument(element.createCopy())).getDocumentElement();
        } catch (DocumentException ex) {
            throw new ParseException(ex);
        }
    }
}
