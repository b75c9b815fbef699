/*
 * Creates dispenser drivers and descriptors by naming convention: a device folder ("bdm" for bills
 * or "cdm" for coins) plus the lowercased model type selects either a params.properties resource
 * or a driver class loaded by reflection. createBillDriver and createCoinDriver only fix the
 * folder and delegate to createDriver, which also opens file-backed storage in the work directory
 * for the new driver. I/O and reflection failures reach callers as CreatingException.
 */
package ru.torteza.hdw.dev.cashdisp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

import ru.torteza.hdw.CreatingException;
import ru.torteza.hdw.utils.PropHelper;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.storage.io.FileSet;
import ru.torteza.storage.io.Serializator;
import ru.torteza.storage.io.SolidSerializator;

public final class CashDispenserFactory {
    private CashDispenserFactory() {
    }

    public static CashDispenserDriver createBillDriver(String type, SerialPort port, File workDir, Logger log) throws CreatingException {
        return createDriver("bdm", type, port, workDir, log);
    }

    public static CashDispenserDriver createCoinDriver(String type, SerialPort port, File workDir, Logger log) throws CreatingException {
        return createDriver("cdm", type, port, workDir, log);
    }

    /**
     * dclass picks the folder. For example, dclass "bdm" and type "Abc" read
     * /ru/torteza/hardware/bdm/abc/params.properties.
     */
    public static CashDispenserDescriptor createDescriptor(String dclass,String type) throws CreatingException {
        if (type == null) throw new NullPointerException("Type is not set");
        InputStream is = null;
        try
        {
            is = CashDispenserFactory.class.getResourceAsStream("/ru/torteza/hardware/"+dclass+"/" + type.toLowerCase() + "/params.properties");
            // A null stream means no resource exists for this folder and type.
            if (is == null) throw new CreatingException("Properties " + type + " is not found");
            Properties prop = new Properties();
            prop.load(is);
            int features = PropHelper.readIntParam(prop, "features");
            int boxCount = PropHelper.readIntParam(prop, "box.count");
            int boxCapacity = PropHelper.readIntParam(prop, "box.capacity");
            int rejectCapacity = PropHelper.readIntParam(prop, "reject.capacity");
            int totalCnt = PropHelper.readIntParam(prop, "payout.count.total");
            int boxCnt = PropHelper.readIntParam(prop, "payout.count.box");
            return new CashDispenserDescriptor(features, boxCapacity, rejectCapacity, boxCount, boxCnt, totalCnt);
        }
        catch(IOException ex)
        {
            throw new CreatingException(ex);
        }
        finally
        {
            // closeQuietly accepts null, so a missing resource needs no extra check here.
            IOUtils.closeQuietly(is);
        }

    }

    private static CashDispenserDriver createDriver(String type, String driver, SerialPort port, File workDir, Logger log) throws CreatingException {
        // Here type is the folder and driver is the model type; a null driver or port fails before
        // any file is opened.
        if (driver == null) throw new CreatingException("Type is not set");
        if (port == null) throw new CreatingException("Port is not set");
        // For example, type "bdm" and driver "Abc" load
        // ru.torteza.hardware.bdm.abc.driver.Driver.
        String pkg =MessageFormat.format("ru.torteza.hardware.{0}.{1}.driver.Driver",type,driver.toLowerCase());
        Serializator sz = null;
        try {
            sz = new SolidSerializator(new FileSet(workDir.getAbsolutePath(),type+".0{0}"));
            // The driver class needs a public constructor (String, SerialPort, Serializator,
            // Logger) and receives the model type in its original case, not lowercased.
            return (CashDispenserDriver) Class.forName(pkg).getConstructor(String.class,SerialPort.class, Serializator.class, Logger.class).newInstance(driver,port, sz, log);
        } catch (Exception e) {
            // Closes the storage on any failure, including a null workDir; on success the driver
            // keeps it open.
            IOUtils.closeQuietly(sz);
            throw new CreatingException(e);
        }
    }


}
