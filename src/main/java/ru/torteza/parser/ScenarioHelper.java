/*
 * Turns DOM elements of a scenario document into action and field models. Action lists come from
 * an "actions" child: each "action" element gets a sequence from createActionSequence, which hands
 * every child element to the ParseAction registered under its tag in ScenarioParserW3C, and each
 * "goto-action" becomes a one-step Goto sequence. getFieldList does the same with the registered
 * FieldParser map. An element name with no registered parser raises a ParseException, which stops
 * the whole parse.
 */
package ru.torteza.parser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.simple.Goto;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.parser.adv.v2.ParserContext;
import ru.torteza.parser.adv.v2.ScenarioParserW3C;
import ru.torteza.parser.adv.v2.actions.ParseAction;
import ru.torteza.parser.adv.v2.fields.FieldParser;

/**
 * Here placed all parsing with apply
 * 
 */
public final class ScenarioHelper {

    private ScenarioHelper() {
    }

    public static ActionMap createActionMap(Element element, ParserContext context) throws ParseException {
        // Stays null when there is no actions section or it holds neither action nor goto-action
        // elements, so callers get null rather than an empty map.
        ActionMap map = null;
        Element actionSection = ParserHelper.getElement(element, "actions");
        if (actionSection != null) {
            List<Element> actionElements = ParserHelper.getElements(actionSection, "action");
            List<Element> gotoElements = ParserHelper.getElements(actionSection, "goto-action");
            if (!actionElements.isEmpty() || !gotoElements.isEmpty()) {
                List<Action> list = new ArrayList<Action>();
                // Plain actions are added before all goto actions, whatever their order in the
                // document.
                for (Element el : actionElements) {
                    String type = ParserHelper.getAttribute(el, "type").toLowerCase();
                    String title = ParserHelper.getAttribute(el, "title");
                    String titleId = ParserHelper.getAttribute(el, "title-id");
                    Action act = new Action(type, title, titleId);
                    act.setSequence(createActionSequence(el, context));
                    list.add(act);
                }
                for (Element el : gotoElements) {
                    // The type is lower-cased for both kinds, so "Next" and "next" give the same
                    // type.
                    String type = ParserHelper.getAttribute(el, "type").toLowerCase();
                    String title = ParserHelper.getAttribute(el, "title");
                    String target = ParserHelper.getAttribute(el, "target");
                    String titleId = ParserHelper.getAttribute(el, "title-id");
                    Action act = new Action(type, title, titleId);
                    List<ActionElement> result = new ArrayList<ActionElement>();
                    // A goto action carries only a jump to its target attribute; its child
                    // elements are not read.
                    result.add(new Goto(target));
                    act.setSequence(result);
                    list.add(act);
                }
                map = new ActionMap(list);
            }
        }
        return map;
    }

    public static List<ActionElement> createActionSequence(Element actionSection, ParserContext context) throws ParseException {
        List<Element> childElements = ParserHelper.getChildElements(actionSection);
        List<ActionElement> result = new ArrayList<ActionElement>();
        for (Element item : childElements) {
            // Lookup uses the exact tag name; the first unknown child aborts the whole sequence.
            ParseAction type = ScenarioParserW3C.getActionsMap().get(item.getNodeName());
            if (type == null) {
                throw new ParseException("Unknown type of item: " + item.getNodeName());
            }
            result.add(type.parse(item, context));
        }
        return result;
    }

    public static List<IdentityField> getFieldList(Element element) throws ParseException {
        List<IdentityField> result = new ArrayList<IdentityField>();
        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            // Text, comment and other non-element nodes between fields are skipped.
            if (item.getNodeType() == Node.ELEMENT_NODE) {
                FieldParser type = ScenarioParserW3C.getFieldsMap().get(item.getNodeName());
                if (type == null) {
                    throw new ParseException("Unknown item type: " + item.getNodeName());
                }
                // One parser may yield several fields, and all of them are appended in order.
                result.addAll(type.parse((Element) item));
            }
        }
        return result;
    }
}
