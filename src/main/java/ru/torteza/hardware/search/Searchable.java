package ru.torteza.hardware.search;

/**
 * Classes that implement this interface form a search for
 * specific device.
 */
public interface Searchable {

	/**
	 * Get serial searchable
	 * @return null, if this type of device searches by usb port.
	 */
	SerialSearchable getSerialSearchable();
	
	/**
	 * Get USBSearchable.
	 * 
	 * @return null, if this type of device searches by serial port.
	 */
    UsbSearchable getUsbSearchable();
	
	/**
	 * Get priority searching 
	 * @return integer
	 */
	int getSearchOrder();
}
