/*
 * Common contract for a byte link to a device, with open, close, raw write and fixed-length read;
 * getDeviseName returns one of the three name constants declared here.
 */
package ru.torteza.pay.device;

import java.io.IOException;

/**
 * Универсальное сединение с БУ устройством
 *
 */
public interface Connection {

	public static final String DEVISE_BLUETOOTH = "BlueTooth";

	public static final String DEVISE_GOODCHIP = "goodchip";

    public static final String DEVISE_ALPS = "alps";

	void open() throws IOException;

	void close();
	
	boolean isConnected(); 		
	
	void write(byte... bytes) throws IOException;

	byte[] read(int len) throws IOException;

    String getDeviseName();
	
}
