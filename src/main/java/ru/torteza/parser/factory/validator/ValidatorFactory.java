/*
 * Turns a validator XML element into a Validator, choosing the builder from its type attribute.
 * createUni and createAdv send the same types to the matching concrete factory in the matching
 * mode. The and, or and custom factories may call back into these methods for child elements, so a
 * nested tree is built recursively. Types that need no configuration are built directly by
 * getGenericValidator, the same way in both modes.
 */
package ru.torteza.parser.factory.validator;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.CbcValidator;
import ru.torteza.input.model.field.text.EmptyValidator;
import ru.torteza.input.model.field.text.IbanIso7064Validator;
import ru.torteza.input.model.field.text.LuhnValidator;
import ru.torteza.input.model.field.text.Mod11Validator;
import ru.torteza.input.model.field.text.Mod11v2Validator;
import ru.torteza.input.model.field.text.Validator;
import ru.torteza.input.model.field.text.VoucherValidator;
import ru.torteza.parser.BaseElementParser;

public class ValidatorFactory extends BaseElementParser {
    /**
     * Values of the type attribute; matching is case-sensitive, so a value such as Regex is not
     * recognised.
     */
    public static final String RANGE = "range";
    public static final String REGEX = "regex";
    public static final String OR = "or";
    public static final String AND = "and";
    public static final String LUHN = "luhn";
    public static final String CBC = "cbc";
    public static final String IBAN = "ibaniso7064";
    public static final String MOD11 = "mod11";
    public static final String MOD11v2 = "mod11v2";
    public static final String JS = "js";
    public static final String CUSTOM = "custom";
    public static final String VOUCHER = "voucher";
    public static final String EMPTY = "empty";

    public static Validator createUni(Element element) throws ValidatorCreatingException {
        String type = getValidatorType(element);
        // A null type is handled as regex, and a fresh factory instance is created on each call.
        if (type == null || REGEX.equals(type)) {
            return new RegexFactory().createUni(element);
        } else if (RANGE.equals(type)) {
            return new RangeFactory().createUni(element);
        } else if (OR.equals(type)) {
            return new OrFactory().createUni(element);
        } else if (AND.equals(type)) {
            return new AndFactory().createUni(element);
        } else if (JS.equals(type)) {
            return new JsFactory().createUni(element);
        } else if (CUSTOM.equals(type)) {
            return new CustomFactory().createUni(element);
        } else {
            // Any other type, for example luhn, goes to getGenericValidator, which does not look
            // at the element.
            return getGenericValidator(type);
        }
    }

    public static Validator createAdv(Element element) throws ValidatorCreatingException {
        String type = getValidatorType(element);
        // Same dispatch as createUni, but each factory builds from its adv layout, and the range
        // type succeeds only here.
        if (type == null || REGEX.equals(type)) {
            return new RegexFactory().createAdv(element);
        } else if (RANGE.equals(type)) {
            return new RangeFactory().createAdv(element);
        } else if (OR.equals(type)) {
            return new OrFactory().createAdv(element);
        } else if (AND.equals(type)) {
            return new AndFactory().createAdv(element);
        } else if (JS.equals(type)) {
            return new JsFactory().createAdv(element);
        } else if (CUSTOM.equals(type)) {
            return new CustomFactory().createAdv(element);
        } else {
            return getGenericValidator(type);
        }
    }

    /**
     * Maps each configuration-free type to a new validator instance; for example, mod11v2 yields a
     * Mod11v2Validator, while an unrecognised value such as md5 throws with the message Unknown
     * validator type: md5.
     */
    private static Validator getGenericValidator(String type) throws ValidatorCreatingException {
        Validator validator;
        if (EMPTY.equals(type)) {
            validator = new EmptyValidator();
        } else if (CBC.equals(type)) {
            validator = new CbcValidator();
        } else if (LUHN.equals(type)) {
            validator = new LuhnValidator();
        } else if (IBAN.equals(type)) {
            validator = new IbanIso7064Validator();
        } else if (MOD11.equals(type)) {
            validator = new Mod11Validator();
        } else if (MOD11v2.equals(type)) {
            validator = new Mod11v2Validator();
        } else if (VOUCHER.equals(type)) {
            validator = new VoucherValidator();
        } else {
            throw new ValidatorCreatingException("Unknown validator type: " + type);
        }
        return validator;
    }

    /**
     * A null element is rejected here, so the concrete factories reached through this dispatch
     * never receive a null element.
     */
    private static String getValidatorType(Element element) throws ValidatorCreatingException {
        if (element == null) {
            throw new ValidatorCreatingException("Validator is not set");
        }
        return getAttribute(element, "type");
    }
}
