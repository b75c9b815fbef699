/*
 * Base for serial-only device searchables. It rejects a null port before the subclass search runs,
 * and it decides from a port name and a bit mask whether that kind of port may be searched. It
 * also builds a device description from a classpath properties resource, with a fallback when none
 * is read. getSerialSearchable returns the object itself, while the inherited getUsbSearchable
 * returns null.
 */
package ru.torteza.hardware.search;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Logger;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;

public abstract class BaseSearchable extends SimpleSerialSearchable implements
		SerialSearchable {
	protected Logger log = Logger.getLogger("silent");

	protected static final SerialParams[] NO_SERIAL_PARAMS = new SerialParams[] {};
	/**
	 * Bit flags for canSearch(port, mask), combined with OR; for example, CAN_SEARCH_ON_SERIAL |
	 * CAN_SEARCH_ON_ACM is 5.
	 */
	protected static final int CAN_SEARCH_ON_SERIAL = 1;
	protected static final int CAN_SEARCH_ON_USB2COM = 2;
	protected static final int CAN_SEARCH_ON_ACM = 4;

	@Override
	public final DeviceDescription search(SerialPort port) throws NotFoundException{
		// A null port is reported as not found instead of being passed to _search.
		if (port == null)
			throw new NotFoundException("Bad params");
		return this._search(port);
	}

	@Override
	public boolean canSearch(SerialPort port) {
		return true;
	}

	/**
	 * With mask 5, "/dev/ttyUSB0" gives 5 & 2 = 0, so false, and "/dev/ttyACM1" gives 5 & 4 = 4,
	 * so true. A null port or name gives false, and names matching no listed prefix stay allowed.
	 */
	protected boolean canSearch(SerialPort port, int mask) {
		if (port == null || port.getName() == null)
			return false;
		boolean res = true;
		String name = port.getName();
		// Windows ports are always allowed
		if (name.startsWith("COM")) {
			;
		} else if (name.startsWith("/dev/ttyUSB")) {
			//USB->COM
			res &= ((mask & CAN_SEARCH_ON_USB2COM) != 0);
		} else if (name.startsWith("/dev/ttyACM")) {
			res &= ((mask & CAN_SEARCH_ON_ACM) != 0);
		} else if (name.startsWith("/dev/ttyS") || name.startsWith("/dev/ttyD") || name.startsWith("/dev/ttyF")) {
			res &= ((mask & CAN_SEARCH_ON_SERIAL) != 0);
		}
		return res;
	}
	
	protected abstract DeviceDescription _search(SerialPort port)throws NotFoundException;
	
	/**
	 * True when the class ru.torteza.hardware.<cat>.<dtype>.driver.Driver can be loaded. The
	 * loaded class itself is not used.
	 */
	protected boolean isDriverExist(String cat, String dtype){
		boolean z = false;
		Class<?> dc;
		try {
			dc = Class.forName("ru.torteza.hardware." + cat + "." + dtype+ ".driver.Driver");
			z = true;
		} catch (ClassNotFoundException e) {}
		return z;
	}

	protected DeviceDescription createDescriptor(String cat, String dtype){
		InputStream is = null;
		DeviceDescription description = null;
		try {
			is = BaseSearchable.class.getResourceAsStream("/ru/torteza/hardware/" + cat +"/" + dtype + "/desc");			
			if (is != null){
				 Properties prop = new Properties();
				 prop.load(is);
				 description = new DeviceDescription(cat, dtype, prop.getProperty("name"), prop.getProperty("description"));
			}
		} catch (IOException e) {
		} finally {
			if (is != null)
				try {is.close();} catch (IOException e) {}
		}
		if (description == null){
			// The fallback uses the type, upper-cased in English, as the name and an empty
			// description; for example, type "abc" gives the name "ABC".
			description = new DeviceDescription(cat, dtype, dtype.toUpperCase(Locale.ENGLISH), "");
		}
		return description;
	}
	
	@Override
	public SerialSearchable getSerialSearchable() {
		return this;
	}	
}
