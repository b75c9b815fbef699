/*
 * Builds an info screen from its required "field" child, taking the key, an image attribute and
 * the field's text. The text is normalised before it is stored.
 */
package ru.torteza.parser.adv.v2.screens;

import org.w3c.dom.Element;

import ru.torteza.input.model.screen.description.InfoScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScreenAnnotation;

@ScreenAnnotation(name = "info")
public class InfoScreen extends ScreenParser {

    @Override
    protected ScreenDescription _parse(Element element) throws ParseException {
        Element field = getNotNullElement(element, "field", "InfoScreen. Section 'field' not found");
        String key  = getAttribute(field, "key");
        String image = getAttribute(field, "image");
        String info = field.getTextContent();
        // The element is rejected only when both the key and the text are null.
        if (key == null && info == null) {
            throw new ParseException("InfoScreen. Key and text are not set");
        }
        InfoScreenDescription us = new InfoScreenDescription();
        us.setKey(key);
        us.setImage(image);
        if( info != null ) {
            // The text is trimmed, literal "\n" pairs become line breaks, and then processPaths
            // runs. After that, whole rma, keeper and tonline blocks are removed with their
            // contents, while only the terminal tags themselves are stripped, so
            // "a<rma>x</rma>b<terminal>c</terminal>" becomes "abc". (?s) lets a block span lines,
            // and the lazy .*? ends each block at its first closing tag.
            us.setInfo(processPaths(info.trim().replace("\\n", "\n")).replaceAll("(?s)<rma>.*?</rma>|<keeper>.*?</keeper>|<tonline>.*?</tonline>|<terminal>|</terminal>", ""));
        }

        return us;
    }
}
