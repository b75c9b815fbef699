/*
 * Configuration section contract: generate writes it, parce restores it, and its group and key
 * locate it.
 */
package ru.torteza.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface Section {

    public Node generate(Document doc);

    public void parce(Element el) throws ParceException;

    public String getGroup();

    public String getKey();
}
