/*
 * Serial device configuration that also carries modem options, and toString prints the type, the
 * port and the options.
 */
package ru.torteza.hdw.dev.modem;

import ru.torteza.hdw.base.SerialDevConfiguration;
import ru.torteza.io.serial.SerialPort;

public class ModConfiguration extends SerialDevConfiguration {

    /**
     * Set only in the constructor, so a configuration's options cannot change afterwards.
     */
    private final ModOptions options;

    public ModConfiguration(boolean enable, String type, SerialPort port, ModOptions options) {
        super(enable, type, port);
        this.options = options;
    }

    public ModOptions getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "ModemConfiguration{type=" + getType() + ",port=" + getPort() + ",options=" + options + '}';
    }

}
