/*
 * Contract for a modem driver: opening and closing the device, reading identity through init, and
 * signal and network queries that may report no registration. It also gives access to the
 * lower-level Api and a software watchdog.
 */
package ru.torteza.hdw.dev.modem;

import java.io.IOException;

public interface Modem {

    public void open() throws OpenException;

    public ModOptions getModemOptions();

    public void close();

    public SoftwareWatchdog getSoftwareWatchdog();

    public ModemInfo init() throws IOException;

    public Api getApi();

    public int getSignalLevel() throws IOException, NotRegisteredException;

    public NetworkInfo getNetworkInfo() throws IOException, NotRegisteredException;
}
