/*
 * Maps the "bill-disp" configuration section of a serial bill dispenser to and from a
 * CdmConfiguration. parce reads the enable flag, driver type, port and logical name from an
 * element and replaces the held configuration. generate writes the held configuration back through
 * the base class.
 */
package ru.torteza.hdw.dev.cashdisp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.torteza.config.SerialDeviceSection;
import ru.torteza.io.serial.SerialPort;

public class BdmSection extends SerialDeviceSection {
    /**
     * Null until parce runs, unless it is passed to the constructor.
     */
    private CdmConfiguration cc;

    public BdmSection() {
    }

    public BdmSection(CdmConfiguration value) {
        cc = value;
    }

    @Override
    public String getKey() {
        return "bill-disp";
    }

    @Override
    public Element generate(Document doc) {
        return generate(doc, cc);
    }

    @Override
    protected void generateOptions(Document document, Element element) {

    }

    @Override
    public void parce(Element element) {
        boolean enable = getEnable(element);
        String type = getDriver(element);
        SerialPort port = getSerialPort(element);
        readOptions(element);
        cc = new CdmConfiguration(enable, type, port, new CdmOptions());
        cc.setLogicalName(getLogicalName(element));
    }

    public CdmConfiguration getConfiguration() {
        return cc;
    }

}
