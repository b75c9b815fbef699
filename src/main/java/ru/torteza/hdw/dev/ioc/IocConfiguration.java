/*
 * Serial device configuration for the I/O controller; adds only a text form of the enable flag,
 * the type and the port.
 */
package ru.torteza.hdw.dev.ioc;

import ru.torteza.hdw.base.SerialDevConfiguration;
import ru.torteza.io.serial.SerialPort;

public class IocConfiguration extends SerialDevConfiguration {

	public IocConfiguration( boolean enable, String type, SerialPort port ) {
		super(enable, type, port);
	}

	@Override
	public String toString() {
		return "IocConfiguration{" + "enable=" + isEnable() + "type=" + getType() + "port=" + getPort();
	}
	
	
	
}
