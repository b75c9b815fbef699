/*
 * Contract for the objects that supply name-keyed maps of screen parsers, field parsers and
 * actions to ParseElementSearcher.
 */
package ru.torteza.parser;

import java.util.Map;

import ru.torteza.parser.adv.v2.actions.ParseAction;
import ru.torteza.parser.adv.v2.fields.FieldParser;
import ru.torteza.parser.adv.v2.screens.ScreenParser;

/**
 * Common interface of engine searcher
 */
interface ParseElementSearcherEngine {

    Map<String, ScreenParser> getAllScreens();

    Map<String, FieldParser> getAllFields();

    Map<String, ParseAction> getAllActions();
}
