/*
 * Callback through which a port searcher reports the device and parameters being tried.
 */
package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;

interface PortSearcherListener {
	void onProgres(DeviceDescription dd, String params);
}
