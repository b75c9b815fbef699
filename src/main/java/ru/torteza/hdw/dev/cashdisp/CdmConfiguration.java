/*
 * Serial device configuration for a cash dispenser that adds a CdmOptions object; both the bill
 * and the coin dispenser sections build this type.
 */
package ru.torteza.hdw.dev.cashdisp;

import ru.torteza.hdw.base.SerialDevConfiguration;
import ru.torteza.io.serial.SerialPort;

public class CdmConfiguration extends SerialDevConfiguration {
    /**
     * Set once at construction; the parce methods of both sections pass a new CdmOptions.
     */
    private final CdmOptions options;
    public CdmConfiguration(boolean enable, String type, SerialPort port, CdmOptions options) {
        super(enable, type, port);
        this.options = options;
    }

    public CdmOptions getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "BdsConfiguration{" + "type=" + getType() + ",port=" + getPort()+ "options=" + options + '}';
    }


}
