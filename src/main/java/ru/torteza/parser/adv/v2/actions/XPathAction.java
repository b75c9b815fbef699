/*
 * Reads an XPath action from an element's "path" attribute and its "select" and "select-nodes"
 * descendants, each keyed by its "expression" attribute. A select maps its expression to one or
 * more items; a select-nodes maps it to exactly one item. Both maps go into the XPath action
 * together with the path. Attributes are read through the DOM directly rather than through
 * getAttribute.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.XPath;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

public class XPathAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String path = element.getAttribute("path");
        Map<String, List<InputElement>> single = new HashMap<String, List<InputElement>>();
        // getElementsByTagName searches all descendants, not only direct children, so nested
        // select elements are collected too.
        NodeList nl = element.getElementsByTagName("select");
        int i;
        for(i = 0; i < nl.getLength(); i++) {
            Element el = (Element)nl.item(i);
            // DOM getAttribute returns an empty string for an absent attribute, so the isEmpty
            // test is what catches a missing expression.
            String exp = el.getAttribute("expression");
            List<InputElement> ies = parseInputElements(el, "item");
            if (ies.isEmpty())
                throw new ParseException("Element 'select' must contain one or more items");
            if ((exp == null) || (exp.isEmpty()))
                throw new ParseException("Expression is not set");
            // A repeated expression overwrites the earlier entry, so the last select with that
            // expression wins.
            single.put(exp, ies);
        }
        Map<String, InputElement> nodeset = new HashMap<String, InputElement>();
        nl = element.getElementsByTagName("select-nodes");
        for(i = 0; i < nl.getLength(); i++) {
            Element el = (Element)nl.item(i);
            String exp = el.getAttribute("expression");
            List<InputElement> ies = parseInputElements(el, "item");
            // Items are checked before the expression, so an element with the wrong item count
            // reports that error even if its expression is also missing.
            if (ies.size() != 1)
                throw new ParseException("Element 'select-nodes' must contain one item");
            if ((exp == null) || (exp.isEmpty()))
                throw new ParseException("Expression is not set");
            nodeset.put(exp, ies.get(0));
        }

        return new XPath(path, single, nodeset);
    }
}
