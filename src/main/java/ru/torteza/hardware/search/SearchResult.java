package ru.torteza.hardware.search;

import java.util.LinkedList;
import java.util.List;

/**
 * Result and search
 */
public class SearchResult {
	/**
	 * List of devices of type ConnectedDevice
	 */
	private final List<ConnectedDevice> devices = new LinkedList<ConnectedDevice>();
	/**
	 * List of devices of type UsbConnectedDevice
	 */
	private final List<UsbConnectedDevice>  usbDevices = new LinkedList<UsbConnectedDevice>();
	/**
	 * Elapsed search time in milliseconds, set by DeviceSearcher.
	 */
	private long timeout;

	/**
	 * Returns the live list, not a copy; result objects append to it directly.
	 */
	public List<ConnectedDevice> getDevices() {
		return this.devices;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<UsbConnectedDevice> getUsbDevices() {
		return usbDevices;
	}

	/**
	 * Search time
	 * @return
	 */
	public long getTimeout() {
		return this.timeout;
	}

	/**
	 * Set search time
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public String toString() {
		return "SearchResult{" + "devices=" + devices + ", usbDevices=" + usbDevices + ", timeout=" + timeout + '}';
	}
}
