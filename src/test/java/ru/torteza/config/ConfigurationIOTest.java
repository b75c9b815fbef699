/*
 * Round-trip tests for ConfigurationIO. Each test either writes section objects to an XML file
 * with update or starts from a hand-written file, then reads the file with load and checks the
 * fields the sections got back. load fills the sections passed in a list, so fresh no-argument
 * sections serve as targets. Values are compared through toString or through the port's asStr
 * text, which has the form name:speed,data bits,stop bits,parity. The tests also cover a section
 * that fails to parse, missing elements that fall back to defaults, and parity names in lower
 * case.
 */
package ru.torteza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.config.add.ConConfiguration;
import ru.torteza.config.add.ConSection;
import ru.torteza.config.add.GuiConfiguration;
import ru.torteza.config.add.GuiSection;
import ru.torteza.config.add.Proxy;
import ru.torteza.config.add.ServerProfile;
import ru.torteza.hdw.dev.carddisp.CvdConfiguration;
import ru.torteza.hdw.dev.carddisp.CvdOptions;
import ru.torteza.hdw.dev.carddisp.CvdSection;
import ru.torteza.hdw.dev.cashdisp.BdmSection;
import ru.torteza.hdw.dev.cashdisp.CdmConfiguration;
import ru.torteza.hdw.dev.cashdisp.CdmOptions;
import ru.torteza.hdw.dev.cashdisp.CdmSection;
import ru.torteza.hdw.dev.ioc.IocConfiguration;
import ru.torteza.hdw.dev.ioc.IocSection;
import ru.torteza.hdw.dev.modem.ModConfiguration;
import ru.torteza.hdw.dev.modem.ModOptions;
import ru.torteza.hdw.dev.modem.ModSection;
import ru.torteza.hdw.dev.sensors.SnrSection;
import ru.torteza.io.serial.DataBits;
import ru.torteza.io.serial.Parity;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.serial.StopBits;

public class ConfigurationIOTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the config files of
     * different tests never meet.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every port uses eight data bits, which is why the expected strings show 8 after the speed.
     */
    private static SerialPort port(String name, int speed, StopBits stopBits, Parity parity) {
        return new SerialPort(name, new SerialParams(speed, DataBits.Eight, stopBits, parity));
    }

    @Test
    public void sectionsComeBackFromTheFile() throws Exception {
        ConfigurationIO io = new ConfigurationIO(new File(tmp.getRoot(), "config.xml"), Logger.getLogger("test"));
        ServerProfile[] profiles = {new ServerProfile("main", "pay.example", 80, 443, 1001, 60),
            new ServerProfile("spare", "10.0.0.2", 8080, 8443, 1001, 30)};
        // One section of each kind, each device with a different port, stop bits and parity, so a
        // field read into the wrong section shows up as a mismatch.
        io.update(Arrays.<Section>asList(
                new ConSection(new ConConfiguration(profiles, "spare", new Proxy(true, "proxy", 3128, true, "user", "pass"), "gprs")),
                new GuiSection(new GuiConfiguration("1280x1024", true, false)),
                new BdmSection(new CdmConfiguration(true, "sim", port("/dev/ttyS3", 4800, StopBits.OneHalf, Parity.Odd), new CdmOptions())),
                new CdmSection(new CdmConfiguration(false, "sim", port("/dev/ttyS4", 9600, StopBits.One, Parity.None), new CdmOptions())),
                new CvdSection(new CvdConfiguration(true, "sim", port("/dev/ttyS5", 38400, StopBits.Two, Parity.Even), new CvdOptions(300, 20, 45))),
                new IocSection(new IocConfiguration(true, "sim", port("COM7", 115200, StopBits.One, Parity.Mark))),
                new ModSection(new ModConfiguration(true, "sim", port("/dev/ttyUSB0", 115200, StopBits.One, Parity.None), new ModOptions(false, "*100#")))));

        // Empty targets: whatever they hold after load must have come from the file.
        ConSection con = new ConSection();
        GuiSection gui = new GuiSection();
        BdmSection bdm = new BdmSection();
        CdmSection cdm = new CdmSection();
        CvdSection cvd = new CvdSection();
        IocSection ioc = new IocSection();
        ModSection mod = new ModSection();
        io.load(Arrays.<Section>asList(con, gui, bdm, cdm, cvd, ioc, mod));

        ConConfiguration c = con.getConfiguration();
        assertEquals(Arrays.toString(profiles), Arrays.toString(c.getProfiles()));
        assertEquals("spare", c.getSelected());
        assertEquals("gprs", c.getDialup());
        assertEquals(new Proxy(true, "proxy", 3128, true, "user", "pass").toString(), c.getProxy().toString());
        assertEquals(new GuiConfiguration("1280x1024", true, false).toString(), gui.getConfiguration().toString());
        // Traces the port written above: /dev/ttyS3, 4800, Eight data bits, OneHalf and Odd read
        // back as /dev/ttyS3:4800,8,1.5,Odd.
        assertEquals("/dev/ttyS3:4800,8,1.5,Odd", bdm.getConfiguration().getPort().asStr());
        // Checked on its own because this is the only device written with enable false.
        assertFalse(cdm.getConfiguration().isEnable());
        assertEquals("sim", cdm.getConfiguration().getType());
        assertEquals(new CvdOptions(300, 20, 45).toString(), cvd.getConfiguration().getOptions().toString());
        assertEquals("COM7:115200,8,1,Mark", ioc.getConfiguration().getPort().asStr());
        assertEquals(new ModOptions(false, "*100#").toString(), mod.getConfiguration().getOptions().toString());
    }

    @Test
    public void aBadSectionIsSkippedAndTheOthersLoad() throws Exception {
        File file = new File(tmp.getRoot(), "config.xml");
        // http-port='x' is not a number, which makes the connection section unreadable. The file
        // also has no gui element, the modem has no options, and bill-disp has a port without its
        // speed and line settings.
        Files.write(file.toPath(), ("<root><connection><profiles selected='a'><profile id='a' host='h' http-port='x' "
                + "https-port='443' point='1'/></profiles></connection><hardware>"
                + "<modem driver='sim' port='/dev/ttyS1:9600,8,1,None'/><bill-disp driver='sim' port='ttyS1'/></hardware></root>")
                .getBytes(StandardCharsets.UTF_8));
        ConSection con = new ConSection();
        GuiSection gui = new GuiSection();
        ModSection mod = new ModSection();
        BdmSection bdm = new BdmSection();
        new ConfigurationIO(file, Logger.getLogger("test")).load(Arrays.<Section>asList(con, gui, mod, bdm));

        // The unreadable connection is left null, while the sections after it in the list still
        // load.
        assertNull(con.getConfiguration());
        // A missing gui element still yields a configuration, with an empty size.
        assertEquals("", gui.getConfiguration().getSize());
        // Modem options absent from the element come back as defaults: balance check on and an
        // empty USSD.
        assertTrue(mod.getConfiguration().getOptions().isCheckBalance());
        assertEquals("", mod.getConfiguration().getOptions().getUssd());
        assertEquals("/dev/ttyS1", mod.getConfiguration().getPort().getName());
        // A port given as a bare name, ttyS1, is expected to come back null.
        assertNull(bdm.getConfiguration().getPort());
    }

    @Test
    public void parityWrittenInLowerCaseIsRead() throws Exception {
        File file = new File(tmp.getRoot(), "config.xml");
        // Parity is written in lower case here, as none and even.
        Files.write(file.toPath(), ("<root><hardware><modem driver='sim' port='/dev/ttyS1:9600,8,1,none'/>"
                + "<sensor driver='door' port='/dev/ttyS2:9600,8,1,even'/></hardware></root>").getBytes(StandardCharsets.UTF_8));
        ModSection mod = new ModSection();
        SnrSection snr = new SnrSection();
        new ConfigurationIO(file, Logger.getLogger("test")).load(Arrays.<Section>asList(mod, snr));

        assertEquals(Parity.None, mod.getConfiguration().getPort().getParams().getParity());
        // asStr prints the parity as Even, so lower-case input is read into the enum constant
        // rather than kept as written.
        assertEquals("/dev/ttyS2:9600,8,1,Even", snr.getConfiguration().getPort().asStr());
    }
}
