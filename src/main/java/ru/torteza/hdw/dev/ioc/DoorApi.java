/*
 * Opens a numbered door and returns a task through which it can be cancelled.
 */
package ru.torteza.hdw.dev.ioc;

public interface DoorApi {
	DoorTask openDoor( int door  ) throws IOControllerException ;
}
