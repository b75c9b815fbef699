/*
 * Builds a JsValidator whose script is the element's whole text content; both modes read the same
 * layout.
 */
package ru.torteza.parser.factory.validator;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.JsValidator;
import ru.torteza.input.model.field.text.Validator;

class JsFactory extends BaseConcreteFactory {
    @Override
    public Validator createUni(Element element) throws ValidatorCreatingException {
        return createJsValidator(element);
    }

    @Override
    public Validator createAdv(Element element) throws ValidatorCreatingException {
        return createJsValidator(element);
    }

    private Validator createJsValidator(Element element) throws ValidatorCreatingException {
        // Any failure, including the missing-script check below and any error from the JsValidator
        // constructor, leaves as a ValidatorCreatingException with the original exception as its
        // cause.
        try {
            if (element == null || element.getTextContent() == null) {
                throw new ValidatorCreatingException("Script not exist");
            }

            String script = element.getTextContent();
            return new JsValidator(script, new ValidatorListener());
        } catch (Exception ex) {
            throw new ValidatorCreatingException(ex);
        }
    }

    /**
     * Receives script errors reported by JsValidator and prints their stack trace to standard
     * error.
     */
    private static final class ValidatorListener implements JsValidator.JsExceptionListener {
        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
