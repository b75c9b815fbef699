package ru.torteza.parser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers of the parsers. All of them take a null element: it has no children and no
 * attributes. Children are looked up among the direct children only, by tag name.
 */
final class ParserHelper {

    private ParserHelper() {
    }

    /**
     * The first direct child with the name, or null.
     */
    static Element getElement(Element element, String name) {
        List<Element> elements = getElements(element, name);
        return elements.isEmpty() ? null : elements.get(0);
    }

    /**
     * The direct children with the name, in document order; empty when there are none.
     */
    static List<Element> getElements(Element element, String name) {
        List<Element> result = new ArrayList<>();
        for (Element child : getChildElements(element)) {
            if (name.equals(child.getNodeName()) || name.equals(child.getLocalName())) {
                result.add(child);
            }
        }
        return result;
    }

    static Element getNotNullElement(Element element, String name, String errorMessage) throws ParseException {
        Element result = getElement(element, name);
        if (result == null) {
            throw new ParseException(errorMessage);
        }
        return result;
    }

    /**
     * The element children, in document order; text and comments are left out.
     */
    static List<Element> getChildElements(Element element) {
        List<Element> result = new ArrayList<>();
        if (element != null) {
            NodeList nodes = element.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    result.add((Element) node);
                }
            }
        }
        return result;
    }

    /**
     * The attribute's value, or null when the element does not have it (DOM itself gives "").
     */
    static String getAttribute(Element element, String name) {
        return element != null && element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    static String getNotNullAttribute(Element element, String name, String message) throws ParseException {
        String result = getAttribute(element, name);
        if (result == null) {
            throw new ParseException(message);
        }
        return result;
    }
}
