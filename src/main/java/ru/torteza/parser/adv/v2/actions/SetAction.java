/*
 * Builds a Set action around an InputElement filled from the element's attributes. Missing titles
 * and original value fall back to the key and value. When the key is "id1" or "id2", the value
 * must not be empty and may hold at most 40 characters. Whether a longer value is an error or is
 * cut to 40 depends on flags from ScenarioParserW3C.getParams.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.simple.Set;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ParserParams;
import ru.torteza.parser.adv.v2.ParserContext;
import ru.torteza.parser.adv.v2.ScenarioParserW3C;

@ActionAnnotation(name = "set")
public class SetAction extends ParseAction {
    @Override
    public Set parse(Element element, ParserContext context) throws ParseException {
        InputElement ie = new InputElement();
        String key = getAttribute(element,"key");
        String keyTitle = getAttribute(element,"key-title");
        ie.setKey(key);
        // A missing key-title falls back to the key itself.
        if (keyTitle != null)
            ie.setKeyTitle(keyTitle);
        else
            ie.setKeyTitle(key);

        String value = getAttribute(element,"value");

        String valueTitle = getAttribute(element,"value-title");
        // Both checks run, but each acts only when the key equals its name, so at most one
        // applies. For any other key the value passes through unchanged.
        value = checkValue("id1", key, value);
        value = checkValue("id2", key, value);

        ie.setValue(value);
        if (valueTitle != null)
            ie.setValueTitle(valueTitle);
        else
            ie.setValueTitle(value);

        String ov = getAttribute(element,"original-value");
        // Unlike the titles, an empty original-value also falls back to the value.
        if ((ov== null) || ov.isEmpty()) ov = value;
        ie.setOriginalValue(ov);

        ie.setKeyTitleId(getAttribute(element,"key-title-id"));
        ie.setValueTitleId(getAttribute(element,"value-title-id"));

        ie.setFlags(getFlags(element));

        return new Set(ie);
    }

    /**
     * Throws when key equals name and the value is null or empty. A value over 40 characters
     * throws if flag 64 (for "id1") or 128 (for "id2") is set in the params. Otherwise it is
     * truncated, so a 45-character value keeps its first 40.
     */
    private String checkValue(String name, String key, String value) throws ParseException {
        int params = ScenarioParserW3C.getParams();
        if (name.equals(key)){
            if ((value == null) || value.isEmpty())
                throw new ParseException("Action 'set'. Value '"+name+"' is empty");
            if (value.length() > 40){
                if (ParserParams.hasFlag(params, "id1".equals(name) ? 64 : 128))
                    throw new ParseException("Value '"+name+"' > 40 symbols");
                value = value.substring(0,40);
            }
        }
        return value;
    }
}
