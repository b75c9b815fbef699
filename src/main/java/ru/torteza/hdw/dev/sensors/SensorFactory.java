/*
 * Builds sensor drivers and descriptors from a type string by turning it into lowercase package
 * and resource names. createDriver checks its arguments, picks a construction path from the port's
 * type and instantiates the driver class by reflection. It passes the concrete port, the options
 * and the logger to a matching constructor. createDescriptor reads a bundled properties file for
 * the same type and turns its features value into a SensorDescriptor.
 */
package ru.torteza.hdw.dev.sensors;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

import ru.torteza.hdw.CreatingException;
import ru.torteza.hdw.utils.PropHelper;
import ru.torteza.io.Port;
import ru.torteza.io.parallel.ParallelPort;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.usb.UsbPort;

public class SensorFactory 
{
	public static SensorDriver createDriver(String type, Port port, SensorOptions options, Logger log)
			throws CreatingException
	{
		// Each missing argument is reported as a CreatingException rather than as a null-pointer
		// error.
		if (type == null)
			throw new CreatingException("Type is not set");
		if (log == null)
			throw new CreatingException("Logger is not set");
		if (options == null)
			throw new CreatingException("Options is not set");
		if (port == null)
			throw new CreatingException("Port is not set");
		try
		{
			SensorDriver driver;
			switch (port.getType())
			{
				case SerialPort:
					driver = createSerialDriver(type, (SerialPort) port, options, log);
					break;
				case UsbPort:
					driver = createUsbDriver(type, (UsbPort) port, options, log);
					break;
				// Every port type other than serial and USB takes the parallel path and is cast to
				// ParallelPort.
				default:
					driver = createLptDriver(type, (ParallelPort) port, options, log);
					break;
			}
			return driver;
		}
		catch (Exception ex)
		{
			// Any failure from class lookup, constructor lookup, instantiation or the cast reaches
			// the caller as a CreatingException.
			throw new CreatingException(ex);
		}
	}
	
	public static SensorDescriptor createDescriptor(String type) throws CreatingException
	{
		if (type == null)
			throw new NullPointerException("Type is not set");
		InputStream is = null;
		// The type is lowercased into a resource path. For example, "ABC" reads
		// /ru/torteza/hardware/snr/abc/params.properties.
		try 
		{
			is = SensorFactory.class.getResourceAsStream("/ru/torteza/hardware/snr/" + type.toLowerCase() + "/params.properties");
			if (is == null)
				throw new CreatingException("Properties " + type + " is not found");
			Properties prop = new Properties();
			prop.load(is);
			// The integer under key "features" becomes the descriptor's bit mask.
			int features = PropHelper.readIntParam(prop, "features");
			return new SensorDescriptor(features);
		}
		catch (IOException ex) 
		{
			throw new CreatingException(ex);
		}
		finally
		{
			if (is != null)
			{
				try 
				{
					is.close();
				} 
				catch (IOException ex) 
				{
					// NOP	
				}
			}
		}
	}

	private static SensorDriver createSerialDriver(String type, SerialPort port, SensorOptions options, Logger log)
			throws Exception
	{
		// "ABC" maps to ru.torteza.hardware.snr.abc.driver.Driver. It needs a public constructor
		// taking (SerialPort, SensorOptions, Logger).
		String className = "ru.torteza.hardware.snr." + type.toLowerCase() + ".driver.Driver";
		Class<?> clazz = Class.forName(className);
		return (SensorDriver) clazz.getConstructor(SerialPort.class, SensorOptions.class, Logger.class)
				.newInstance(port, options, log);
	}
	
	private static SensorDriver createUsbDriver(String type, UsbPort port, SensorOptions options, Logger log)
			throws Exception
	{
		// Same naming scheme as the serial path, but the constructor must take a UsbPort first.
		String className = "ru.torteza.hardware.snr." + type.toLowerCase() + ".driver.Driver";
		Class<?> clazz   = Class.forName(className);
		return (SensorDriver) clazz.getConstructor(UsbPort.class, SensorOptions.class, Logger.class)
				.newInstance(port, options, log);
	}

	private static SensorDriver createLptDriver(String type, ParallelPort port, SensorOptions options, Logger log)
			throws Exception
	{
		// Here the driver class must declare a constructor taking a ParallelPort first.
		String className = "ru.torteza.hardware.snr." + type.toLowerCase() + ".driver.Driver";
		Class<?> clazz = Class.forName(className);
		return (SensorDriver) clazz.getConstructor(ParallelPort.class, SensorOptions.class, Logger.class)
				.newInstance(port, options, log);
	}
}
