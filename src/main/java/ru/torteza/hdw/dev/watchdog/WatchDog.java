package ru.torteza.hdw.dev.watchdog;

import ru.torteza.hdw.base.Device;

/**
 * Watchdog device able to reset the modem.
 */
public interface WatchDog extends Device{
  /**
   * Asks for a modem reboot; the base driver queues it and returns without waiting.
   */
  void resetModem();
}
