package ru.torteza.input.model.field;

/**
 * Kind of an input field; screens pick the view that shows it by this type.
 */
public enum FieldType {
    Letter, Numeric, Selector, CheckBox, Date, AutoComplete, DependentSelector, Table, Placeholder
}
