/*
 * Base class for sensor drivers: it keeps the port, the list of registered sensors and one worker
 * thread that runs the subclass's _run loop. The thread is created in the constructor with this
 * object as its task but is not started here; callers get it from getThreads.
 */
package ru.torteza.hdw.dev.sensors;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.io.Port;

public abstract class SensorDriver extends BaseDevice implements Runnable
{
	private final Port port;
	private final DeviceId deviceId;
	protected Logger log;

	private final ArrayList<Sensor> sensors;
	private final List<Thread> threads;

	public SensorDriver(DeviceId deviceId, Port port, String baseDrvVersion, Logger log)
	{  
		super(deviceId, baseDrvVersion, log);
		this.port = port;
		this.deviceId = deviceId;
		this.log = log;
		sensors = new ArrayList<>();
		threads = new ArrayList<>(1);
		// The thread name is built from the device type, for example drv(X) for type X.
		threads.add(new Thread(this, "drv(" + deviceId.getType() + ")"));
	}
	
	@Override
	public ArrayList<Sensor> getSensors()
	{
		// Returns the live list, so callers see later registrations and removals.
		return sensors;
	}

	public List<Thread> getThreads()
	{
		return threads;
	}

	protected void registrationSensor(Sensor sensor)
	{
		if (sensor == null)
			throw new IllegalArgumentException("Sensor is not set");
		sensors.add(sensor);
	}

	protected boolean unregistrationSensor(Sensor sensor)
	{
		if (sensor == null)
			throw new IllegalArgumentException("Sensor is not set");
		// Returns false when the sensor was not registered.
		return sensors.remove(sensor);
	}

	@Override
	public void run()
	{
		log.info("Start sensor device driver");
		if (port != null)
			log.info("Port: " + port.asStr());
		log.info("Driver: " + deviceId.getType() + ", number: " + deviceId.getType());
		try
		{
			_run();
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so code after run can still see that the thread was
			// interrupted.
			Thread.currentThread().interrupt();
		}
		finally
		{
			// Reached after a normal return, an interruption or any other exception from _run.
			if (port!= null)
				port.close();
		}
		log.info("Stop thread");
	}

	protected abstract void _run() throws InterruptedException;
}
