/*
 * Receives the manually entered key on success, or one of the error codes below on failure.
 */
package ru.torteza.hdw.dev.epp.init;

public interface ManualKeyInListener {
		
	static final int ERROR_TIMEOUT = 1;
	static final int ERROR_CANCEL = 2;
	static final int ERROR_AUTH = 3;
	static final int ERROR_IO = 4;
	static final int ERROR_EXTERNAL_CANCEL = 5;
	static final int ERROR_COMMON = 10;

	void onSuccess(byte[] key);
	void onError(int code);
	
}
