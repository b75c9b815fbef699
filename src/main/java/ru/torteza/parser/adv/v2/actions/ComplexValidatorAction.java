/*
 * Builds one of five ComplexValidator subtypes from a complex-validator element, chosen by its
 * type attribute: bank-account, local-capacity, capacity, block or purchase-validator. Each branch
 * copies its own attributes and then attaches an ActionMap that ScenarioHelper builds from the
 * same element and context, so each validator carries its nested actions. An absent or
 * unrecognised type aborts with ParseException.
 */
package ru.torteza.parser.adv.v2.actions;

import org.w3c.dom.Element;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.validator.BankAccountValidator;
import ru.torteza.input.model.advanced.actions.validator.BlockValidator;
import ru.torteza.input.model.advanced.actions.validator.CapacityValidator;
import ru.torteza.input.model.advanced.actions.validator.ComplexValidator;
import ru.torteza.input.model.advanced.actions.validator.LocalCapacityValidator;
import ru.torteza.input.model.advanced.actions.validator.PurchaseValidator;
import ru.torteza.parser.ActionAnnotation;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.ScenarioHelper;
import ru.torteza.parser.adv.v2.ParserContext;

@ActionAnnotation(name = "complex-validator")
public class ComplexValidatorAction extends ParseAction {

    @Override
    public ActionElement parse(final Element element, final ParserContext context)
            throws ParseException {
        ComplexValidator validator;
        final String type = getAttribute(element, "type");
        // Each comparison calls equals on the constant, so a null type matches no branch and
        // reaches the error, whose message then reads "Unknown validator's type : null". Matching
        // is case-sensitive.
        if ("bank-account".equals(type)) {
            BankAccountValidator validator1 = new BankAccountValidator();
            validator = validator1;
            validator1.setBikKey(getAttribute(element, "bik-key"));
            validator1.setAccountKey(getAttribute(element, "account-key"));
            validator1.setBankKey(getAttribute(element, "bank-key"));

            validator1.setActionMap(ScenarioHelper.createActionMap(element, context));
        } else if ("local-capacity".equals(type)) {
            LocalCapacityValidator lcv = new LocalCapacityValidator();
            lcv.setAccountKey(getAttribute(element, "account-key"));
            lcv.setFunction(getAttribute(element, "function"));
            lcv.setActionMap(ScenarioHelper.createActionMap(element, context));
            validator = lcv;
        } else if ("capacity".equals(type)) {
            CapacityValidator cv = new CapacityValidator();
            cv.setNumber(getAttribute(element, "number"));
            cv.setActionMap(ScenarioHelper.createActionMap(element, context));
            validator = cv;
        } else if ("block".equals(type)) {
            BlockValidator bv = new BlockValidator();
            // The block validator reads its account key from the key attribute, not from
            // account-key as the bank-account and local-capacity branches do.
            bv.setAccountKey(getAttribute(element, "key"));
            bv.setFunction(getAttribute(element, "function"));
            bv.setActionMap(ScenarioHelper.createActionMap(element, context));
            validator = bv;
        } else if ("purchase-validator".equals(type)) {
            PurchaseValidator pv = new PurchaseValidator();
            pv.setSumElement(getAttribute(element, "sum"));
            // Boolean.valueOf yields true only for "true" in any letter case; an absent check-min
            // gives false.
            pv.setMinValidate(Boolean.valueOf(getAttribute(element, "check-min")));
            pv.setActionMap(ScenarioHelper.createActionMap(element, context));
            validator = pv;
        } else {
            throw new ParseException("Unknown validator's type : " + type);
        }
        return validator;
    }
}
