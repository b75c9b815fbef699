/*
 * Builds a NumericRangeValidator from range elements; only the adv mode is supported, and the uni
 * mode always throws.
 */
package ru.torteza.parser.factory.validator;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.field.numeric.Range;
import ru.torteza.input.model.field.text.NumericRangeValidator;
import ru.torteza.input.model.field.text.Validator;

class RangeFactory extends BaseConcreteFactory {
    @Override
    public Validator createUni(Element element) throws ValidatorCreatingException {
        throw new ValidatorCreatingException("Not supported yet.");
    }

    @Override
    public Validator createAdv(Element element) throws ValidatorCreatingException {
        // Matches range elements at any depth, in document order; if there are none, the list is
        // empty.
        NodeList nl = element.getElementsByTagName("range");
        List<Range> ranges = new LinkedList<>();
        for (int i = 0; i < nl.getLength(); i++) {
            Element el = (Element) nl.item(i);
            // For example, begin="10" end="99.5" yields Range(10.0, 99.5); an absent or
            // non-numeric bound makes parseFloat throw a NumberFormatException, which is not
            // wrapped.
            ranges.add(new Range(Float.parseFloat(el.getAttribute("begin")),
                    Float.parseFloat(el.getAttribute("end"))));
        }
        return new NumericRangeValidator(ranges);
    }
}
