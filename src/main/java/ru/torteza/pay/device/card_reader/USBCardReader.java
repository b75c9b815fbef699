/*
 * Drives an ACS USB smart card reader for one slot and reports card insertion and removal to a
 * CardStateListener. isSupportedDevice must first accept a UsbDevice, because enableDevice opens
 * whatever device was stored there. run, executed on a thread the caller starts, polls the slot
 * state, powers the card on or off when that state changes, and notifies the listener. release
 * stops that thread and closes the reader. Chip commands go through an AcrIcApi built over the
 * same Reader and slot.
 */
package ru.torteza.pay.device.card_reader;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.acs.smartcard.Reader;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import ru.torteza.hdw.base.UpdateApi;
import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdw.dev.crd.CardReaderDriver;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.CardStateListener;
import ru.torteza.hdw.dev.crd.CustomApi;
import ru.torteza.hdw.dev.crd.Description;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.hdw.dev.crd.MagneticApi;
import ru.torteza.hdw.dev.crd.MotorApi;
import ru.torteza.hdw.dev.sensors.Sensor;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.hdw.handling.DeviceInfoListener;
import ru.torteza.hdw.handling.DeviceProblemListener;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.hdw.handling.DeviceStateListener;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.util.BU;

public class USBCardReader implements CardReader, CardReaderDriver, Runnable{

    private UsbDevice device;
    private Reader mReader;
    private int nSlot; // слот ридера 0..

    private CardStateListener cardStateListener;
    private Thread thread;
    /**
     * Starts at -1, which getCurrentCardState never returns, so the first poll made while a
     * listener is set always counts as a change and reports the initial state.
     */
    private int lastCardState = -1;
    /**
     * This is only a flag: disableDevice clears it without stopping the polling thread or closing
     * the reader.
     */
    private boolean enable;
    private AcrIcApi acrIcApi;

    public USBCardReader(UsbManager mManager, int nSlot) {
        this.nSlot = nSlot;
        try {
            mReader = new Reader(mManager);
            acrIcApi = new AcrIcApi(mReader, this.nSlot);
        } catch (Exception ex) {
            Logger.e("Create USB card reader error", ex);
            // Runtime exceptions from the Reader constructor are logged and rethrown, so
            // construction fails rather than yielding an object without a reader.
            throw ex;
        }
    }

    /**
     * The listener is stored even when opening fails. A failure only leaves enable false and is
     * logged, so callers must check isEnabled. A fresh AcrIcApi is made after each successful
     * open.
     */
    @Override
    public void enableDevice(CardStateListener cardStateListener) {
        this.cardStateListener = cardStateListener;
        try {
            mReader.open(device);
            acrIcApi = new AcrIcApi(mReader, nSlot);
            enable = true;
        } catch (Exception ex) {
            enable = false;
            Logger.e("Enable USB card reader error", ex);
        }
    }

    public boolean isSupportedDevice(UsbDevice device) {
        // A supported device is remembered for the next enableDevice; an unsupported one leaves
        // any earlier choice in place.
        if (mReader.isSupported(device)) {
            this.device = device;
            return  true;
        }

        return false;
    }

    @Override
    public void disableDevice() {
        enable = false;
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }

    /**
     * Must be called after run has started, because thread is set only there and is dereferenced
     * here. It interrupts the polling thread, reports state 2 to the current listener, drops the
     * listener and closes the reader.
     */
    @Override
    public void release() {
        Logger.e("Release card reader thread id = "+ thread.getId());

        thread.interrupt();
        enable = false;
        if (cardStateListener != null) {
            cardStateListener.onCardState(2);
        }
        cardStateListener = null;
        mReader.close();
    }

    @Override
    public void ejectCard() throws CardReaderException {
        /* NOP */
    }

    @Override
    public Description getDescription() {
        return new Description(4);
    }

    @Override
    public MagneticApi getMagneticApi() {
        return null;
    }

    @Override
    public IcApi getIcApi() throws CardReaderException {
        return acrIcApi;
    }

    @Override
    public MotorApi getMotorApi() {
        return null;
    }

    @Override
    public CustomApi getCustomApi() {
        return null;
    }

    /**
     * Reader states 2 and 6 are reported as 2, and every other value, for example 4, as 0, so the
     * polling loop only ever sees these two values.
     */
    @Override
    public int getCurrentCardState() {
        int state = mReader.getState(nSlot);

        if ((state == 2) || (state == 6)) {
            /* Карта находится в зоне чтения */
            return 2;
        } else
        {
            // Else if unknown card state or no card is in the slot defined by parameter 'nSlot'
            return 0;
        }
    }

    @Override
    public void run() {
        Logger.i("      Start USB card reader thread");
        Logger.i("      USB card reader thread ID: " + Thread.currentThread().getId());
        Logger.i("      Driver for USB card reader ASC (v1.0.0)");

        thread = Thread.currentThread();

        try {
            // The loop runs until the thread's interrupt flag is set. The inner catch swallows
            // exceptions from each poll, so only interruption ends the loop.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // Подаем/снимаем питание, вычитываем ATR
                    int curCardState = getCurrentCardState();
                    // With no listener, a change is not recorded: lastCardState keeps its old
                    // value, and the change is reported once a listener is set.
                    if (curCardState != lastCardState && cardStateListener != null) {
                        Logger.i("New card state detected = "+curCardState+"; old state = "+lastCardState);

                        // lastCardState is updated before powering, so a failed power attempt is
                        // not retried on the next poll.
                        lastCardState = curCardState;

                        // For example, when a card is inserted the state goes from 0 to 2 and
                        // action 1 is sent; when it is removed the state goes back to 0 and action
                        // 0 is sent.
                        int action = 1; // По умолчанию - подать питание
                        if (curCardState == 2) { // Карта есть - подаем питание,
                            action = 1;
                        } else if(curCardState == 0) { // иначе, выключаем питание
                            action = 0;
                        }

                        // Подача питания и получение ATR выполняются в отдельном потоке
                        ExecutorService executor = Executors.newFixedThreadPool(1);
                        try {
                            // Power commands go to the same nSlot that is used for state polling.
                            PowerCallable worker = new PowerCallable(action, nSlot);
                            FutureTask<PowerResult> powerTask = new FutureTask<PowerResult>(worker);
                            executor.submit(powerTask);
                            // The polling thread waits for the power call with no timeout. An
                            // InterruptedException here restores the flag, so the loop exits at
                            // its next check.
                            PowerResult pResult = powerTask.get();
                            executor.shutdown();
                            logPower(pResult);
                        } catch (Exception ex) {
                            Logger.e("USB card reader power task error", ex);
                            if (ex instanceof InterruptedException) {
                                Thread.currentThread().interrupt();
                            }
                        } finally {
                            if (executor != null && !executor.isShutdown()) {
                                executor.shutdown();
                            }
                        }

                        // Сообщаем слушателю новое состояние карты
                        if (cardStateListener != null) {
                            // The listener is told the new state even if powering failed, because
                            // PowerCallable stores errors in its result instead of throwing.
                            cardStateListener.onCardState(lastCardState);
                        }
                    }else{
                        if (cardStateListener == null) Logger.e("Card state listener = null");
                    }

                } catch (Exception e) {
                    // Ошибки опроса ридера игнорируем
                }
            }
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }

        Logger.w("USB card reader thread stop");
    }

    /**
     * An error takes precedence over an ATR in the log; a result with neither is logged as no ATR.
     */
    private void logPower(PowerResult pResult) {
        // Просто в логи запишем результат получения ATR
        if (pResult.getError() != null) {
            Logger.i("Post power = "+pResult.getError().toString());
        } else if (pResult.getAtr() != null) {
            Logger.i("Card ATR = "+ BU.toString(pResult.getAtr()) );
        } else {
            Logger.w("Card ATR = None");
        }
    }

    @Override
    public CardReader getCardReader() {
        return null;
    }

    private class PowerCallable implements Callable<PowerResult> {

        private int nSlot;
        private int action;

        public PowerCallable(int action, int nSlot) {
            this.nSlot = nSlot;
            this.action = action;
        }

        @Override
        public PowerResult call() throws Exception {
            Logger.i("USB card reader power call");
            PowerResult pResult = new PowerResult();
            try {
                pResult.setAtr(mReader.power(nSlot, action));
            } catch (Exception e) {
                pResult.setError(e);
            }
            return pResult;
        }
    }

    private class PowerResult {
        private byte[] atr;
        private Exception error;

        public byte[] getAtr() {
            return atr;
        }

        public void setAtr(byte[] atr) {
            this.atr = atr;
        }

        public Exception getError() {
            return error;
        }

        public void setError(Exception error) {
            this.error = error;
        }
    }

    /**
     * True only while the thread that last entered run is alive; before run starts, it returns
     * false.
     */
    public boolean isRun() {
        if (thread != null) {
            Logger.i("USB card reader thread ID = "+ thread.getId());
            return thread.isAlive();
        }
        return false;


    }

    /**
     * This member and the device-management members after it return null or false, or ignore their
     * argument, so callers get no thread list, sensors, info or state from this reader.
     */
    @Override
    public List<Thread> getThreads() {
        return null;
    }

    @Override
    public void addDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        // NOP
    }

    @Override
    public void removeDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        // NOP
    }

    @Override
    public UpdateApi getUpdateApi() {
        return null;
    }

    @Override
    public List<Sensor> getSensors() {
        return null;
    }

    @Override
    public void addDeviceProblemListener(DeviceProblemListener deviceProblemListener) {
        // NOP
    }

    @Override
    public void removeDeviceProblemListener(DeviceProblemListener deviceProblemListener) {
        // NOP
    }

    @Override
    public DeviceInfo getLastInfo() {
        return null;
    }

    @Override
    public void removeStateListener(DeviceStateListener deviceStateListener) {
        // NOP
    }

    @Override
    public DeviceState getLastState() {
        return null;
    }

    @Override
    public void addStateListener(DeviceStateListener deviceStateListener) {
        // NOP
    }

    @Override
    public boolean isOperable() {
        return false;
    }


}
