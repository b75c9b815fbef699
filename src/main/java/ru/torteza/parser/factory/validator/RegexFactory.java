/*
 * Builds a RegexValidator from a list of rule regex attributes and a list of block regex
 * attributes. Uni mode reads the element's own children. Adv mode first finds the first rules
 * element anywhere below the element and reads that element's children.
 */
package ru.torteza.parser.factory.validator;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.field.text.RegexValidator;
import ru.torteza.input.model.field.text.Validator;

class RegexFactory extends BaseConcreteFactory {
    @Override
    public Validator createUni(Element element) throws ValidatorCreatingException {
        List<String> rl = new LinkedList<>();
        List<String> bl = new LinkedList<>();
        NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            // Only element children named rule or block contribute, each adding its regex
            // attribute in document order; for example, one rule and two block children give a
            // one-entry rule list and a two-entry block list.
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if ("rule".equals(n.getNodeName())) {
                    rl.add(getElement(nl, i).getAttribute("regex"));
                } else if ("block".equals(n.getNodeName())) {
                    bl.add(getElement(nl, i).getAttribute("regex"));
                }
            }
        }
        // An empty block list is passed on as null, while the rule list is passed as is even when
        // it is empty.
        if (bl.isEmpty()) {
            bl = null;
        }
        return new RegexValidator(rl, bl);
    }

    @Override
    public Validator createAdv(Element element) throws ValidatorCreatingException {
        List<String> rl = new LinkedList<>();
        List<String> bl = new LinkedList<>();
        // getElement searches all descendants, so it also finds a rules element nested deeper than
        // one level.
        Element rules = getElement(element, "rules");
        NodeList nl = rules.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if ("rule".equals(n.getNodeName())) {
                    rl.add(getElement(nl, i).getAttribute("regex"));
                } else if ("block".equals(n.getNodeName())) {
                    bl.add(getElement(nl, i).getAttribute("regex"));
                }
            }
        }
        if (bl.isEmpty()) {
            bl = null;
        }
        return new RegexValidator(rl, bl);
    }
}
