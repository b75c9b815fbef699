/*
 * Base for serial device sections stored in the hardware group. generate turns a
 * SerialDevConfiguration into an element named by the subclass key. The element carries driver,
 * port, optional logical-name and enable attributes, and then the subclass appends its own
 * options. The protected getters read those attributes back during a subclass's parce.
 */
package ru.torteza.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.torteza.hdw.base.SerialDevConfiguration;
import ru.torteza.io.serial.DataBits;
import ru.torteza.io.serial.Parity;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.serial.StopBits;

public abstract class SerialDeviceSection extends BaseSection {

    public static final String ENABLE = "active";
    public static final String PORT = "port";
    public static final String DRIVER = "driver";
    public static final String LOGICAL_NAME = "logical-name";

    @Override
    public String getGroup() {
        return "hardware";
    }

    public final Element generate(Document doc, SerialDevConfiguration sdc) {
        if (sdc == null) {
            return null;
        }
        Element element = doc.createElement(getKey());
        // The enable flag is written only when false, and getEnable reads a missing attribute as
        // true, so the two sides agree.
        if (!sdc.isEnable()) {
            element.setAttribute(ENABLE, Boolean.toString(sdc.isEnable()));
        }
        element.setAttribute(DRIVER, sdc.getType());
        element.setAttribute(PORT, formatSerial(sdc.getPort()));
        if (sdc.getLogicalName() != null) {
            element.setAttribute(LOGICAL_NAME, sdc.getLogicalName());
        }
        generateOptions(doc, element);
        return element;
    }

    protected abstract void generateOptions(Document doc, Element element);

    /**
     * Produces name:speed,dataBits,stopBits,parity, the form getSerialPort parses. A null port
     * gives an empty string, which getSerialPort turns back into null.
     */
    protected String formatSerial(SerialPort port) {
        return port != null
                ? (port.getName() + ":" + port.getParams().getSpeed() + ","
                + port.getParams().getDataBits().getCode() + "," + port.getParams().getStopBits().getName() + ","
                + port.getParams().getParity())
                : "";
    }

    protected String getDriver(Element element) {
        return element.getAttribute(DRIVER);
    }

    protected String getLogicalName(Element element) {
        return element.hasAttribute(LOGICAL_NAME) ? element.getAttribute(LOGICAL_NAME) : null;
    }

    protected boolean getEnable(Element element) {
        return readBoolean(element.getAttribute(ENABLE), true);
    }

    protected SerialPort getSerialPort(Element element) {
        SerialPort serialPort;
        String port = element.getAttribute(PORT);
        // Any text not in this form, including an empty attribute, yields null. Matching is
        // case-insensitive, but the split uses the original text. For example,
        // "COM1:9600,8,1.5,even" gives name "COM1", speed 9600 and the parts "8", "1.5" and
        // "even".
        if (!port.toLowerCase().matches("[a-z0-9/_-]+:\\d+,\\d,\\d(\\.5)?,(none|odd|even|mark|space)")) {
            serialPort = null;
        } else {
            String[] paths = port.split(":");
            String[] pr = paths[1].split(",");
            serialPort = new SerialPort(paths[0],
                    new SerialParams(Integer.parseInt(pr[0]),
                            DataBits.value(pr[1]),
                            StopBits.value(pr[2]),
                            parseParity(pr[3])));
        }
        return serialPort;
    }

    /**
     * Matches enum names ignoring case. When none matches, the exact-case valueOf cannot match
     * either and throws IllegalArgumentException.
     */
    private static Parity parseParity(String text) {
        for (Parity parity : Parity.values()) {
            if (parity.name().equalsIgnoreCase(text)) {
                return parity;
            }
        }
        return Parity.valueOf(text);
    }
}
