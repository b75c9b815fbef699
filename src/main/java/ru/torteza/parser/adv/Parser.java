/*
 * Static entry point to scenario parsing: every call goes to one shared W3C-based ScenarioParser,
 * so a value passed to setParams applies to all later parses.
 */
package ru.torteza.parser.adv;

import java.io.File;

import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.v2.ScenarioParserW3C;

public class Parser {

    private final static ScenarioParser advParser = new ScenarioParserW3C();

    /**
     * Private constructor keeps this a static-only utility.
     */
    private Parser() {

    }

    public static void setParams(int params) {
        advParser.setParams(params);
    }

    public static Scenario parse(File file) throws ParseException {
        return advParser.parse(file);
    }

    public static Scenario parse(String xmlFile) throws ParseException {

        return advParser.parse(xmlFile);
    }

}
