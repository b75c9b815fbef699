/*
 * Maps the "watchdog" configuration section to a WdtConfiguration: parce reads the enable flag,
 * driver, port and logical name from an XML element, and generate writes the held configuration
 * back through the parent's helper.
 */
package ru.torteza.hdw.dev.watchdog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.torteza.config.ParceException;
import ru.torteza.config.SerialDeviceSection;
import ru.torteza.io.serial.SerialPort;

public class WdtSection extends SerialDeviceSection{
  private WdtConfiguration wdt;

  /**
   * The configuration stays null until parce runs, so getConfiguration and generate see null
   * before then.
   */
  public WdtSection() {
  }

  public WdtSection(WdtConfiguration wdt) {
    this.wdt = wdt;
  }

  @Override
  public String getKey() {
    return "watchdog";
  }

  @Override
  public void parce(Element element) throws ParceException{
    boolean enable = getEnable(element);
    String type = getDriver(element);
    SerialPort port = getSerialPort(element);
    wdt = new WdtConfiguration(enable, type, port);
    wdt.setLogicalName(getLogicalName(element));
  }

  @Override
  public Element generate(Document doc) {
    return generate(doc, wdt);
  }

  @Override
  public void generateOptions(Document doc, Element root) {
  }

  public WdtConfiguration getConfiguration() {
    return wdt;
  }
}
