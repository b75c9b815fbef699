/*
 * Carries descriptive data about one device for reporting: its identity (class, type, number),
 * vendor and hardware text, port, driver and money-handling details. Text fields start as empty
 * strings, but deviceType and the currency and denomination sets start null and cash box infos
 * start as an empty map. equals and hashCode use the same fields and leave out driver and the
 * three collections, so infos that differ only there compare equal. The number is fixed by the
 * three-argument constructor; nothing else changes it.
 */
package ru.torteza.hdw.handling;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.storage.cash.BoxInfo;

public class DeviceInfo {
  private String vendor = "";
  private String model = "";
  private String serial = "";
  private String port = "";
  private String firmware = "";
  private String firmware1 = "";
  private String firmware2 = "";
  private String proto = "";
  private String info = "";
  private String driver = "";
  /**
   * Null until setCurrencies is called, so getCurrencies may return null.
   */
  private Set<String> currencies;
  private Set<Denomination> denominations;
  /**
   * Unlike the two sets this starts as an empty map, though setCashBoxInfos can still replace it
   * with null.
   */
  private Map<Integer, BoxInfo> cashBoxInfos = new HashMap<>();
  private short deviceClass;
  private String deviceType;
  /**
   * Has no setter; only the three-argument constructor changes it from 0.
   */
  private short number = 0;

  public DeviceInfo() {
  }

  /**
   * Leaves deviceClass 0, deviceType null and number 0.
   */
  public DeviceInfo(String vendor, String model, String driver) {
    this.vendor = vendor;
    this.model = model;
    this.driver = driver;
  }

  /**
   * The form BaseWatchDogDriver uses before setting the port; the text fields stay empty strings.
   */
  public DeviceInfo(short deviceClass, String deviceType) {
    this.deviceClass = deviceClass;
    this.deviceType = deviceType;
  }

  public DeviceInfo(short deviceClass, String deviceType, short number) {
    this.deviceClass = deviceClass;
    this.deviceType = deviceType;
    this.number = number;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }

  public String getVendor() {
    return vendor;
  }

  public String getModel() {
    return model;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public String getSerial() {
    return serial;
  }

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public String getFirmware() {
    return firmware;
  }

  public void setFirmware(String firmware) {
    this.firmware = firmware;
  }

  public String getFirmware1() {
    return firmware1;
  }

  public void setFirmware1(String firmware1) {
    this.firmware1 = firmware1;
  }

  public String getFirmware2() {
    return firmware2;
  }

  public void setFirmware2(String firmware2) {
    this.firmware2 = firmware2;
  }

  public String getProto() {
    return proto;
  }

  public void setProto(String proto) {
    this.proto = proto;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public short getDeviceClass() {
    return deviceClass;
  }

  public void setDeviceClass(short deviceClass) {
    this.deviceClass = deviceClass;
  }

  public String getDriver() {
    return driver;
  }

  public void setDriver(String driver) {
    this.driver = driver;
  }

  public short getNumber() {
    return number;
  }

  public Set<String> getCurrencies() {
    return currencies;
  }

  public void setCurrencies(Set<String> currencies) {
    this.currencies = currencies;
  }

  /**
   * Returns the stored map itself, so changes made by the caller show up in this object.
   */
  public Map<Integer, BoxInfo> getCashBoxInfos() {
    return cashBoxInfos;
  }

  public void setCashBoxInfos(Map<Integer, BoxInfo> cashBoxInfos) {
    this.cashBoxInfos = cashBoxInfos;
  }

  public Set<Denomination> getDenominations() {
    return denominations;
  }

  public void setDenominations(Set<Denomination> denominations) {
    this.denominations = denominations;
  }

  @Override
  public String toString() {
    // Includes the collections, so two equal infos can still print differently.
    return "DeviceInfo{"
        + "deviceClass=" + deviceClass
        + ", deviceType=" + deviceType
        + ", number=" + number
        + ", vendor=" + vendor
        + ", model=" + model
        + ", serial=" + serial
        + ", port=" + port
        + ", firmware=" + firmware
        + ", firmware1=" + firmware1
        + ", firmware2=" + firmware2
        + ", proto=" + proto
        + ", info=" + info
        + ", driver=" + driver
        + ", currencies=" + currencies
        + ", denominations=" + denominations
        + ", cashBoxInfos=" + cashBoxInfos
        + '}';
  }

  @Override
  public int hashCode() {
    // Starts at 7 and folds in each field as 41 times the running value plus the field's hash,
    // with null as 0; for deviceClass 5 the first step gives 41*7+5 = 292. Products wrap on int
    // overflow.
    int hash = 7;
    hash = 41 * hash + deviceClass;
    hash = 41 * hash + (deviceType != null ? deviceType.hashCode() : 0);
    hash = 41 * hash + number;
    hash = 41 * hash + (vendor != null ? vendor.hashCode() : 0);
    hash = 41 * hash + (model != null ? model.hashCode() : 0);
    hash = 41 * hash + (serial != null ? serial.hashCode() : 0);
    hash = 41 * hash + (port != null ? port.hashCode() : 0);
    hash = 41 * hash + (firmware != null ? firmware.hashCode() : 0);
    hash = 41 * hash + (firmware1 != null ? firmware1.hashCode() : 0);
    hash = 41 * hash + (firmware2 != null ? firmware2.hashCode() : 0);
    hash = 41 * hash + (proto != null ? proto.hashCode() : 0);
    hash = 41 * hash + (info != null ? info.hashCode() : 0);
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    // Exact class match, so a subclass instance never equals a plain DeviceInfo and vice versa.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final DeviceInfo other = (DeviceInfo) obj;
    if (this.deviceClass != other.deviceClass) {
      return false;
    }
    // Each text comparison treats two nulls as equal and null against any string as different,
    // matching the null-as-0 handling in hashCode.
    if ((this.deviceType == null) ? (other.deviceType != null) : !this.deviceType.equals(other.deviceType)) {
      return false;
    }
    if (this.number != other.number) {
      return false;
    }
    if ((this.vendor == null) ? (other.vendor != null) : !this.vendor.equals(other.vendor)) {
      return false;
    }
    if ((this.model == null) ? (other.model != null) : !this.model.equals(other.model)) {
      return false;
    }
    if ((this.serial == null) ? (other.serial != null) : !this.serial.equals(other.serial)) {
      return false;
    }
    if ((this.port == null) ? (other.port != null) : !this.port.equals(other.port)) {
      return false;
    }
    if ((this.firmware == null) ? (other.firmware != null) : !this.firmware.equals(other.firmware)) {
      return false;
    }
    if ((this.firmware1 == null) ? (other.firmware1 != null) : !this.firmware1.equals(other.firmware1)) {
      return false;
    }
    if ((this.firmware2 == null) ? (other.firmware2 != null) : !this.firmware2.equals(other.firmware2)) {
      return false;
    }
    if ((this.proto == null) ? (other.proto != null) : !this.proto.equals(other.proto)) {
      return false;
    }
    if ((this.info == null) ? (other.info != null) : !this.info.equals(other.info)) {
      return false;
    }
    return true;
  }
}
