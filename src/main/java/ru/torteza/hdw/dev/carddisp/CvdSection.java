/*
 * Reads and writes the card dispenser part of the XML configuration under the key card-disp. parce
 * builds a CvdConfiguration from the enable flag, driver type, serial port, logical name and the
 * three options; generate and generateOptions write the held configuration back. Both directions
 * share the cc field, so it must come from the constructor or an earlier parce before generating.
 */
package ru.torteza.hdw.dev.carddisp;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.torteza.config.ParceException;
import ru.torteza.config.SerialDeviceSection;
import ru.torteza.io.serial.SerialPort;

public class CvdSection extends SerialDeviceSection {
    /**
     * These option names are used by both parce and generateOptions, so renaming one changes both
     * the read and the written format.
     */
    public final static String MAIN_CAPACITY = "main-capacity";
    public final static String REJECT_CAPACITY = "reject-capacity";
    public final static String TIMEOUT = "timeout";

    private CvdConfiguration cc;
    public CvdSection() {
    }

    public CvdSection(CvdConfiguration cc) {
        this.cc = cc;
    }

    @Override
    public String getKey() {
        return "card-disp";
    }

    @Override
    public Element generate(Document doc) {
        return generate(doc, cc);
    }

    @Override
    public void parce(Element element) throws ParceException {
        boolean enable = getEnable(element);
        String type = getDriver(element);
        SerialPort port = getSerialPort(element);
        Map<String, String> opt = readOptions(element);
        // Options always arrive non-null here, so the null check in the CvdConfiguration
        // constructor does not fire on this path.
        cc = new CvdConfiguration(enable, type, port,
                new CvdOptions(readInt(opt, MAIN_CAPACITY), readInt(opt, REJECT_CAPACITY),
                readInt(opt, TIMEOUT)));
        // The logical name is not a constructor argument, so it is set after construction.
        cc.setLogicalName(getLogicalName(element));
    }

    @Override
    public void generateOptions(Document doc, Element root) {
        CvdOptions co = cc.getOptions();
        if (co != null) {
            writeOption(doc, root, MAIN_CAPACITY, Integer.toString(co.getMainBoxCapacity()));
            writeOption(doc, root, REJECT_CAPACITY, Integer.toString(co.getRejectBoxCapacity()));
            writeOption(doc, root, TIMEOUT, Integer.toString(co.getRejectTimeout()));
        }
    }

    public CvdConfiguration getConfiguration() {
        return cc;
    }
}
