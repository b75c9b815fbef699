/*
 * Builds a checkbox field from one XML element, filling common attributes first and then the
 * off-state message, text and help, plus the read-only and required flags; the field is returned
 * as a one-item immutable list.
 */
package ru.torteza.parser.uni.v2;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.checkbox.CheckBoxField;
import ru.torteza.parser.FormFieldAnnotation;
import ru.torteza.parser.ParseException;

@FormFieldAnnotation(name = "checkbox-field")
public class CheckBoxFieldParser extends FormFieldParser {
    @Override
    public List<? extends IdentityField> parse(FormParserContext parserContext, Element element) throws ParseException {
        CheckBoxField cbf = new CheckBoxField();
        prefillField(cbf, element);
        cbf.setDefaultValue(getAttribute(element, "default"));
        cbf.setReadOnly(Boolean.parseBoolean(getAttribute(element, "read-only")));
        cbf.setMessageOff(getAttribute(element, "message-off"));
        cbf.setMessageOffId(getAttribute(element, "message-off-id"));
        cbf.setText(getAttribute(element, "text"));
        cbf.setHelpOff(getHelp(element, "help-off"));
        cbf.setHelpOffId(getHelpOffId(element));

        // Required is true unless the attribute is "false" in any case, so a missing attribute
        // means required.
        cbf.setRequired(!"false".equalsIgnoreCase(getAttribute(element, "required")));
        cbf.setFlags(getFlags(element));

        return Collections.singletonList(cbf);
    }

    /**
     * Returns the id attribute of the help-off child, or null when the element has no such child.
     */
    private String getHelpOffId(Element element) {
        Element help = getElement(element, "help-off");
        return help != null ? getAttribute(help, "id"): null;
    }
}
