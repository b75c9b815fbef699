/*
 * Shared DOM lookup helpers for the validator factories.
 */
package ru.torteza.parser.factory.validator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class BaseConcreteFactory implements ConcreteFactory {
    protected Element getElement(Element e, String name) {
        // Searches all descendants, not only direct children, and returns the first match in
        // document order, or null when there is none.
        NodeList nl = e.getElementsByTagName(name);
        return nl.getLength() > 0 ? (Element) nl.item(0) : null;
    }

    protected Element getElement(NodeList nl, int i) {
        return (Element) nl.item(i);
    }
}
