package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;

/**
 * Interface for serial and usb ports filtering in the search process.
 */
public interface SearchFilter {
	/**
	 * Returns flag for using device category by port
	 * @param dd Device description<p> 
	 * dd.getCategory()<p>
	 * dd.getType()<p>
	 * @param port Port name on which the search is made.
	 * @return true if device is allowed.
	 */
	boolean isAllowed(DeviceDescription dd, String port);

	/**Call when device is found.
	 * @param dd Device description<p> 
	 * */
	void onFound(DeviceDescription dd);
}
