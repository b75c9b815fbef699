/*
 * Turns a "checkbox-field" element into one checkbox model. prefillField supplies the common
 * attributes, then the default value, the text, and the message and help shown for the off state
 * are added.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;

@FieldAnnotation(name = "checkbox-field")
public class CheckBoxField extends FieldParser {

    @Override
    public List<? extends IdentityField> parse(Element field) throws ParseException {
        ru.torteza.input.model.field.checkbox.CheckBoxField cbf = new ru.torteza.input.model.field.checkbox.CheckBoxField();

        prefillField(cbf, field);

        cbf.setFlags(getFlags(field));
        cbf.setDefaultValue(getAttribute(field, "default"));
        cbf.setMessageOff(getAttribute(field, "message-off"));
        cbf.setMessageOffId(getAttribute(field, "message-off-id"));
        cbf.setText(getAttribute(field, "text"));
        cbf.setHelpOff(getHelp(field, "help-off"));
        cbf.setHelpOffId(getHelpOffId(field));
        // Required and read-only have opposite defaults: required stays true unless the attribute
        // reads "false" in any case, while read-only is true only for "true".
        cbf.setRequired(!"false".equalsIgnoreCase(getAttribute(field, "required")));
        cbf.setReadOnly(Boolean.parseBoolean(getAttribute(field, "read-only")));
        cbf.setExist(getExist(field));

        return Collections.singletonList(cbf);
    }

    /**
     * Returns the "id" attribute of the "help-off" child, or null when that child is absent, so a
     * missing section is not an error.
     */
    private String getHelpOffId(Element element) {
        Element helpOff = getElement(element, "help-off");
        return helpOff == null ? null : getAttribute(helpOff, "id");
    }

}
