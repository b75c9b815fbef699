/*
 * Turns a modificator element into a RegexModificator or null, delegating all parsing to
 * RegexModificatorFactory.
 */
package ru.torteza.parser.factory.modificator;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

public class ModificatorFactory extends BaseElementParser {

    private static final String REGEX = "regex";

    /**
     * No type attribute is checked here: any present element is parsed as regex, and a null
     * element yields null.
     */
    public static Modificator createUni(Element modificatorElm) throws ParseException {
        Modificator modificator;
        if (modificatorElm != null) {
            modificator = new RegexModificatorFactory().createUni(modificatorElm);
        } else {
            modificator = null;
        }
        return modificator;
    }

    /**
     * Requires type to equal "regex" exactly. An absent or different type yields null instead of
     * an error.
     */
    public static Modificator createAdv(Element modificatorElm) throws ParseException {
        Modificator modificator;
        String type = getAttribute(modificatorElm, "type");
        if (REGEX.equals(type)) {
            modificator = new RegexModificatorFactory().createAdv(modificatorElm);
        } else {
            modificator = null;
        }
        return modificator;
    }
}
