/*
 * Maps the "coin-disp" configuration section of a serial coin dispenser to and from a
 * CdmConfiguration, the same type the bill section uses. Each parce call builds a new
 * configuration with a fresh CdmOptions, and generate serializes whatever configuration is held.
 */
package ru.torteza.hdw.dev.cashdisp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.torteza.config.SerialDeviceSection;
import ru.torteza.io.serial.SerialPort;

public class CdmSection extends  SerialDeviceSection {
    /**
     * Null when created by the no-argument constructor, so calling generate before parce passes
     * null to the base class.
     */
    private CdmConfiguration cc;
    public CdmSection() {
    }

    public CdmSection(CdmConfiguration value) {
        cc = value;
    }

    @Override
    public String getKey() {
        return "coin-disp";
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
