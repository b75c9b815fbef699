/*
 * Returns a new StdPreloader, typed as XMLPreloader, on every call.
 */
package ru.torteza.parser;

public class ParserFactory {
    
    private ParserFactory() {
    }
    
    public static XMLPreloader createPreloader() {
        return new StdPreloader();
    }
    
}
