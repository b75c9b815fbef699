package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;

/**
 * The interface for reporting progress through the search process: a type device
 * at the port parameter search.
 */
public interface SearchListener {
	/**
	 * As the port search.
	 * @param port
	 */
	void onBegin(String port);
		
	/**
	 * Search progress.
	 * @param port
	 * @param dd
	 * @param params
	 */
	void onProgress(String port, DeviceDescription dd, String params);
	
	
	/**
	 * Search result.
	 * @param port
	 * @param cd
	 */
	void onResult(String port, ConnectedDevice cd);
	
	/**
	 * 
	 * Search result.
	 * 
	 * @param port
	 * @param cd
	 */
	void onResult(String port, UsbConnectedDevice cd);
}
