package ru.torteza.parser.factory.validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.NegationValidator;
import ru.torteza.input.model.field.text.Validator;

/**
 * Delegates to ru.torteza.validators.<name>.Factory. That class needs a public no-arg
 * constructor and must implement ConcreteFactory.
 */
class CustomFactory extends BaseConcreteFactory {
    private static final Logger log = LoggerFactory.getLogger("pay");

    // Loads the factory class by the "name" attribute; any failure is logged and yields a NegationValidator
    @Override
    public Validator createUni(Element element) throws ValidatorCreatingException {
        Validator validator;
        try {
            ConcreteFactory cf = (ConcreteFactory) Class.forName("ru.torteza.validators."+getName(element)+".Factory").newInstance();
            validator = cf.createUni(element);
        } catch (Exception e) {
            log.warn("Cannot create custom validator: {}", e.toString());
            validator = new NegationValidator();
        }
        return validator;
    }

    @Override
    public Validator createAdv(Element element) throws ValidatorCreatingException {
        Validator validator;
        try {
            // Same lookup as createUni. Failures are also logged and end in a NegationValidator here.
            ConcreteFactory cf = (ConcreteFactory) Class.forName("ru.torteza.validators." + getName(element) + ".Factory").newInstance();
            validator = cf.createAdv(element);
        } catch (Exception e) {
            log.warn("Cannot create custom validator: {}", e.toString());
            validator = new NegationValidator();
        }
        return validator;
    }

    /**
     * A missing attribute reads as an empty string. The exception thrown here is caught by the
     * callers above, so it is also logged and yields a NegationValidator.
     */
    private String getName(Element element) throws ValidatorCreatingException {
        String name = element.getAttribute("name");
        if (name.isEmpty()) {
            throw new ValidatorCreatingException("Attribyte name is not found");
        }
        return name;
    }
}
