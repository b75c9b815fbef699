/*
 * Builds a CharPermissionFilter from the child elements of a filter element, turning each child
 * into a rule keyed by position. createUni and createAdv both go through filter, so both formats
 * give identical filters.
 */
package ru.torteza.parser.factory.filter;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.field.text.CharPermissionFilter;
import ru.torteza.input.model.field.text.Filter;
import ru.torteza.parser.ParseException;

public class CharPermissionFilterFactory implements ConcreteFilterFactory {

    private static final String ALLOW = "allow";

    @Override
    public Filter createUni(Element element) throws ParseException {
        return filter(element);
    }

    @Override
    public Filter createAdv(Element element) throws ParseException {
        return filter(element);
    }

    /**
     * Only direct children are walked, and text and comment nodes are skipped. The tag of each
     * child element decides the permission, and its pos and value attributes give the key and the
     * rule value. A later child with the same pos replaces an earlier one in the map. pos is read
     * with the DOM getAttribute, so a missing or non-numeric pos makes Integer.parseInt throw
     * NumberFormatException rather than ParseException. Example: <allow pos="3" value="A"/> gives
     * key 3 mapped to rule (1, "A").
     */
    public Filter filter(Element element) throws ParseException {
        Map<Integer, CharPermissionFilter.Rule> map = new HashMap<>();
        NodeList ruleNodes = element.getChildNodes();
        for (int i = 0; i < ruleNodes.getLength(); i++) {
            Node item = ruleNodes.item(i);
            if (item.getNodeType() == Element.ELEMENT_NODE) {
                Element ruleEl = (Element) item;
                String posAttr = ruleEl.getAttribute("pos");
                String valueAttr = ruleEl.getAttribute("value");
                // 1 for an "allow" rule, 0 for any other tag
                int permission = ALLOW.equals(ruleEl.getTagName()) ? 1 : 0;
                map.put(Integer.parseInt(posAttr), new CharPermissionFilter.Rule(permission, valueAttr));
            }
        }
        return new CharPermissionFilter(map);
    }
}
