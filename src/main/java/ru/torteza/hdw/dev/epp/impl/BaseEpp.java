/*
 * Base for encrypted PIN pad drivers, keeping the device mode and switching it through a task bus.
 * Public select methods and the release APIs call changeState. changeState records the new mode
 * under the object lock and queues an EppModeNotifier on the bus. The bus thread later calls
 * changeMode and then the subclass's _changeMode. The driver's own thread runs run(), which hands
 * control to the subclass's _run and closes the port afterwards.
 */
package ru.torteza.hdw.dev.epp.impl;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.TaskBus;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.dev.epp.CryptoApi;
import ru.torteza.hdw.dev.epp.EncryptedPinPad;
import ru.torteza.hdw.dev.epp.EppDriver;
import ru.torteza.hdw.dev.epp.EppKeyListener;
import ru.torteza.hdw.dev.epp.EppOptions;
import ru.torteza.hdw.dev.epp.PinblockRequest;
import ru.torteza.hdw.dev.epp.PlainPinRequest;
import ru.torteza.hdw.dev.epp.ReleaseApi;
import ru.torteza.hdw.dev.epp.UIDStore;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.SerialFmt;

public abstract class BaseEpp extends BaseDevice implements
        EncryptedPinPad,EppDriver, Runnable
{
    /**
     * Mode values used here: 0 after disable or release, 1 open mode, 2 crypto, 3 PIN block, 4
     * plain PIN. It is volatile, so reads outside the lock see the latest write.
     */
    protected volatile int deviceMode = 0;

    protected EppKeyListener eppKeyListener;

    protected final DeviceId deviceId;
    protected SerialPort port;
    protected Logger log;

    protected final TaskBus bus;

    private final EppOptions eppOptions;
    /**
     * The constructor creates these threads but does not start them. The first runs this driver's
     * run(), the second runs the task bus.
     */
    private final List<Thread> threads;

    protected CryptoApi cryptoApi;
    protected ReleaseApi pinblockApi;
    protected ReleaseApi openPinblockApi;
    protected PinblockRequest pinblockRequest;
    protected PlainPinRequest plainPinRequest;

    protected UIDStore store;

    public BaseEpp(DeviceId deviceId, SerialPort port,
            String baseDrvVersion, Logger log, UIDStore store,
            EppOptions eppOptions)
    {
        super(deviceId, baseDrvVersion, log);

        this.deviceId = deviceId;
        this.port = port;
        this.log = log;
        this.eppOptions = eppOptions;
        this.store = store;

        bus = new TaskBus(log);

        threads = new LinkedList<Thread>();
        threads.add(new Thread(this, "drv(" + deviceId.getType() + ")"));        
        threads.add(new Thread(bus, "DriverTaskBus"));
    }

    public BaseEpp(DeviceId deviceId, String baseDrvVersion, Logger log, EppOptions eppOptions)
    {
        // Leaves the port and UID store null, so run() skips logging and closing the port.
        this(deviceId, null, baseDrvVersion, log, null, eppOptions);
    }

    public EncryptedPinPad getEpp() {
        return this;
    }

    /**
     * Returns the internal list itself, so threads added later through addThread appear in it.
     */
    public List<Thread> getThreads()
    {
        return threads;
    }

    /**
     * The port is closed after _run ends, whether normally, by interrupt or by an exception, if a
     * port was given.
     */
    public final void run()
    {
        log.info("Start encrypted PINPad driver");

        if (port != null)
            log.info("Port: " + SerialFmt.format(port));

        log.info("Driver: " + deviceId.getType() + ", number: " + (int) deviceId.getNumber());
        log.info("Driver version: " + baseDrvVersion);

        try
        {
            _run();
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag that the catch cleared, so the caller can still see it;
            // the port is then closed as usual.
            Thread.currentThread().interrupt();
        }
        finally
        {
            if (port != null)
                port.close();
        }

        // Logged only when _run returns or is interrupted. A runtime exception closes the port and
        // then propagates past this line.
        log.info("Stop thread");
    }

    public synchronized int getMode()
    {
        return deviceMode;
    }

    /**
     * Refused in modes 2 to 4. Those modes end through their release handles, which call
     * changeState(0) directly.
     */
    public synchronized void disable()
    {
        if (modeIsExclusive())
            throw new IllegalStateException("The device is used in exclusive mode");

        changeState(0);
    }

    protected abstract void _run() throws InterruptedException;

    // Переключает режим устройства в потоке шины задач
    private class EppModeNotifier implements Runnable
    {
        private final int mode;

        public EppModeNotifier(final int mode)
        {
            this.mode = mode;
        }

        public void run()
        {
            changeMode(mode);
        }
    }

    /**
     * Runs on the bus thread. Failures are logged, not thrown. For example, if _changeMode(3)
     * throws IOException while a pinblockRequest is set, its listener gets onError(4).
     */
    protected void changeMode(int mode)
    {
        try
        {
            _changeMode(mode);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (Exception ex)
        {
            log.warn(ex.getMessage());
            
            // deviceMode has already been set by changeState, so only the pending request's
            // listener learns of the failure.
            if (mode==3 && pinblockRequest!=null)
                pinblockRequest.getListener().onError(4);

            if (mode==4 && plainPinRequest!=null)
                plainPinRequest.getListener().onError(4);
        }
    }


    /**
     * Allowed from modes 0 and 1. Selecting it again only replaces the listener and queues mode 1
     * once more.
     */
    public synchronized void selectOpenMode(EppKeyListener listener)
    {
        if (modeIsExclusive())
            throw new IllegalStateException("The device is used in exclusive mode");

        eppKeyListener = listener;
        changeState(1);
    }

    /**
     * Returns the cryptoApi field as the subclass set it. A second call is refused while the first
     * session holds mode 2.
     */
    public synchronized CryptoApi selectCryptoMode()
    {
        if (modeIsExclusive())
            throw new IllegalStateException("The device is used in exclusive mode");

        if (deviceMode == 2)
            throw new IllegalStateException("The device is in this state");

        changeState(2);
        return cryptoApi;
    }

    public synchronized ReleaseApi selectPinBlockMode(PinblockRequest request)
    {
        if (modeIsExclusive())
            throw new IllegalStateException("The device is used in exclusive mode");

        if (deviceMode == 3)
            throw new IllegalStateException("The device is in this state");

        // The request is stored before the mode switch is queued, so changeMode can find its
        // listener if the switch fails.
        pinblockRequest = request;
        changeState(3);
        return pinblockApi;
    }

    public synchronized ReleaseApi selectPlainPinMode(PlainPinRequest request)
    {
        if (modeIsExclusive())
            throw new IllegalStateException("The device is used in exclusive mode");

        if (deviceMode == 4)
            throw new IllegalStateException("The device is in this state");

        // The same pattern as the PIN block mode: store the request, queue mode 4, and return the
        // subclass's release handle.
        plainPinRequest = request;
        changeState(4);
        return openPinblockApi;
    }

    protected synchronized boolean modeIsExclusive()
    {
        // These three modes lock out every other select call and disable() until released.
        return deviceMode == 3 || deviceMode == 2 || deviceMode == 4;
    }

    protected void addThread(final Thread thread)
    {
        if (thread == null)
            throw new NullPointerException("Thread is null");

        threads.add(thread);
    }


    protected abstract void _changeMode(int newMode) throws IOException, InterruptedException;

    /**
     * The mode write and the enqueue happen under the same lock, so concurrent callers queue their
     * switches in the order they set deviceMode. This method is public and skips the exclusivity
     * check, unlike the select methods.
     */
    public void changeState(int newState)
    {
        synchronized (this)
        {
            deviceMode = newState;
            bus.addTask(new EppModeNotifier(newState));
        }
    }

    public void setEppKeyListener(EppKeyListener eppKeyListener)
    {
        synchronized (this)
        {
            this.eppKeyListener = eppKeyListener;
        }
    }

    public EppOptions getOptions()
    {
        return eppOptions;
    }
}
