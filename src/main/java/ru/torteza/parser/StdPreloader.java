package ru.torteza.parser;

import javax.xml.parsers.DocumentBuilderFactory;

import ru.torteza.parser.adv.v2.ScenarioParserW3C;

/**
 * Loads the XML parser and the scenario parsers' element registries ahead of the first form, so a
 * user does not wait for them on the first screen.
 */
public class StdPreloader implements XMLPreloader {

    @Override
    public void preload() {
        DocumentBuilderFactory.newInstance();
        ScenarioParserW3C.getScreensMap();
    }
}
