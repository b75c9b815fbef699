/*
 * Key-change task; init supplies the two-key operation and the administrator to remove, A or B.
 */
package ru.torteza.hdw.dev.epp.init;

public interface ChangeKeyRunnable extends Runnable {

	void init(
			DoubleKeyOperation operation, 
			int removeInstallAdministrator );

	static final int REMOVE_INSTALL_ADMINISTRATOR_A = 0;
	static final int REMOVE_INSTALL_ADMINISTRATOR_B = 1;

}
