/*
 * Describes a device's manual key entry: whether a password is used, the instruction text, the
 * supported key lengths and the handler that drives entry.
 */
package ru.torteza.hdw.dev.epp.init;

public interface ManualKeyInApi {
	
	static final int LEN_8_CHARACTER = 1;
	static final int LEN_16_CHARACTER = 2;
	static final int LEN_24_CHARACTER = 4;
	static final int LEN_32_CHARACTER = 8;
	static final int LEN_40_CHARACTER = 16;
	static final int LEN_48_CHARACTER = 32;

	boolean isUsePassword();

	String getInstruction();

	int getAvailableKeyLen();
	
	ManualKeyInHandler getManualKeyInHandler();
		
}
