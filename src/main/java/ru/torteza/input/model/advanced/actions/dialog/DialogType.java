package ru.torteza.input.model.advanced.actions.dialog;

/**
 * Kind of a scenario dialog; the dialog element's type attribute names a constant exactly.
 */
public enum DialogType {
    Error, Warning, Info, Question
}
