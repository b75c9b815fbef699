/*
 * Static entry point for the parser lookup maps: every call is forwarded to one
 * StaticParseElementSearcher created when the class loads. The methods are synchronized on the
 * class, so only one lookup runs at a time.
 */
package ru.torteza.parser;

import java.util.Map;

import ru.torteza.parser.adv.v2.actions.ParseAction;
import ru.torteza.parser.adv.v2.fields.FieldParser;
import ru.torteza.parser.adv.v2.screens.ScreenParser;

/**
 * Designed for search all parsers
 * 
 */
public class ParseElementSearcher {

    private static final ParseElementSearcherEngine IMPL;

    static {
        IMPL = new StaticParseElementSearcher();
    }

    private ParseElementSearcher() {
    }

    public static synchronized Map<String, ScreenParser> getAllScreens() {
        return IMPL.getAllScreens();
    }

    public static synchronized Map<String, FieldParser> getAllFields() {
        return IMPL.getAllFields();
    }

    public static synchronized Map<String, ParseAction> getAllActions() {
        return IMPL.getAllActions();
    }
}
