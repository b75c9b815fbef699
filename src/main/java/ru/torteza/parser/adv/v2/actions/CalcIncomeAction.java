/*
 * Builds a CalcIncome action from a calc-income element, passing the from, result-key and
 * result-title attributes through unchanged.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.Rounding;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.simple.CalcIncome;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "calc-income")
public class CalcIncomeAction extends ParseAction {

    @Override
    public ActionElement parse(final Element element, final ParserContext context)
            throws ParseException {
        final String from = getAttribute(element, "from");
        final String key = getAttribute(element, "result-key");
        final String title = getAttribute(element, "result-title");

        final String roundingStr = getAttribute(element, "rounding");

        // rounding must match a Rounding constant name exactly, or valueOf throws
        // IllegalArgumentException; when the attribute is absent it defaults to Rounding.NONE.
        final Rounding rounding = roundingStr != null ? Rounding.valueOf(roundingStr) : Rounding.NONE;

        return new CalcIncome(from, key, title, rounding);
    }
}
