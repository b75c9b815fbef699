/*
 * Maps a "text-format-table" element to a TextFormatTable action by copying its key, template,
 * input-data, filter and default-value attributes unchanged. Nothing is validated here and the
 * parser context is unused.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.TextFormatTable;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "text-format-table")
public class TextFormatTableAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        TextFormatTable tft = new TextFormatTable();
        tft.setKey(getAttribute(element, "key"));
        tft.setTemplate(getAttribute(element, "template"));
        tft.setInputData(getAttribute(element, "input-data"));
        tft.setFilter(getAttribute(element, "filter"));
        tft.setDefaultValue(getAttribute(element, "default-value"));
        return tft;
    }
}
