/*
 * Wraps a native serial port and keeps the line settings in a SerialParams field. open() runs its
 * steps in a fixed order: it opens the device, clears both buffers, applies the stored parameters
 * and switches flow control off. setParams pushes new settings to the device at once. putParams
 * only stores them, and they take effect on the next open().
 */
package ru.torteza.io.serial;

import java.io.IOException;

import ru.torteza.io.BidirectionPort;
import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.PortType;
import ru.torteza.io.WrongTypePortException;

public class SerialPort extends BidirectionPort{	

	private SerialParams params;
	
	public SerialPort(String name) {
		super(name);
		// The default settings are 9600 baud, eight data bits, one stop bit and no parity.
		params = new SerialParams(9600, DataBits.Eight, StopBits.One, Parity.None);		
	}
	
	public SerialPort(String name, SerialParams params) {
		super(name);
		if (params == null) throw new IllegalArgumentException("Нуждаюсь в параметрах порта");
		this.params = params;
	}
	
	@Override
	public PortType getType(){
		return PortType.SerialPort;
	}

	@Override
	public void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException {
		// A positive fd makes open fail with PortBusyException before the isOpen check is reached.
		if (fd>0) throw new PortBusyException("Port already open by commlogic");
		if (isOpen()) throw new IllegalStateException("Port already open");	
		openNative(name);			
		// The buffers are flushed before the parameters are set, so bytes left over from an
		// earlier session are dropped.
		flush(Flush.RxTx);
		setParams(params);
		setFlow(Flow.None);
	}
	
	/**
	 * Stores the settings first and then converts each enum to its numeric code for the native
	 * call. A null argument is rejected before anything changes.
	 */
	public void setParams(SerialParams params) throws IOException {
		if (params == null) throw new IllegalArgumentException("Нуждаюсь в SerialParams");
		this.params = params;
		setParamsNative(
			params.getSpeed(),
			params.getDataBits().getCode(),
			params.getStopBits().getCode(),
			params.getParity().getCode()
		);
	}
	
	public void setFlow(Flow flow) throws IOException {
		// A null flow causes a NullPointerException on getCode.
		setFlowNative(flow.getCode());
	}
	
	@Override
	public void flush(Flush flush) throws IOException {
		flushNative(flush.getCode());
	}
		
	/**
	 * Only replaces the stored settings without touching the device. open() applies them later
	 * through setParams.
	 */
	public void putParams(SerialParams params){
		if (params == null) throw new IllegalArgumentException("Нуждаюсь в SerialParams");
		this.params = params; 
	}
	
	public SerialParams getParams(){
		return this.params;		
	}
	
	public void setRTS(boolean state) throws IOException {
		setRtsNative(state);
	}
	
	public void setDTR(boolean state) throws IOException {
		setDtrNative(state);
	}
	
	public boolean isCTS() throws IOException {
		return isCtsNative();
	}
	
	public boolean isRNG() throws IOException {
		return isRngNative();
	}
	
	public boolean isDSR() throws IOException {
		return isDsrNative();
	}
	
	@Override
	public String toString() {
		return "SerialPort[name=" + name + ",params=" + params + "]";
	}
	
	@Override
	public String asStr() {
		return getName()+":"+getParams();
	}
	
	private native void openNative(String name) throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;	
	private native void setParamsNative(int speed, int dataBits, int stopBits, int parity)throws IOException;
	private native void flushNative(int code) throws IOException;
	private native void setFlowNative(int code) throws IOException;
	private native void setRtsNative(boolean state) throws IOException;
	private native void setDtrNative(boolean state) throws IOException;
	private native boolean isCtsNative()throws IOException;
	private native boolean isRngNative()throws IOException;
	private native boolean isDsrNative()throws IOException;	
}
