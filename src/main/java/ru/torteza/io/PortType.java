/*
 * The kinds a Port reports through getType, which PortScanner also guesses from a name.
 */
package ru.torteza.io;

public enum PortType {
    SerialPort,
    UsbPort,
    ParallelPort
}
