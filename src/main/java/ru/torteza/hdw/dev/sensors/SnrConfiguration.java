/*
 * Holds one sensor setup: whether it is enabled, the driver type name, the port and the options.
 * SnrSection builds it when parsing and reads it back when generating XML.
 */
package ru.torteza.hdw.dev.sensors;

import ru.torteza.io.Port;

public class SnrConfiguration 
{
	private boolean enable;
	private String driver;
	private Port port;
	private SensorOptions options;
	
	/**
	 * Leaves enable false and the driver, port and options null.
	 */
	public SnrConfiguration()
	{
		
	}
	
	public SnrConfiguration(String driver, Port port, SensorOptions options)
	{
		// This constructor always marks the configuration as enabled.
		this.enable = true;
		this.driver = driver;
		this.port = port;
		this.options = options;
	}
	
	public SnrConfiguration(boolean enable, String driver, Port port, SensorOptions options)
	{
		this.enable = enable;
		this.driver = driver;
		this.port = port;
		this.options = options;
	}

	public String getDriver() 
	{
		return driver;
	}

	public Port getPort() 
	{
		return port;
	}

	public SensorOptions getOptions() 
	{
		return options;
	}

	public boolean isEnable()
	{
		return enable;
	}

	@Override
	public String toString()
	{
		return "SnrConfiguration{" + "enable=" + enable + ", driver=" + driver + ", port=" + port + ", options=" + options + '}';
	}
}
