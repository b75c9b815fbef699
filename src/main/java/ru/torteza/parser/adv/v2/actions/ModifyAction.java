/*
 * Builds a Modify action from two InputElement descriptions read off the same element. Attributes
 * prefixed t- describe the target and those prefixed v- describe the value, while src-key, flags
 * and flags-action are set on the Modify itself.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Modify;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "modify")
public class ModifyAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        // The target reads key, key title, original value, value and value title but no title ids.
        // Only the value side reads v-key-title-id and v-value-title-id, so t-key-title-id or
        // t-value-title-id attributes have no effect.
        InputElement targetIe = new InputElement();
        targetIe.setKey(getAttribute(element, "t-key"));
        targetIe.setKeyTitle(getAttribute(element, "t-key-title"));
        targetIe.setOriginalValue(getAttribute(element, "t-original-value"));
        targetIe.setValue(getAttribute(element, "t-value"));
        targetIe.setValueTitle(getAttribute(element, "t-value-title"));

        InputElement valueIe = new InputElement();
        valueIe.setKey(getAttribute(element, "v-key"));
        valueIe.setKeyTitle(getAttribute(element, "v-key-title"));
        valueIe.setKeyTitleId(getAttribute(element, "v-key-title-id"));
        valueIe.setOriginalValue(getAttribute(element, "v-original-value"));
        valueIe.setValue(getAttribute(element, "v-value"));
        valueIe.setValueTitle(getAttribute(element, "v-value-title"));
        valueIe.setValueTitleId(getAttribute(element, "v-value-title-id"));


        Modify modify = new Modify();
        modify.setSrcKey(getAttribute(element, "src-key"));
        modify.setTarget(targetIe);
        modify.setValue(valueIe);
        // Flags come from getFlags, while flags-action is stored as the raw attribute string.
        modify.setFlags(getFlags(element));
        modify.setFlagAction(getAttribute(element, "flags-action"));

        return modify;
    }
}
