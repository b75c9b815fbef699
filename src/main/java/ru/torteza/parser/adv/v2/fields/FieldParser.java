/*
 * Base class for the parser of each field tag; every subclass returns a list from parse. The
 * shared helpers check the id, read the "exist" flag and the error-message text, and fill the
 * attributes common to all fields. Subclasses that call prefillField get the id check through
 * getId.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

public abstract class FieldParser extends BaseElementParser {

    protected String getId(Element element) throws ParseException {
        String id = getNotNullAttribute(element, "id", "Field id not set");
        // The first character must be an ASCII letter: "a1" passes, while "1a" or "_a" throws.
        if (!id.matches("^[a-zA-Z]{1}.*$")) {
            throw new ParseException("The variable name must begin with an English letter");
        }
        return id;
    }

    protected boolean getExist(Element element) throws ParseException {
        // Boolean.valueOf gives true only for "true" in any case, so a missing attribute gives
        // false.
        return Boolean.valueOf(getAttribute(element, "exist"));
    }

    protected String getErrorMessage(Element element) throws ParseException {
        Element help = getElement(element, "error-message");
        // Returns the text content of the "error-message" child, or null when there is no such
        // child.
        return help == null ? null : help.getTextContent();
    }

    @Override
    protected void prefillField(IdentityField f, Element element) throws ParseException {
        f.setHelpSoftwareTypeMap(getHelp(element));
        f.setHelpId(getHelpId(element));
        f.setId(getId(element));
        f.setGroupId(getGroupId(element));
        f.setTitle(getAttribute(element, "title"));
        f.setTitleId(getAttribute(element, "title-id"));
        f.setMessage(getAttribute(element, "message"));
        f.setMessageId(getAttribute(element, "message-id"));
        f.setOnTop(getAttribute(element, "on-top"));
        f.setExist(getExist(element));
        f.setFlags(getFlags(element));
        f.setWidth(getWidth(element));
        f.setIcon(getAttribute(element, "icon"));
    }

    public abstract List<? extends IdentityField> parse(Element field) throws ParseException;
}
