/*
 * Checks port handling: how PortScanner classifies a device name, and that serial, parallel and
 * USB ports written by ConfigurationIO into a config file come back through fresh sections. It
 * also checks that closing a port never opened leaves it closed.
 */
package ru.torteza.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.config.ConfigurationIO;
import ru.torteza.config.Section;
import ru.torteza.hdw.dev.sensors.SnrConfiguration;
import ru.torteza.hdw.dev.sensors.SnrSection;
import ru.torteza.hdw.dev.sensors.SensorOptions;
import ru.torteza.hdw.dev.watchdog.WdtConfiguration;
import ru.torteza.hdw.dev.watchdog.WdtSection;
import ru.torteza.io.parallel.ParallelPort;
import ru.torteza.io.serial.DataBits;
import ru.torteza.io.serial.Parity;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.serial.StopBits;
import ru.torteza.io.usb.UsbPort;

public class PortsTest {

    /**
     * JUnit gives each test a new folder, so config.xml does not exist when a test starts.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void portKindFollowsTheName() {
        for (String name : Arrays.asList("COM3", "/dev/ttyS0", "ttyS1", "/dev/ttyUSB0", "/dev/ttyACM0")) {
            // Windows COM names, ttyS with or without /dev, ttyUSB and ttyACM all count as serial.
            assertEquals(name, PortType.SerialPort, PortScanner.suggestType(name));
        }
        // A name under /dev/usb/ counts as USB even though it contains lp, unlike /dev/lp0 below.
        assertEquals(PortType.UsbPort, PortScanner.suggestType("/dev/usb/lp0"));
        for (String name : Arrays.asList("LPT1", "/dev/lp0", "/dev/parport0")) {
            assertEquals(name, PortType.ParallelPort, PortScanner.suggestType(name));
        }
        // A name of no known kind gives null, not a default type.
        assertNull(PortScanner.suggestType("/dev/null"));
    }

    @Test
    public void serialParamsSurviveTheConfigFile() throws Exception {
        SerialPort port = new SerialPort("/dev/ttyS1", new SerialParams(19200, DataBits.Seven, StopBits.Two, Parity.Even));
        // asStr joins the name and params as name:baud,data bits,stop bits,parity.
        assertEquals("/dev/ttyS1:19200,7,2,Even", port.asStr());
        WdtConfiguration wdt = new WdtConfiguration(false, "wd1", port);
        wdt.setLogicalName("front");
        SnrConfiguration snr = new SnrConfiguration("door", new SerialPort("/dev/ttyS2"), new SensorOptions());

        File file = new File(tmp.getRoot(), "config.xml");
        ConfigurationIO io = new ConfigurationIO(file, Logger.getLogger("test"));
        // update writes both sections into the one file. load then fills empty sections of the
        // same kinds from it.
        io.update(Arrays.<Section>asList(new WdtSection(wdt), new SnrSection(snr)));
        WdtSection wdtRead = new WdtSection();
        SnrSection snrRead = new SnrSection();
        io.load(Arrays.<Section>asList(wdtRead, snrRead));

        WdtConfiguration w = wdtRead.getConfiguration();
        assertFalse(w.isEnable());
        assertEquals("wd1", w.getType());
        assertEquals("front", w.getLogicalName());
        assertEquals("/dev/ttyS1", w.getPort().getName());
        // Params are compared through their string form.
        assertEquals(port.getParams().toString(), w.getPort().getParams().toString());
        SerialPort s = (SerialPort) snrRead.getConfiguration().getPort();
        // The sensor port was built without params and reads back as 9600,8,1,None.
        assertEquals("9600,8,1,None", s.getParams().toString());
    }

    @Test
    public void sensorPortsOtherThanSerialAreParallelOrUsb() throws Exception {
        File file = new File(tmp.getRoot(), "config.xml");
        ConfigurationIO io = new ConfigurationIO(file, Logger.getLogger("test"));
        SnrSection lpt = new SnrSection(new SnrConfiguration("door", new ParallelPort("/dev/lp0"), new SensorOptions()));
        io.update(Arrays.<Section>asList(lpt));
        SnrSection read = new SnrSection();
        io.load(Arrays.<Section>asList(read));
        assertTrue(read.getConfiguration().getPort() instanceof ParallelPort);

        // The second update holds a sensor section with a USB port. Loading into the same section
        // object then yields the USB port, not the parallel one written before.
        io.update(Arrays.<Section>asList(new SnrSection(new SnrConfiguration("door", new UsbPort("/dev/usb/lp1"), new SensorOptions()))));
        io.load(Arrays.<Section>asList(read));
        assertEquals(PortType.UsbPort, read.getConfiguration().getPort().getType());
        // A USB port's asStr is its name alone, with no params suffix.
        assertEquals("/dev/usb/lp1", read.getConfiguration().getPort().asStr());
    }

    @Test
    public void closingAPortThatIsNotOpenDoesNothing() {
        List<BasePort> ports = Arrays.<BasePort>asList(new SerialPort("/dev/ttyS0"), new UsbPort("/dev/usb/lp0"), new ParallelPort("/dev/lp0"));
        for (BasePort port : ports) {
            // close on each kind of unopened port must not throw.
            port.close();
            assertFalse(port.isOpen());
        }
    }
}
