/*
 * Reads and writes the hardware/sensor configuration element as XML. parce reads the active,
 * driver and port attributes into a new SnrConfiguration, and generate writes that configuration
 * back as an element with the same attribute names. The port attribute can hold a serial port with
 * its line settings, or a bare name typed through PortScanner.
 */
package ru.torteza.hdw.dev.sensors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ru.torteza.config.BaseSection;
import ru.torteza.config.ParceException;
import ru.torteza.io.Port;
import ru.torteza.io.PortScanner;
import ru.torteza.io.PortType;
import ru.torteza.io.parallel.ParallelPort;
import ru.torteza.io.serial.DataBits;
import ru.torteza.io.serial.Parity;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.serial.StopBits;
import ru.torteza.io.usb.UsbPort;

public class SnrSection extends BaseSection
{
	/**
	 * Stays null after the no-argument constructor until parce is called.
	 */
	private SnrConfiguration conf;
	
	public SnrSection()
	{
		
	}
	
	public SnrSection(SnrConfiguration conf)
	{
		if (conf == null)
			throw new NullPointerException("SensorConfiguration is null");
		this.conf = conf;
	}

	@Override
	public String getGroup() 
	{
		return "hardware";
	}

	@Override
	public String getKey() 
	{
		return "sensor";
	}

	@Override
	public void parce(Element elem) throws ParceException 
	{
		boolean enable = getEnable(elem);
		String driver  = getDriver(elem);
		Port port      = getPort(elem);
		// Each parse replaces the previous configuration and attaches a fresh, empty
		// SensorOptions.
		conf = new SnrConfiguration(enable, driver, port, new SensorOptions());
	}

	protected String getDriver(Element elem)
	{
		// DOM returns an empty string for a missing attribute, so an absent driver becomes ""
		// rather than null.
		return elem.getAttribute("driver");
	}
	
	protected boolean getEnable(Element elem)
	{
		// True is passed as the default for the active attribute.
		return readBoolean(elem.getAttribute("active"), true);
	}
	
	@Override
	public Node generate(Document doc) 
	{		
		Element elem;
		if (conf != null)
		{
			elem = doc.createElement(getKey());
			elem.setAttribute("active", Boolean.toString(conf.isEnable()));
			elem.setAttribute("driver", conf.getDriver());
			// The port attribute is omitted when there is no port, which getPort reads back as
			// null.
			if (conf.getPort() != null)
				elem.setAttribute("port", conf.getPort().asStr());
		}
		else
			elem = null;
		// Returns null when no configuration has been set or parsed.
		return elem;
	}
	
	public SnrConfiguration getConfiguration()
	{
		return conf;
	}

	protected Port getPort(Element elem) throws ParceException
	{
		Port  result;
		String port = elem.getAttribute("port");
		// An absent or empty port attribute means no port.
		if (port.isEmpty())
			result = null;
		// serial port given as name:baudrate,databits,stopbits,parity
		else if (port.toLowerCase().matches("[a-z0-9/]+:\\d+,\\d,\\d,(none|odd|even|mark|space)"))
		{
			String[] halves = port.split(":");
			String[] settings = halves[1].split(",");
			
			// The name before the colon must also be recognised as a serial port, or parsing
			// fails.
			if (!(PortScanner.suggestType(halves[0])==PortType.SerialPort))
				throw new ParceException("Wrong port type, needs serial "+halves[0]);
			
			result = new SerialPort(halves[0], new SerialParams(
					Integer.parseInt(settings[0]), 
					DataBits.value(settings[1]),
					StopBits.value(settings[2]), 
					Parity.valueOf(settings[3].substring(0, 1).toUpperCase() + settings[3].substring(1).toLowerCase())
			));
		}
		else
		{
			PortType type = PortScanner.suggestType(port);
			// Any name not typed as parallel, including unrecognised ones, becomes a UsbPort.
			result = (type == PortType.ParallelPort) ? new ParallelPort(port) : new UsbPort(port);
		}
		return result;
	}
}
