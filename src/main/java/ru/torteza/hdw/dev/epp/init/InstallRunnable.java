/*
 * Key-install task; init hands it the two-key operation it works on.
 */
package ru.torteza.hdw.dev.epp.init;

public interface InstallRunnable extends Runnable {
	
	void init(DoubleKeyOperation operation);

}
