/*
 * Contract for setting up a device's keys: load its identifier, clear it, report its info, read
 * key check values, and load master and work keys for each key tag.
 */
package ru.torteza.hdw.dev.epp.init;

import java.io.IOException;

import ru.torteza.hdw.InitException;
import ru.torteza.hdw.dev.epp.KeyTag;

public interface Initializator {

	/**
	 * Key type values passed to getKcv: MAC, encryption and PIN.
	 */
	static final int KEY_TYPE_MAC = 1;
	static final int KEY_TYPE_ENC = 2;
	static final int KEY_TYPE_PIN = 4;
	

	void loadUid() throws IOException, InitException ;

	void clear() throws IOException, InitException ;
	
	String getInfo() throws IOException ;
	
	byte[] getKcv(int keyType) throws IOException, InitException ;
	
	byte[] loadMasterKey(
			KeyTag keyTag,
			byte[] key, 
			byte[] kcv, 
			boolean clear ) throws IOException, InitException ;
	
	byte[] loadWorkKey(
			KeyTag keyTag, 
			byte[] data ) throws IOException, InitException ;
	
	ManualKeyInApi getManualKeyInApi();
}
