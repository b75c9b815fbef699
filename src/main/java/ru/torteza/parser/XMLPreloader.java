/*
 * Contract for a component that loads XML content ahead of use in one call.
 */
package ru.torteza.parser;

public interface XMLPreloader {

    void preload();
}
