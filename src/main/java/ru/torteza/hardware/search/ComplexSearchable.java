/*
 * Pairs a loaded searchable with the description it was created for. After the pairs are sorted by
 * search order, the searcher can still report the matching description.
 */
package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;

class ComplexSearchable {
	private final Searchable searchable;
	private final DeviceDescription description;

	public ComplexSearchable(Searchable searchable,
			DeviceDescription description) {
		super();
		this.searchable = searchable;
		this.description = description;
	}

	public DeviceDescription getDescription() {
		return this.description;
	}

	public Searchable getSearchable() {
		return this.searchable;
	}
	
}
