/*
 * Builds an OpenUrl from an open-url element. The url is copied as is; encoding, target and method
 * fall back to UTF-8, SELF and GET when absent; and each child param element adds one id-to-from
 * entry to the parameter map.
 */
package ru.torteza.parser.adv.v2.actions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.MethodType;
import ru.torteza.input.model.advanced.OpenUrlTarget;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.OpenUrl;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "open-url")
public class OpenUrlAction extends ParseAction {

    @Override
    public ActionElement parse(Element element, ParserContext context) throws ParseException {

        OpenUrl openUrl = new OpenUrl();

        openUrl.setUrl(getAttribute(element, "url"));

        String encoding = getAttribute(element, "encoding");
        if (encoding == null) {
            encoding = "UTF-8";
        }
        openUrl.setEncoding(encoding);

        String target = getAttribute(element, "target");
        if (target != null) {
            // Upper-casing makes the match case-insensitive, so "self" finds SELF. An unknown name
            // makes Enum.valueOf throw IllegalArgumentException, which is not a ParseException and
            // passes straight out of parse.
            OpenUrlTarget openUrlTarget = OpenUrlTarget.valueOf(target.toUpperCase());
            openUrl.setTarget(openUrlTarget);
        } else {
            openUrl.setTarget(OpenUrlTarget.SELF);
        }

        String method = getAttribute(element, "method");
        if (method != null) {
            // The method uses the same lookup, so "get" maps to GET, and an unknown name throws
            // the same IllegalArgumentException.
            MethodType methodType = MethodType.valueOf(method.toUpperCase());
            openUrl.setMethodType(methodType);
        } else {
            openUrl.setMethodType(MethodType.GET);
        }

        Map<String, String> params = new HashMap<>();
        List<Element> elements = getElements(element, "param");
        for (Element elem : elements) {
            // Entries are keyed by id, so a repeated id keeps only the last from value: ids a→x
            // then a→y leave a→y.
            params.put(getAttribute(elem, "id"), getAttribute(elem, "from"));
        }
        openUrl.setParams(params);

        return openUrl;
    }
}
