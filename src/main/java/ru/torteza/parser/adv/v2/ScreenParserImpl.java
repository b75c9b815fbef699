/*
 * Loads the screens of a slave scenario lazily, by reparsing a sibling file with the same parser
 * that built the master Scenario. The slave path is the master's absolute path with every ".xml"
 * replaced by "_slave.xml", so "flow.xml.gz" becomes "flow_slave.xml.gz". If there is no master
 * file, or it no longer exists, parse returns an empty map. A parse failure becomes a
 * SlaveScenarioException with a fixed message.
 */
package ru.torteza.parser.adv.v2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.advanced.AdvancedScreenDescription;
import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.advanced.SlaveScenarioException;
import ru.torteza.input.model.advanced.SlaveScenarioParser;
import ru.torteza.parser.ParseException;
import ru.torteza.parser.adv.ScenarioParser;

class ScreenParserImpl implements SlaveScenarioParser {
    public static final long serialVersionUID = 0L;
    private final File file;
    private final ScenarioParser parser;

    public ScreenParserImpl(ScenarioParser parser, File file) {
        this.file = file;
        this.parser = parser;
    }

    @Override
    public Map<String, AdvancedScreenDescription> parse() throws SlaveScenarioException {
        Map<String, AdvancedScreenDescription> screens;
        if (file != null && file.exists()) {
            try {
                Scenario scenario = parser.parse(new File(file.getAbsolutePath().
                        replace(".xml", "_slave.xml")));
                screens = scenario.getScreens();
            } catch (ParseException e) {
                throw new SlaveScenarioException("Slave scenario parsing error");
            }
        } else {
            screens = new HashMap<>();
        }
        return screens;
    }
}
