/*
 * Lookup contract returning parser maps keyed by the name each parser is registered under.
 */
package ru.torteza.parser.uni.v2;

import java.util.Map;

interface ElementSearcherEngine
{
  public Map<String, FormElementParser> getAllFormElements();

  public Map<String, FormFieldParser> getAllFormFields();

  public Map<String, FormScreenParser> getAllFormScreens();
}
