/*
 * Combines several search filters into one that allows a device on a port only when every one of
 * them allows it. It also passes each found notice on to all of them.
 */
package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;

/**
 * Agregation logical AND of SearchFilter.
 */
public class AndSearchFilter implements SearchFilter {
	private SearchFilter[] filters;

	public AndSearchFilter(SearchFilter... filters) {
		if (filters == null)
			throw new NullPointerException("Filters");
		for(SearchFilter sf : filters) {
			if (sf == null)
				throw new NullPointerException("Filters*");
		}
		this.filters = filters;
	}

	@Override
	public boolean isAllowed(DeviceDescription dd, String port) {
		boolean z = false;
		// Stops at the first filter that refuses. An empty filter array allows everything, and
		// each filter gets onFound in array order.
		for(SearchFilter sf : this.filters){
			if (sf.isAllowed(dd, port) == false){
				return false;
			}
		}
		z = true;
		return z;
	}

	@Override
	public void onFound(DeviceDescription dd) {
		for(SearchFilter sf : this.filters){
			sf.onFound(dd);
		}
	}
	
}
