/*
 * Builds a MaskFilter from the element's mask attribute. The attribute is read with the DOM
 * getAttribute directly, so an absent attribute gives an empty string rather than null.
 */
package ru.torteza.parser.factory.filter;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Filter;
import ru.torteza.input.model.field.text.MaskFilter;
import ru.torteza.parser.ParseException;

class MaskFilterFactory implements ConcreteFilterFactory {

    @Override
    public Filter createUni(Element filterEl) throws ParseException {
        return new MaskFilter(filterEl.getAttribute("mask"));
    }

    /**
     * The advanced format carries the mask the same way, so this reuses createUni.
     */
    @Override
    public Filter createAdv(Element el) throws ParseException {
        return createUni(el);
    }
}
