package ru.torteza.hardware.search;

import java.util.Locale;

/**
 * This class is used to load the classes that implement Searchable interface.
 */
public class SearchableFactory {
	private SearchableFactory() {
	}

	/**
	 * This method loads the object of type Searchable
	 * 
	 * @param cathegory
	 *            The name of category("mb", "fr" ...).
	 * @param type
	 *            Type of device.
	 * @return Searchable
	 */
	public static Searchable create(String cathegory, String type) {
		// Loads ru.torteza.hardware.<category>.<type>.search.Searchable, with both names
		// lower-cased in Locale.ENGLISH. Returns null for null arguments, a missing class, or any
		// failure to create or cast it.
		Searchable searchable = null;
		String pkg;
		if (type == null || cathegory == null)
			return null;
		pkg = "ru.torteza.hardware." + cathegory.toLowerCase(Locale.ENGLISH) + "."
				+ type.toLowerCase(Locale.ENGLISH) + ".search." + "Searchable";

		try {
			Class<?> cl = Class.forName(pkg);
			// Requires an accessible no-argument constructor.
			searchable = (Searchable) cl.newInstance();
		} catch (ClassNotFoundException e) {
		} catch (Exception e) {
		}
		return searchable;
	}

}
