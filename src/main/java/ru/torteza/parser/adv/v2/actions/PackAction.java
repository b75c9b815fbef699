/*
 * Builds a Pack from a pack element: it copies the type and requires non-blank key and elements
 * attributes.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Pack;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "pack")
public class PackAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        Pack pack = new Pack();
        pack.setType(getAttribute(element, "type"));

        // Key is checked before elements, so when both are missing the error names key.
        pack.setKey(getKeyValue(element));
        pack.setElements(getElementsValue(element));
        return pack;
    }

    /**
     * Both helpers reject null and whitespace-only values with a ParseException but return the
     * value untrimmed, so " k " is stored as " k ".
     */
    private String getKeyValue(Element el) throws ParseException {
        String key = getAttribute(el, "key");
        if ((key == null) || (key.trim().isEmpty())) {
            throw new ParseException("Pack. Parameter 'key' not set");
        }
        return key;
    }

    private String getElementsValue(Element el) throws ParseException {
        String elements = getAttribute(el, "elements");
        if ((elements == null) || (elements.trim().isEmpty())) {
            throw new ParseException("Pack. Parameter 'elements' not set");
        }
        return elements;
    }
}
