/*
 * Opens a USB printer port by handing its name to native code, which fills the inherited
 * descriptor; close and the empty flush come from the parent classes. Its config text is only the
 * name, because it has no parameters.
 */
package ru.torteza.io.usb;

import java.io.IOException;

import ru.torteza.io.BidirectionPort;
import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.PortType;
import ru.torteza.io.WrongTypePortException;

/**
 * A USB printer-class port such as /dev/usb/lp0; it has no settings.
 */
public class UsbPort extends BidirectionPort {

    public UsbPort(String name) {
        super(name);
    }

    @Override
    public void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException {
        // Opening twice without close counts as a programming error rather than a busy port, so
        // this throws IllegalStateException and not PortBusyException.
        if (isOpen()) throw new IllegalStateException("Port already open");
        openNative(name);
    }

    @Override
    public PortType getType() {
        return PortType.UsbPort;
    }

    @Override
    public String asStr() {
        return getName();
    }

    @Override
    public String toString() {
        return "UsbPort[name=" + name + "]";
    }

    private native void openNative(String name) throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;
}
