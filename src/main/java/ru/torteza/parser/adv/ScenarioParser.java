/*
 * Contract for turning scenario XML, given as a file or as a string, into a Scenario, with an
 * integer setting.
 */
package ru.torteza.parser.adv;

import java.io.File;
import java.io.Serializable;

import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.parser.ParseException;

public interface ScenarioParser extends Serializable {
    Scenario parse(File xmlFile) throws ParseException;

    Scenario parse(String xmlFile) throws ParseException;

    void setParams(int params);
}
