/*
 * Holds three fixed registries that map XML tag names to screen parsers, element parsers and field
 * parsers. They are filled once in the constructor and returned as read-only views.
 */
package ru.torteza.parser.uni.v2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One parser instance per tag is created for each engine and handed to every caller, so any state
 * kept in a parser would be shared across parses.
 */
class StaticElementSearcherEngine implements ElementSearcherEngine  {
	
	private final Map<String, FormScreenParser> screens ; 
	private final Map<String, FormElementParser> elements;
	private final Map<String, FormFieldParser> fields;
	
	public StaticElementSearcherEngine(){
		Map<String, 
		FormScreenParser> s = new HashMap<>();
		s.put("info-field", new InfoScreen());
		s.put("text-selector", new TextSelectorScreen());
		s.put("commission-confirm", new CommisionConfirmScreen());
		s.put("text-field", new TextScreen());
		s.put("numeric-field", new NumericScreen());
		s.put("popup-field", new PopupScreen());
		s.put("row", new RowScreen());
		s.put("group-field", new GroupScreen());
		s.put("image-selector", new ImageSelectorScreen());
		s.put("table-field", new TableScreen());
		// The getters return these unmodifiable views, so callers cannot add or replace parsers;
		// put calls through them throw UnsupportedOperationException.
		screens = Collections.unmodifiableMap(s);
		
		Map<String, 
		FormElementParser> e = new HashMap<>();
		e.put("set-field", new SetScreen());
		elements = Collections.unmodifiableMap(e);
		
		Map<String, 
		FormFieldParser> f = new HashMap<>();
		f.put("checkbox-field", new CheckBoxFieldParser());
		f.put("text-selector", new SelectorFieldParser());
		f.put("text-field", new TextFieldParser());
		f.put("numeric-field", new NumericFieldParser());
		f.put("autocomplete-field", new AutocompleteFieldParser());
		f.put("placeholder", new PlaceholderParser());
		f.put("row", new RowFieldParser());
		f.put("date-field", new DateFieldParser());
		fields = Collections.unmodifiableMap(f);
		
	}

	@Override
	public Map<String, FormScreenParser> getAllFormScreens(){
		return screens;
	}

	@Override
	public Map<String, FormFieldParser> getAllFormFields(){
		return fields;
	}

	@Override
	public Map<String, FormElementParser> getAllFormElements(){
		return elements;
	}

}
