/*
 * Abstract base for key-change tasks; adds nothing beyond ChangeKeyRunnable.
 */
package ru.torteza.hdw.dev.epp.init;

public abstract class BaseChangeKeyRunnable implements ChangeKeyRunnable {	
	
}
