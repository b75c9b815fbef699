/*
 * Builds a LoadKey from a load element, reading key, from, title, the two title ids and the flags.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.LoadKey;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "load")
public class LoadKeyAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String key = getAttribute(element, "key");
        String from = getAttribute(element, "from");
        String title = getAttribute(element, "title");
        String titleId = getAttribute(element, "value-title-id");
        String keyId = getAttribute(element, "key-title-id");
        Integer flags = getFlags(element);


        // The constructor takes from before key, in a different order from the reads above;
        // titleId comes from value-title-id and keyId comes from key-title-id.
        return new LoadKey(from, key, title,flags, titleId, keyId);
    }

}
