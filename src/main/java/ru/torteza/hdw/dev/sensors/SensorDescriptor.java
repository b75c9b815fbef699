/*
 * Wraps a bit mask of port features read for a sensor type, with one bit per port kind.
 */
package ru.torteza.hdw.dev.sensors;

public class SensorDescriptor
{
	public static final int FEATURE_SERIAL_PORT = 0x01;
	public static final int FEATURE_USB_PORT    = 0x02;
	public static final int FEATURE_LPT_PORT    = 0x04;
	
	private final int features;

	public SensorDescriptor(int features)
	{
		this.features = features;
	}

	public final boolean isFeatureSupport(int feature)
	{
		// True if any bit of the argument is set in the mask; for example, mask 0x03 gives true
		// for 0x02 and false for 0x04.
		return (this.features & feature) > 0;
	}
	
	public int getFeatures()
	{
		return features;
	}
}
