/*
 * Reads and writes the "modem" section of an XML configuration. parce builds a ModConfiguration
 * from the element's enable flag, driver name, serial port, logical name and two options. generate
 * and generateOptions write that configuration back out. After the no-argument constructor, conf
 * stays null until parce runs, and generateOptions dereferences conf, so it needs parce or the
 * one-argument constructor first.
 */
package ru.torteza.hdw.dev.modem;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.torteza.config.ParceException;
import ru.torteza.config.SerialDeviceSection;
import ru.torteza.io.serial.SerialPort;

public class ModSection extends SerialDeviceSection {

    private static final String CHECK_BALANCE = "check-balance";
    private static final String USSD = "ussd";

    private ModConfiguration conf;

    public ModSection() {
    }

    public ModSection(ModConfiguration conf) {
        this.conf = conf;
    }

    @Override
    public String getKey() {
        return ("modem");
    }

    @Override
    public void parce(Element element) throws ParceException {
        boolean enable = getEnable(element);
        String type = getDriver(element);
        SerialPort port = getSerialPort(element);
        Map<String, String> opt = readOptions(element);

        // Passes true and an empty string as the fallback values for check-balance and ussd.
        conf = new ModConfiguration(enable, type, port,
                new ModOptions(readBoolean(opt, CHECK_BALANCE, true), readString(opt, USSD, "")));
        // The logical name is applied after construction because the ModConfiguration constructor
        // does not take it.
        conf.setLogicalName(getLogicalName(element));

    }

    @Override
    public Element generate(Document doc) {
        return generate(doc, conf);
    }

    @Override
    protected void generateOptions(Document doc, Element root) {
        // The flag is written as the text "true" or "false", the form parce reads back with
        // readBoolean.
        writeOption(doc, root, CHECK_BALANCE,
                Boolean.toString(conf.getOptions().isCheckBalance()));

        writeOption(doc, root, USSD,
                conf.getOptions().getUssd());
    }

    public ModConfiguration getConfiguration() {
        return conf;
    }
}
