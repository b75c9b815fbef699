/*
 * Immutable record of one sensor reading: device class, sensor type, sensor id and value. It is
 * built either from raw fields or from a Sensor plus a value.
 */
package ru.torteza.hdw.dev.sensors;

import ru.torteza.hdw.handling.HdwMsg;

public class SensorEvent
{
	private final short deviceClass;
	private final int type;
	private final int id;
	private final int value;

	public SensorEvent(short deviceClass, int type, int id, int value)
	{
		this.deviceClass = deviceClass;
		this.type = type;
		this.id = id;
		this.value = value;
	}
	
	public SensorEvent(Sensor snr, int value)
	{
		this.deviceClass = snr.getDeviceClass();
		this.type = snr.getType();
		this.id = snr.getId();
		this.value = value;
	}
	
	public short getDeviceClass()
	{
		return deviceClass;
	}

	public int getType()
	{
		return type;
	}

	public int getId()
	{
		return id;
	}

	public int getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		// Text comes from HdwMsg, keyed by the sensor type and, for the event part, by type and
		// value.
		return HdwMsg.getSensor(type) + " #" + id + ": " + HdwMsg.getSensorEvent(type, value);
	}
}
