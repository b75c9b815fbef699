/*
 * Command-line demo that parses a universal form and a scenario, from the built-in strings or from
 * files named in the arguments. It prints every field of every form screen and the first field of
 * the scenario's begin screen. It then checks the value against the first form field found and
 * against that scenario field, printing a verdict only for input fields.
 */
package ru.torteza.parser;

import java.io.File;

import ru.torteza.input.model.advanced.AdvancedScreenDescription;
import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InputField;
import ru.torteza.input.model.form.Form;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.parser.adv.Parser;
import ru.torteza.parser.uni.v2.FormParserW3C;

/**
 * Example of the engine: parses a universal form and an advanced scenario, lists their screens and
 * fields, and checks a value against the rule of each one's first field.
 * <p>
 * Arguments: value [forms-file service-id scenario-file]; without files the samples below are used.
 */
public final class Example {

    /**
     * Form 100 with a phone field whose rule wants a 9 followed by nine digits, so the default
     * value 9123456789 matches, and a tariff selector.
     */
    static final String FORM = "<forms><form service-id='100'>"
            + "<text-field name='id1' message='Phone number' max-len='10' keyboard='digital'>"
            + "<verify><rule regex='9\\d{9}'/></verify></text-field>"
            + "<text-selector name='id2' message='Tariff'><item text='Basic' value='1' sum='100'/></text-selector>"
            + "</form></forms>";
    /**
     * Scenario whose begin screen 'enter' holds a Luhn-checked account field. For the default
     * value 9123456789 the Luhn sum is 9+7+7+3+5+8+3+4+1+9 = 56, which is not a multiple of 10.
     */
    static final String SCENARIO = "<scenario begin='enter'><screen id='enter' type='numeric' title='Account'><fields>"
            + "<text-field id='account' title='Account number' max-len='10' keyboard='digital'>"
            + "<validator type='luhn'/></text-field></fields>"
            + "<actions><action type='next'><goto target='pay'/></action></actions></screen></scenario>";

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // With no arguments the value suits the sample form's phone rule.
        String value = args.length > 0 ? args[0] : "9123456789";
        // Files are read only when all four arguments are given; with two or three arguments the
        // extra ones are ignored and the samples are parsed. The resource folder is null in both
        // cases.
        Form form = args.length > 3 ? new FormParserW3C().getForm(new File(args[1]), args[2], null)
                : new FormParserW3C().getForm(FORM, "100", null);
        // Uses the same four-argument condition as the form, so the form and the scenario both
        // come either from files or from the samples.
        Scenario scenario = args.length > 3 ? Parser.parse(new File(args[3])) : Parser.parse(SCENARIO);

        IdentityField formField = null;
        for (ScreenDescription sd : form.getScreenSequence().getScreens()) {
            for (IdentityField field : sd.getSequence().getFields()) {
                System.out.println("form screen " + sd.getType() + ": field " + field.getId() + " (" + field.getType() + ")");
                // Keeps the first field of the first screen that has any, in screen order, while
                // still printing every field.
                formField = formField == null ? field : formField;
            }
        }
        // Looks up the begin screen by the id in the scenario's begin attribute and takes the
        // first field of that screen's sequence.
        AdvancedScreenDescription begin = scenario.getScreenById(scenario.getBegin());
        IdentityField scenarioField = begin.getDescription().getSequence().getFields().get(0);
        System.out.println("scenario begins with screen " + scenario.getBegin() + ": field " + scenarioField.getId()
                + " (" + scenarioField.getType() + ")");
        // formField stays null when the form has no fields, and check then prints nothing because
        // instanceof is false for null.
        check(formField, value);
        check(scenarioField, value);
    }

    private static void check(IdentityField field, String value) {
        // Only an InputField carries the validator read here, so any other kind of field produces
        // no output.
        if (field instanceof InputField) {
            boolean valid = ((InputField) field).getValidator().validate(value);
            System.out.println(field.getId() + ": '" + value + "' is " + (valid ? "valid" : "not valid"));
        }
    }
}
