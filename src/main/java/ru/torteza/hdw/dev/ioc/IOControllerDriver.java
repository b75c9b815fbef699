/*
 * Gives access to the driver's I/O controller and the threads it runs.
 */
package ru.torteza.hdw.dev.ioc;

import java.util.List;

public interface IOControllerDriver {
	
	IOController getIOController( );
	
	List<Thread> getThreads( );
	
}
