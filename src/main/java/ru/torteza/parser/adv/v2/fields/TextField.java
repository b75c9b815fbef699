/*
 * Builds one text input model from a "text-field" element. prefillField runs first because the id
 * it sets is needed by getMaxLen and by the validator check, and both of these also read the
 * shared scenario parameters. A factory builds each of the validator, modificator, formatter,
 * filter and data formatter from an optional child element, and the void filter and modificator
 * are the defaults.
 */
package ru.torteza.parser.adv.v2.fields;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.input.model.field.text.Validator;
import ru.torteza.input.model.field.text.VoidFilter;
import ru.torteza.input.model.field.text.VoidModificator;
import ru.torteza.parser.FieldAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ScenarioParserW3C;
import ru.torteza.parser.factory.KeyboardFactory;
import ru.torteza.parser.factory.filter.FilterFactory;
import ru.torteza.parser.factory.formatter.FormatterFactory;
import ru.torteza.parser.factory.modificator.ModificatorFactory;
import ru.torteza.parser.factory.validator.ValidatorCreatingException;
import ru.torteza.parser.factory.validator.ValidatorFactory;

@FieldAnnotation(name = "text-field")
public class TextField extends FieldParser {

    @Override
    public List<? extends IdentityField> parse(Element field) throws ParseException {
        ru.torteza.input.model.field.text.TextField tf = new ru.torteza.input.model.field.text.TextField();

        prefillField(tf, field);

        tf.setFlags(getFlags(field));
        tf.setDefaultValue(getAttribute(field, "default"));
        tf.setExampleValue(getAttribute(field, "example"));
        tf.setErrorMessage(getErrorMessage(field));
        tf.setPrefix(getAttribute(field, "prefix"));
        tf.setPostfix(getAttribute(field, "postfix"));
        tf.setMaxLength(getMaxLen(field, tf.getId(), ScenarioParserW3C.getParams()));
        tf.setKeyboard(KeyboardFactory.createAdv(field));
        // Boolean.parseBoolean accepts only "true" in any case, so secure and read-only default to
        // false.
        tf.setSecure(Boolean.parseBoolean(getAttribute(field, "secure")));
        tf.setReadOnly(Boolean.parseBoolean(getAttribute(field, "read-only")));

        tf.setFailRegex(getAttribute(field, "fail-regex"));

        tf.setExist(getExist(field));
        // The void filter stays only when there is no "filter" child; otherwise it is replaced
        // further down.
        tf.setFilter(new VoidFilter());
        Element fmtEl = getElement(field, "formatter");
        Element filterEl = getElement(field, "filter");
        Element dataFmtEl = getElement(field, "data-formatter");

        tf.setValidator(getValidator(field, tf.getId()));

        Element modifSection = getElement(field, "modificator");
        Modificator modificator = ModificatorFactory.createAdv(modifSection);
        // A null from the factory falls back to the void modificator, so the field always has one.
        if (modificator != null) {
            tf.setModificator(modificator);
        } else {
            tf.setModificator(new VoidModificator());
        }

        if (fmtEl != null) {
            // The formatter and data formatter are left unset, with no default, when their
            // elements are absent.
            tf.setFormatter(FormatterFactory.createAdv(fmtEl));
        }

        if (filterEl != null) {
            tf.setFilter(FilterFactory.createAdv(filterEl));
        }

        if (dataFmtEl != null) {
            tf.setDataFormatter(FormatterFactory.createAdv(dataFmtEl));
        }

        return Collections.singletonList(tf);
    }

    /**
     * Finds the "validator" child, builds it through ValidatorFactory and passes it to
     * checkValidator with the field name and the shared scenario parameters, returning what that
     * check returns. A ValidatorCreatingException becomes a ParseException that keeps the cause.
     */
    private Validator getValidator(Element element, String name) throws ParseException {
        try {
            Element verify = getElement(element, "validator");
            Validator validator = ValidatorFactory.createAdv(verify);
            return checkValidator(validator, name, ScenarioParserW3C.getParams());
        } catch (ValidatorCreatingException ex) {
            throw new ParseException(ex);
        }
    }
}
