/*
 * Configuration section under the key io-controller. It reads an XML element into an
 * IocConfiguration and writes that configuration back out.
 */
package ru.torteza.hdw.dev.ioc;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ru.torteza.config.ParceException;
import ru.torteza.config.SerialDeviceSection;
import ru.torteza.io.serial.SerialPort;

public class IocSection extends SerialDeviceSection {

	private IocConfiguration iocConf; 

	public IocSection(){}
	
	public IocSection( IocConfiguration iocConf ) {
		this.iocConf = iocConf;
	}
	
	public IocConfiguration getConfiguration() {
		return iocConf;
	}
	
	@Override
	protected void generateOptions(Document dcmnt, Element elmnt) {
	}

	@Override
	public String getKey() {
		return "io-controller";
	}

	@Override
	public void parce(Element element) throws ParceException {
		// Builds a new configuration from the enable flag, driver type, serial port and logical
		// name read from the element, replacing any earlier one.
		boolean enable = getEnable(element);
        String type = getDriver(element);
        SerialPort port = getSerialPort(element);
        
        iocConf = new IocConfiguration( enable, type, port );
        iocConf.setLogicalName(getLogicalName(element));
	}

	@Override
	public Node generate(Document dcmnt) {
		// Delegates to the shared serial device writer with the held configuration, which is null
		// when the section was made with the no-argument constructor and not yet parsed.
		return generate( dcmnt, iocConf  );
	}

}
