/*
 * Parses a "str" element into a Str action. The action is described by a "format" attribute or,
 * when that is absent, by an "operation" attribute of exactly three space-separated tokens. Result
 * key, result title and flags are copied in both cases.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.Str;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "str")
public class StrAction extends ParseAction {
    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {
        Str str = new Str();
        String attrFormat = getAttribute(element, "format");
        if (attrFormat != null)
            str.setFormat(attrFormat);
        else {
            // For example, "a + b" gives arg1 "a", operation "+" and arg2 "b". A double space
            // creates an empty token, so "a  + b" splits into four parts and is rejected.
            String[] tmp = getNotNullAttribute(element, "operation", "Description of the operation 'str' not found").split(" ");
            if (tmp.length != 3)
                throw new ParseException("Description of the operation 'str' not correct");
            str.setArg1(tmp[0]);
            str.setArg2(tmp[2]);
            str.setOperation(tmp[1]);
        }
        str.setResultKey(getAttribute(element, "result-key"));
        str.setResultTitle(getAttribute(element, "result-title"));
        str.setFlags(getFlags(element));

        return str;
    }
}
