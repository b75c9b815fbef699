/*
 * Base for all screen parsers. parse first calls the subclass's _parse for the type-specific
 * description, then fills in attributes common to every screen: type, id, titles, decor, sound,
 * barcode scanner, field sequence and event rules. It wraps the result with an action map and a
 * navigation map in an AdvancedScreenDescription. Because the common step runs second, its values
 * replace any of the same properties set in _parse.
 */
package ru.torteza.parser.adv.v2.screens;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.AdvancedScreenDescription;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.simple.Goto;
import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.screen.Event;
import ru.torteza.input.model.screen.EventRule;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;
import ru.torteza.parser.factory.BarcodeFactory;

public abstract class ScreenParser extends BaseElementParser {
    /**
     * The code below writes the literal "/" instead of this constant when it splits the type.
     */
    public static final String DECOR_SEPARATOR = "/";

    public ScreenParser() {
    }

    public AdvancedScreenDescription parse(Element element, ParserContext ctx) throws ParseException {
        return this.createDefaultDescription(this._parse(element), element, ctx);
    }

    private AdvancedScreenDescription createDefaultDescription(ScreenDescription sd, Element element, ParserContext ctx) throws ParseException {
        // The type is lower-cased before it is stored and before decor is taken from it.
        String type = getAttribute(element, "type").toLowerCase();
        sd.setType(type);
        sd.setId(getAttribute(element, "id"));
        // The DOM getAttribute returns "" for an absent attribute, so subtitle and decor are never
        // null here; the getDecor().isEmpty() test relies on this.
        sd.setSubtitle(element.getAttribute("subtitle"));
        sd.setTitleId(getAttribute(element, "title-id"));
        sd.setTitleAttr(getAttribute(element, "title-attr"));
        sd.setDecor(element.getAttribute("decor"));
        sd.setTitle(getAttribute(element, "title"));
        sd.setSound(getAttribute(element, "sound"));
        // Example: type "confirm/dark/x" has its first slash at index 7, so start is 8, end is 12
        // and decor becomes "dark". For "confirm/dark", end falls back to the length. A type with
        // no slash gives start 0, so decor stays empty.
        int start = type.indexOf("/") + 1;
        // Without an explicit decor attribute, the decor is taken from the type after the first separator
        if (sd.getDecor().isEmpty() && start > 0) {
            int end = type.indexOf("/", start);
            if (end < 0) {
                end = type.length();
            }

            String decor = type.substring(start, end);
            sd.setDecor(decor);
        }

        sd.setBarcodeScanner(BarcodeFactory.createScanner(element));
        ActionMap am = ScenarioHelper.createActionMap(element, ctx);
        ActionMap navi = this.createNavigationMap(element, ctx);
        sd.setSequence(this.createFieldSequence(element));
        sd.setEventRules(this.getEventRules(element));
        return new AdvancedScreenDescription(sd, am, navi);
    }

    /**
     * Returns null when there is no "events" section and an empty list when the section holds no
     * event. An event missing its type or action, or with any type other than CARD_STATE_INSIDE,
     * makes the whole parse fail.
     */
    private List<EventRule> getEventRules(Element element) throws ParseException {
        Element eventsSection = getElement(element, "events");
        List<EventRule> eventRules = null;
        if (eventsSection != null) {
            eventRules = new ArrayList();
            List<Element> events = getElements(eventsSection, "event");

            for (Element event : events) {
                String type = getAttribute(event, "type");
                String action = getAttribute(event, "action");
                if (type != null && !type.isEmpty() && action != null && !action.isEmpty()) {
                    if (!"CARD_STATE_INSIDE".equals(type)) {
                        throw new ParseException("Wrong event type: " + type);
                    }

                    Event ev = new Event(0);
                    eventRules.add(new EventRule(ev, action));
                } else {
                    throw new ParseException("Event type or action is wrong: " + type + "," + action);
                }
            }
        }

        return eventRules;
    }

    /**
     * Returns null when there is no "navigation" section or when it holds no actions. Plain
     * "action" entries come before "goto-action" entries in the list, each group in document
     * order.
     */
    private ActionMap createNavigationMap(Element element, ParserContext ctx) throws ParseException {
        Element navigationSection = getElement(element, "navigation");
        if (navigationSection == null) {
            return null;
        } else {
            List<Action> list = new ArrayList();
            List<Element> elements = getElements(navigationSection, "action");
            if (!elements.isEmpty()) {

                for (Element el : elements) {
                    String type = getAttribute(el, "type").toLowerCase();
                    // Titles of plain actions are trimmed and literal "\n" pairs become line
                    // breaks; goto-action titles are taken as read.
                    String title = getAttribute(el, "title").trim().replace("\\n", "\n");
                    String titleId = getAttribute(el, "title-id");
                    // Only a case-insensitive "true" marks the action as current; any other value
                    // counts as false.
                    boolean current = "true".equalsIgnoreCase(getAttribute(el, "current"));
                    Action act = new Action();
                    act.setType(type);
                    act.setTitle(title);
                    act.setCurent(current);
                    act.setTitleId(titleId);
                    act.setSequence(ScenarioHelper.createActionSequence(el, ctx));
                    list.add(act);
                }
            }

            List<Element> gotoElements = getElements(navigationSection, "goto-action");
            if (!gotoElements.isEmpty()) {

                for (Element el : gotoElements) {
                    String type = getAttribute(el, "type").toLowerCase();
                    String title = getAttribute(el, "title");
                    String target = getAttribute(el, "target");
                    String titleId = getAttribute(el, "title-id");
                    Action act = new Action(type, title, titleId);
                    List<ActionElement> result = new ArrayList();
                    // A goto-action's sequence is always one Goto to its "target".
                    result.add(new Goto(target));
                    act.setSequence(result);
                    list.add(act);
                }
            }

            return list.isEmpty() ? null : new ActionMap(list);
        }
    }

    /**
     * Returns null when the element has no "fields" section. It is protected so a subclass can
     * build its sequence differently.
     */
    protected FieldSequence createFieldSequence(Element element) throws ParseException {
        Element fieldsSection = getElement(element, "fields");
        return fieldsSection == null ? null : new FieldSequence(ScenarioHelper.getFieldList(fieldsSection));
    }

    protected abstract ScreenDescription _parse(Element element) throws ParseException;
}
