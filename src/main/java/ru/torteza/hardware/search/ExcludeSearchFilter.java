/*
 * Filter that refuses a device category on every port once a device of that category has been
 * found; the port name is ignored. Both methods are synchronized because search workers on several
 * threads can share one instance.
 */
package ru.torteza.hardware.search;

import java.util.HashSet;
import java.util.Set;

import ru.torteza.hardware.lookup.DeviceDescription;

/**
 * Excludes founded categories from search.
 */
public class ExcludeSearchFilter implements SearchFilter {
	private final Set<String> cs = new HashSet<String>();

	/* (non-Javadoc)
	 * @see ru.torteza.hardware.search.SearchFilter#isAllowed(ru.torteza.hardware.lookup.DeviceDescription, java.lang.String)
	 */
	@Override
	public synchronized boolean isAllowed(DeviceDescription dd, String port) {
		return !this.cs.contains(dd.getCategory());
	}

	/* (non-Javadoc)
	 * @see ru.torteza.hardware.search.SearchFilter#onFound(ru.torteza.hardware.lookup.DeviceDescription)
	 */
	@Override
	public synchronized void onFound(DeviceDescription dd) {
		this.cs.add(dd.getCategory());
	}
}
