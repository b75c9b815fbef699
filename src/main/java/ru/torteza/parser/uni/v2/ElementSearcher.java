/*
 * Static entry point that forwards every lookup to one engine, fixed in the static initializer as
 * a StaticElementSearcherEngine; changing that line changes the engine for all callers.
 */
package ru.torteza.parser.uni.v2;

import java.util.Map;

class ElementSearcher
{
  private static final ElementSearcherEngine IMPL;

  private ElementSearcher() {
  }

  public static Map<String, FormScreenParser> getAllFormScreens() {
    return IMPL.getAllFormScreens();
  }

  public static Map<String, FormFieldParser> getAllFormFields() {
    return IMPL.getAllFormFields();
  }

  public static Map<String, FormElementParser> getAllFormElements() {
    return IMPL.getAllFormElements();
  }

  static
  {
    IMPL = new StaticElementSearcherEngine();
  }
}
