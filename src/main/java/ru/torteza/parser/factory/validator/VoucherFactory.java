/*
 * Creates a VoucherValidator for either mode and ignores the element's content entirely.
 */
package ru.torteza.parser.factory.validator;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Validator;
import ru.torteza.input.model.field.text.VoucherValidator;

/**
 * Implements ConcreteFactory without extending BaseConcreteFactory, and its methods declare no
 * checked exception.
 */
class VoucherFactory implements ConcreteFactory {
    @Override
    public Validator createUni(Element element) {
        return create(element);
    }

    @Override
    public Validator createAdv(Element element) {
        return create(element);
    }

    private Validator create(Element element) {
        return new VoucherValidator();
    }
}
