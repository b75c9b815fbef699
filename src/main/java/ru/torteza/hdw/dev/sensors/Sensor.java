/*
 * Holds one sensor's identity and last reported value, and fans value changes out to registered
 * listeners as SensorEvent objects. The identity fields are fixed at construction and are copied
 * into each event.
 */
package ru.torteza.hdw.dev.sensors;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Sensor
{
	public static final int SENSOR_DOOR        = 1;
	public static final int SENSOR_SHOCK       = 2;
	public static final int SENSOR_TEMPERATURE = 3;
	
	/**
	 * State-type codes that decide whether notifyListeners drops repeated values; anything other
	 * than STATE_ONE behaves like STATE_MULTI there.
	 */
	public static final int STATE_ONE          = 1;
	public static final int STATE_MULTI        = 2;

	private final short deviceClass;
	private final int sensorType;
	private final int id;
	private final int stateType;
	private final Set<SensorsListener> listeners;
	/**
	 * Starts at 0, so on a multi-state sensor a first value of 0 notifies nobody.
	 */
	private int lastValue;

	public Sensor(short deviceClass, int sensorType, int id)
	{
		this.deviceClass = deviceClass;
		this.sensorType = sensorType;
		this.id = id;
		this.stateType = STATE_MULTI;
		// A concurrent-backed set lets listeners be added or removed while notifyListeners
		// iterates it.
		this.listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
	}
	
	public Sensor(short deviceClass, int sensorType, int id, int statesType)
	{
		this.deviceClass = deviceClass;
		this.sensorType = sensorType;
		this.id = id;
		this.stateType = statesType;
		this.listeners = new HashSet<>();
	}

	public short getDeviceClass()
	{
		return deviceClass;
	}
	
	public int getType()
	{
		return sensorType;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void addListener(SensorsListener listener)
	{
		if (listener == null)
			throw new NullPointerException("Sensor listener is null");
		listeners.add(listener);
	}
	
	public void removeListener(SensorsListener listener)
	{
		if (listener != null)
			listeners.remove(listener);
	}
	
	public void notifyListeners(int value)
	{
		// A STATE_ONE sensor reports every call, while other sensors report only changes; for
		// example, the values 1, 1, 0 notify for 1, skip the repeat, then notify for 0.
		if (listeners == null || lastValue == value && stateType != STATE_ONE)
			return;
		lastValue = value;
		for (SensorsListener sl : listeners)
			sl.onChange(new SensorEvent(this, value));
	}

	@Override
	public String toString() 
	{
		return "Sensor{" + "type=" + sensorType + ", id=" + id + ", lastValue=" + lastValue + ", listeners=" + listeners + '}';
	}
}
