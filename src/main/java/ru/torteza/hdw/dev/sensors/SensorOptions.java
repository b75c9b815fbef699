/*
 * Empty options object passed to every driver and stored in configurations.
 */
package ru.torteza.hdw.dev.sensors;

public class SensorOptions
{

}
