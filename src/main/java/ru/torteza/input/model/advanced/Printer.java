package ru.torteza.input.model.advanced;

import java.util.Map;

/**
 * Receipt printer of the print step: prints the named template with the scenario data.
 */
public interface Printer {

    void printCustom(String templateName, Map<String, Object> data);
}
