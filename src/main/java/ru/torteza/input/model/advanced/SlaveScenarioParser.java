package ru.torteza.input.model.advanced;

import java.io.Serializable;
import java.util.Map;

/**
 * Reads the extra screens of a scenario, kept in its slave file, when they are first needed.
 */
public interface SlaveScenarioParser extends Serializable {

    Map<String, AdvancedScreenDescription> parse() throws SlaveScenarioException;
}
