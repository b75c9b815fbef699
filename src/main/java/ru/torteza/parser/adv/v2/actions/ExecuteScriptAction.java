/*
 * Builds an ExecuteScript from an execute-script element, passing it the script name, the
 * comma-split params attribute and the nested action map.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.script.ExecuteScript;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name="execute-script")
public class ExecuteScriptAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        String scriptName = getAttribute(element, "script");
        String params = getAttribute(element, "params");
        List<String> paramsList;
        // A missing or empty params gives an empty ArrayList, while "a,b" gives the fixed-size
        // list [a, b]. Items are not trimmed, so "a, b" keeps the leading space on the second
        // item.
        if((params == null)||(params.isEmpty())){
            paramsList = new ArrayList<String>();
        }else{
            paramsList = Arrays.asList(params.split(","));
        }
        return new ExecuteScript(scriptName, paramsList, ScenarioHelper.createActionMap(element, context));
    }
}
