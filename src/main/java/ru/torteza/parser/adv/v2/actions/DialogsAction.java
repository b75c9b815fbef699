/*
 * Builds a DialogAction from a dialog element, collecting message parameter keys, a required
 * action map, and the dialog's type, titles, message, timeout and default.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.dialog.DialogType;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "dialog")
public class DialogsAction extends ParseAction {

    @Override
    public ActionElement parse(final Element element, final ParserContext parserContext)
            throws ParseException {
        List<String> keys = new ArrayList<>();
        String params = element.getAttribute("mess-params");
        // DOM getAttribute returns "" for a missing attribute, so an absent mess-params leaves
        // keys empty. Otherwise entries are trimmed and blank ones dropped, so "a, ,b " gives
        // ["a", "b"].
        if (!params.isEmpty()) {
            String[] split = params.split(",");
            for (String key : split) {
                String trimKey = key.trim();
                if (!trimKey.isEmpty()) {
                    keys.add(trimKey);
                }
            }
        }
        final ActionMap actionMap = ScenarioHelper.createActionMap(element, parserContext);
        // A null result from createActionMap is treated as a missing actions section.
        if (actionMap == null) {
            throw new ParseException("Dialog. Section 'actions' not found");
        }
        // type must name a DialogType constant and timeout must be an integer; otherwise valueOf
        // or parseInt throws an unchecked exception rather than ParseException. The other
        // attributes read directly from the DOM become "" when absent.
        return new DialogAction(
            null,
            DialogType.valueOf(element.getAttribute("type")),
            element.getAttribute("title"),
            element.getAttribute("title-id"),
            getMessage(element),
            getAttribute(element, "message-id"),
            keys,
            Integer.parseInt(element.getAttribute("timeout")),
            element.getAttribute("default"),
            actionMap
        );
    }
}
