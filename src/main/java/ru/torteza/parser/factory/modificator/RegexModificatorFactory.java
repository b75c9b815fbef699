/*
 * Builds a RegexModificator from rule elements, each carrying regex, target and value attributes.
 * The rules are added to a list in the order getElements returns them. createUni reads the rule
 * children of the modificator element, and createAdv reads them from its nested rules element.
 */
package ru.torteza.parser.factory.modificator;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.input.model.field.text.RegexModificator;
import ru.torteza.input.model.field.text.RegexModificatorRule;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

class RegexModificatorFactory extends BaseElementParser implements ConcreteModificatorFactory {

    @Override
    public Modificator createUni(Element modificatorEl) throws ParseException {
        List<RegexModificatorRule> replaceRules = new LinkedList<>();

        List<Element> rules = getElements(modificatorEl, "rule");
        for (Element ruleEl : rules) {
            String target = getAttribute(ruleEl, "target");
            String regex = getAttribute(ruleEl, "regex");
            String value = getAttribute(ruleEl, "value");
            // With no target attribute the regex also serves as the target. So <rule regex="a"
            // value="b"/> gives a rule with regex "a", target "a" and value "b".
            if (target == null) {
                target = regex;
            }
            // The constructor takes regex, target, value in that order, while the attributes are
            // read in a different order, so keep the arguments aligned.
            replaceRules.add(new RegexModificatorRule(regex, target, value));
        }

        return new RegexModificator(replaceRules);
    }

    @Override
    public Modificator createAdv(Element modificatorEl) throws ParseException {
        List<RegexModificatorRule> replaceRules = new LinkedList<>();

        // Same per-rule logic as createUni; the rules simply sit one level deeper.
        Element rulesEl = getElement(modificatorEl, "rules");
        List<Element> rules = getElements(rulesEl, "rule");
        for (Element ruleEl : rules) {
            String target = getAttribute(ruleEl, "target");
            String regex = getAttribute(ruleEl, "regex");
            String value = getAttribute(ruleEl, "value");
            if (target == null) {
                target = regex;
            }
            replaceRules.add(new RegexModificatorRule(regex, target, value));
        }

        return new RegexModificator(replaceRules);
    }
}
