/*
 * Builds printer components: a spooler driver wrapping a POS printer over the byte-command layer
 * for one connection, and a fixed descriptor for POS printers.
 */
package ru.torteza.pay.device.printerV2.base;

import ru.torteza.pay.device.Connection;
import ru.torteza.pay.device.printerV2.generic.BaseApi;
import ru.torteza.pay.device.printerV2.pos.PosPrinter;
import ru.torteza.pay.device.printerV2.pos.PosPrinterApi;
import ru.torteza.pay.device.printerV2.pos.PosPrinterDescriptor;
import ru.torteza.pay.device.printerV2.pos.PosPrtOptions;
import ru.torteza.pay.device.printerV2.pos.fonts.FontDescriptor;
import ru.torteza.pay.device.printerV2.spooler.DefaultPrintSpoolerDriver;
import ru.torteza.pay.device.printerV2.spooler.PrintSpoolerDriver;

public class PrinterFactory {

    /**
     * Chains BaseApi into PosPrinter into DefaultPrintSpoolerDriver; any Throwable, including the
     * NullPointerException thrown for a null port, options or type, is rethrown wrapped in
     * CreatingException.
     */
    public static PrintSpoolerDriver createPosPrinterDriver(String type, Connection port, PosPrtOptions opt) throws CreatingException {
        try {
            PosPrinterApi cr = new BaseApi(port, opt);
            return new DefaultPrintSpoolerDriver(new PosPrinter(type, cr, opt));
        } catch (Throwable ex) {
            throw new CreatingException(ex);
        }
    }
    
    public static PosPrinterDescriptor createPosDescriptor(String printerName) {
		// Arguments are positional: all three interface feature bits, then min, max and default
		// width all 50, left margin 0, scroll 5, and 12x24 for both fonts.
		return new PosPrinterDescriptor(
				PosPrinterDescriptor.FEATURE_SERIAL_SUPPORT
						| PosPrinterDescriptor.FEATURE_USB_SUPPORT
						| PosPrinterDescriptor.FEATURE_PARALLEL_SUPPORT, 50, 50,
				50, 0, 5, new FontDescriptor(12, 24), new FontDescriptor(12, 24));
    }

}
