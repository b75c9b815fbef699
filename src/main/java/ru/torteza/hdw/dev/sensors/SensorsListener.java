/*
 * Callback for sensor value changes, plus value codes for door and shock sensors.
 */
package ru.torteza.hdw.dev.sensors;

public interface SensorsListener 
{
	public static final int EVENT_SHOCK_NO  = 0;
	public static final int EVENT_SHOCK_YES = 1;
	public static final int EVENT_DOOR_CLOSE = 0;
	public static final int EVENT_DOOR_OPEN  = 1;
	
	/**
	 * Called once per listener for each event that notifyListeners lets through.
	 */
	public void onChange(SensorEvent evt);
}
