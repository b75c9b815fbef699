/*
 * Builds a RegexFormatter from XML. It validates the padding character, then sets the default
 * mask, the padding, the by-step flag and a map from regex to mask value. createUni reads the
 * settings and rule elements straight from the formatter element. createAdv reads default, by-step
 * and the rules from a nested rules element, while padding comes from the formatter element in
 * both.
 */
package ru.torteza.parser.factory.formatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Formatter;
import ru.torteza.input.model.field.text.RegexFormatter;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

class RegexFormatterFactory extends BaseElementParser implements ConcreteFormarrerFactory {

    @Override
    public Formatter createUni(Element formatterEl) throws ParseException {
        // Padding is checked before anything is built, so a bad value fails early. "_" passes,
        // while "" or "ab" raise ParseException. An absent attribute skips both the check and
        // setPadding.
        String padding = getAttribute(formatterEl, "padding");
        if (padding != null && padding.length() != 1) {
            throw new ParseException("Padding must consist of 1 character");
        }

        List<Element> ruleElms;
        Map<String, String> map = new HashMap<>();

        RegexFormatter formatter = new RegexFormatter();
        formatter.setDefaultMask(getAttribute(formatterEl, "default"));
        if (padding != null) {
            formatter.setPadding(padding.charAt(0));
        }
        // Boolean.valueOf yields true only for "true" in any letter case; an absent attribute or
        // any other value gives false.
        formatter.setByStep(Boolean.valueOf(getAttribute(formatterEl, "by-step")));

        ruleElms = getElements(formatterEl, "rule");
        for (Element ruleEl : ruleElms) {
            // The map is keyed by regex, so a repeated regex keeps only the last rule's value. A
            // HashMap also does not keep the document order of the rules.
            map.put(getAttribute(ruleEl, "regex"), getAttribute(ruleEl, "value"));
        }

        formatter.setMasks(map);

        return formatter;
    }

    @Override
    public Formatter createAdv(Element formatterEl) throws ParseException {
        String padding = getAttribute(formatterEl, "padding");
        if (padding != null && padding.length() != 1) {
            throw new ParseException("Padding must consist of 1 character");
        }

        List<Element> ruleElms;
        Map<String, String> map = new HashMap<>();

        RegexFormatter formatter = new RegexFormatter();
        if (padding != null) {
            formatter.setPadding(padding.charAt(0));
        }

        Element rulesEl = getElement(formatterEl, "rules");
        // In this format default and by-step live on the rules child, not on the formatter
        // element.
        formatter.setDefaultMask(getAttribute(rulesEl, "default"));
        formatter.setByStep(Boolean.valueOf(getAttribute(rulesEl, "by-step")));

        ruleElms = getElements(rulesEl, "rule");
        for (Element ruleEl : ruleElms) {
            map.put(getAttribute(ruleEl, "regex"), getAttribute(ruleEl, "value"));
        }

        formatter.setMasks(map);

        return formatter;
    }

}
