/*
 * Builds a Redirect to the target attribute, and adds a comma-split parameter list when a params
 * attribute is present.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.Arrays;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Redirect;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name="redirect")
public class RedirectAction extends ParseAction{
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        Redirect redirect = new Redirect(getAttribute(element, "target"));
        String params = getAttribute(element, "params");
        // Without params, setParams is never called, so the Redirect keeps whatever it was
        // constructed with; "a,b" gives the fixed-size list [a, b].
        if(params != null)
            redirect.setParams(Arrays.asList(params.split(",")));

        return redirect;
    }
}
