/*
 * Adds value handling to the identity texts: default, example and current value, a read-only flag,
 * and the hooks applied to input, namely filter, validator, modificator, separate view and data
 * formatters, keyboard and a fail regex. Filter, modificator and both formatters start as Void
 * objects, so they are non-null until a setter passes null; validator and keyboard start null.
 * Setting the validator also decides the inherited required flag. Jackson leaves null properties
 * out.
 */
package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.field.text.Filter;
import ru.torteza.input.model.field.text.Formatter;
import ru.torteza.input.model.field.text.Keyboard;
import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.input.model.field.text.Validator;
import ru.torteza.input.model.field.text.VoidFilter;
import ru.torteza.input.model.field.text.VoidFormatter;
import ru.torteza.input.model.field.text.VoidModificator;

/**
 * Базовый класс для примитивных полей ввода ( не контейнеров )
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class InputField extends IdentityField {

    /* ---------------  Value Section -------------- */
    protected String defaultValue;  //Значение по умолчанию. Что ввел пользователь,или что назначается как defaultValue
    protected String exampleValue;   //Фоновое значение

    protected boolean readOnly;

    protected String value;


    protected Filter filter = new VoidFilter();
    /**
     * Starts null, and the required flag is only touched once setValidator runs.
     */
    protected Validator validator;
    protected Modificator modificator = new VoidModificator();

    protected Formatter viewFormatter = new VoidFormatter();

    protected Formatter dataFormatter  = new VoidFormatter();

    protected Keyboard keyboard;

    protected String failRegex;


    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getExampleValue() {
        return exampleValue;
    }

    public void setExampleValue(String exampleValue) {
        this.exampleValue = exampleValue;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Validator getValidator() {
        return validator;
    }

    /**
     * validate is called here with an empty string, so the validator must cope with that input; a
     * null validator sets required to false. Example: a non-empty check returns false for an empty
     * string, so required becomes true.
     */
    public void setValidator(Validator validator) {
        this.validator = validator;
        // the field is required when the validator rejects an empty input
        this.required = validator != null && !validator.validate("");
    }

    public Modificator getModificator() {
        return modificator;
    }

    public void setModificator(Modificator modificator) {
        this.modificator = modificator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    public Formatter getDataFormatter() {
        return dataFormatter;
    }

    public void setDataFormatter(Formatter dataFormatter) {
        this.dataFormatter = dataFormatter;
    }

    public String getFailRegex() {
        return failRegex;
    }

    public void setFailRegex(String failRegex) {
        this.failRegex = failRegex;
    }

    public Formatter getViewFormatter() {
        return viewFormatter;
    }

    public void setViewFormatter(Formatter viewFormatter) {
        this.viewFormatter = viewFormatter;
    }

    /**
     * Sets view and data formatter to the same object, so a later setViewFormatter or
     * setDataFormatter changes only one of the two.
     */
    public void setFormatter(Formatter formatter){
        viewFormatter = formatter;
        dataFormatter = formatter;
    }

}
