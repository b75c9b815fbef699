/*
 * Gives Java access to a parallel port whose work is done in native methods. open() refuses an
 * already open port and then opens the port by name. The four status queries each forward to their
 * own native call.
 */
package ru.torteza.io.parallel;

import java.io.IOException;

import ru.torteza.io.BasePort;
import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.PortType;
import ru.torteza.io.WrongTypePortException;

public class ParallelPort extends BasePort {		
		
		public ParallelPort(String name) {
		super(name);
	}
	
	@Override
	public void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException {		
		// This check comes first, so a second open() fails before any native call is made.
		if (isOpen()) throw new IllegalStateException("Port already open");		
		openNative(name);			
	}
	
	@Override
	public PortType getType(){
		return PortType.ParallelPort;
	}
	
	/**
	 * Each of these status getters reads the line state through native code on every call and
	 * caches nothing. This means the port has to be open before they are used.
	 */
	public boolean isBusy() throws IOException {
		return isBusyNative();
	}
		
	public boolean isError() throws IOException {
		return isErrorNative();
	}
	
	public boolean isSelected()throws IOException {
		return isSelectedNative();
		
	}
	
	public boolean isPaperOut()throws IOException {
		return isPaperOutNative();
	}
	
	@Override
	public String asStr() {
		return getName();
	}
	
	private native void openNative(String name) throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;	
	private native boolean isBusyNative()throws IOException;
	private native boolean isErrorNative() throws IOException;
	private native boolean isSelectedNative() throws IOException;
	private native boolean isPaperOutNative() throws IOException;
	
}
