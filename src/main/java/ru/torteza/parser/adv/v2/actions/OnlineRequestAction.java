/*
 * Builds a DefaultOnlineRequest from an online-request element. Only type "default" is accepted,
 * and the constructor receives function, the comma-split params, the nested action map, provider
 * and three integer attributes, each read with its own set of three numbers.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.Arrays;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.request.DefaultOnlineRequest;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "online-request")
public class OnlineRequestAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        // A missing type also fails here, because "default".equals(null) is false; the message
        // then ends with null.
        if(!"default".equals(getAttribute(element, "type"))) {
            throw new ParseException("Unknown type of online-request: "+getAttribute(element, "type"));
        }

        return new DefaultOnlineRequest(
                getAttribute(element, "function"),
                Arrays.asList(getNotNullAttribute(element, "params", "Params of online-request are not set").split(",")),
                ScenarioHelper.createActionMap(element, context),

                getShortAttribute(element, "provider"),
                getIntAttribute(element, "attempts", 1, 1, 5),
                getIntAttribute(element, "timeout", 30, 1, 30),
                getIntAttribute(element, "timeout-all", 60, 30, 120)
        );
    }
}
