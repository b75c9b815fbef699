/*
 * Turns a card-module-task element into an ExecuteCardModuleTask. The operation attribute picks a
 * CardOperation by name, the eject attribute becomes a boolean, and the nested action map is
 * attached after construction.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.cardmodule.CardOperation;
import ru.torteza.input.model.advanced.actions.cardmodule.ExecuteCardModuleTask;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name="card-module-task")
public class ExecuteCardModuleTaskAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String operation = getAttribute(element, "operation");
        // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing eject
        // attribute or a value such as "yes" means false.
        String needReject = getAttribute(element, "eject");

        ExecuteCardModuleTask readCardTrack = new ExecuteCardModuleTask(
                CardOperation.getOperationByName(operation),
                Boolean.parseBoolean(needReject));
        readCardTrack.setActionMap(ScenarioHelper.createActionMap(element, context));
        return readCardTrack;
    }
}
