/*
 * Builds an I/O controller driver by reflection from a type name, a serial port and a logger. The
 * driver class must have a public constructor that takes exactly a SerialPort and a Logger. Every
 * failure, whether a null type or logger, a missing class or a constructor that throws, comes out
 * as a CreatingException.
 */
package ru.torteza.hdw.dev.ioc;

import org.apache.log4j.Logger;

import ru.torteza.hdw.CreatingException;
import ru.torteza.io.serial.SerialPort;

public class IOControllerFactory {
	
	public static IOControllerDriver createDriver( String type, SerialPort port, Logger log ) 
			throws CreatingException {
		if( type == null )
			throw new CreatingException("Type is not set");
		if( log == null )
			throw new CreatingException("Logger is not set");
		// The type picks the driver class by name: type "ABC" loads
		// ru.torteza.hardware.ioc.abc.driver.Driver.
		String pkg = "ru.torteza.hardware.ioc." + type.toLowerCase() + ".driver.Driver" ;
		try {
			Class<?> cl = Class.forName( pkg );
			IOControllerDriver cr = (IOControllerDriver)cl
			.getConstructor( SerialPort.class, Logger.class )
			.newInstance( port, log );
			return cr;
		}
		catch( ClassNotFoundException ex ){
			throw new CreatingException( ex );
		}
		catch( Exception ex ){
			throw new CreatingException( ex );
		}
	}


}
