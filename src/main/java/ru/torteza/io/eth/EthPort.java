/*
 * Holds a host string and a port number next to the name passed to BidirectionPort. Opening
 * performs no action here, the type query returns null and the string form is empty.
 */
package ru.torteza.io.eth;

import java.io.IOException;

import ru.torteza.io.BidirectionPort;
import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.PortType;
import ru.torteza.io.WrongTypePortException;

public class EthPort extends BidirectionPort{
	private String host;
	private int port;

	public EthPort(String host, int port ,String name){
		super(name);
		this.host = host;
		this.port = port;
	}
	
	/**
	 * Only the alias reaches the superclass, so host stays null and port stays 0.
	 */
	public EthPort(String alias) {
		super(alias);
		
		
	}

	@Override
	public void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException {
		
		
	}

	@Override
	public PortType getType() {
		return null;
	}

	

	@Override
	public String asStr() {
		return "";
	}

}
