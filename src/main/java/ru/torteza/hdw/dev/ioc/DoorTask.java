/*
 * Handle to a started door operation; cancelling can fail with IOControllerException.
 */
package ru.torteza.hdw.dev.ioc;

public interface DoorTask {
	void cancel( ) throws IOControllerException ; 
}
