/*
 * Base for searchables used only on serial ports; its USB searchable is always null.
 */
package ru.torteza.hardware.search;

public abstract class SimpleSerialSearchable implements Searchable {

    @Override
    public UsbSearchable getUsbSearchable() {

        return null;
    }

}
