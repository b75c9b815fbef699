/*
 * Runs a serial watchdog from one background thread while other threads ask it to reset the modem.
 * resetModem queues a request and calls notifySleep; on each pass run opens the device if needed,
 * waits up to five seconds on the queue, and reboots the modem if a request came or pings the
 * device otherwise. An IOException reports the error, closes the device, calls sleep(1000) and
 * marks it for reopening. On interruption the loop ends, then stopDevice and the port close run.
 * Subclasses supply the open, close, ping and reboot steps.
 */
package ru.torteza.hdw.dev.watchdog;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.SerialFmt;

public abstract class BaseWatchDogDriver extends BaseDevice implements WatchDogDriver, WatchDog, Runnable {
  private static final String BASE_VERSION = "c2.0.0";
  /**
   * Pending reset requests; only an entry's presence is used, so each queued entry leads to one
   * rebootModem call on a later pass.
   */
  private final BlockingQueue<Integer> operations = new LinkedBlockingDeque<>();
  private final SerialPort port;
  private final Logger log;
  private final List<Thread> threads;

  public BaseWatchDogDriver(String type, SerialPort port, Logger log) {
    super(new DeviceId((short)5, type, (short)0), BASE_VERSION, log);
    this.port = port;
    this.log = log;
    threads = new LinkedList<>();
    // The thread is created here but not started; callers reach it through getThreads.
    threads.add(new Thread(this, "drv(" + type + ")"));
  }

  @Override
  public WatchDog getWatchDog() {
    return this;
  }

  @Override
  public List<Thread> getThreads() {
    return threads;
  }

  @Override
  public void resetModem() {
    operations.add(0);
    notifySleep();
  }

  @Override
  public void run() {
    log.info("Start watchdog driver");
    log.info("Port: " + SerialFmt.format(port));
    DeviceId deviceId = getDeviceId();
    log.info("Driver: " + deviceId.getType() + ", number: " + deviceId.getNumber());
    updateDeviceInfo(createDeviceInfo());
    updateState(DeviceState.STATE_OK);
    try {
      boolean inited = false;
      int i = 0;
      while (!Thread.currentThread().isInterrupted()) {
        try {
          if (!inited) {
            openDevice();
            inited = true;
          }
          if (operations.poll(5, TimeUnit.SECONDS) != null) {
            rebootModem();
          } else {
            pingDevice();
          }
          // Logs "State done" once every 100 passes; with idle five-second waits that is roughly
          // every 500 seconds.
          if (++i == 100) {
            log.info("State done");
            i = 0;
          }
          onConnSuccess();
        } catch (IOException ex) {
          onConnError(ex);
          closeDevice();
          sleep(1000);
          // Makes the next pass call openDevice again after closeDevice.
          inited = false;
        }
      }
    } catch (InterruptedException e) {
      // Restores the interrupt flag. The shutdown steps in finally still run afterwards.
      Thread.currentThread().interrupt();
    } finally {
      log.info("Stop device");
      stopDevice();
      log.info("Done");
      port.close();
    }
    log.info("Stop thread");
  }

  protected DeviceInfo createDeviceInfo() {
    DeviceId deviceId = getDeviceId();
    DeviceInfo di = new DeviceInfo(deviceId.getDeviceClass(), deviceId.getType());
    di.setPort(SerialFmt.format(port));
    return di;
  }

  protected void stopDevice() {}

  protected abstract void closeDevice();

  protected abstract void openDevice() throws IOException;

  protected abstract void pingDevice() throws IOException, InterruptedException;

  protected abstract void rebootModem() throws IOException, InterruptedException;
}
