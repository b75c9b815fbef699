/*
 * Hands out one card reader to several users under a simple lock: either one exclusive holder or
 * any number of shared holders. The reader is wrapped once in CardReaderProxy, and every
 * successful getCardReader returns that same proxy. The proxy forwards calls to the real reader
 * after checkLock, and its release clears both lock flags, marks the proxy released and then
 * releases the real reader. Both flags change only while the storage's monitor is held.
 */
package ru.torteza.hdw.dev.crd.impl;

import java.util.List;

import ru.torteza.hdw.BusyException;
import ru.torteza.hdw.base.UpdateApi;
import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.CardReaderStore;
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

public class CardReaderStorage implements CardReaderStore{
    /**
     * This holds the proxy, not the reader passed in; only the proxy can reach the raw reader.
     */
    private final CardReader cardReader;
    /**
     * exclusive marks a single exclusive holder; shared marks that at least one non-exclusive
     * holder exists, and no count is kept.
     */
    private boolean exclusive;
    private boolean shared;

    public CardReaderStorage(CardReader cardReader) {
        this.cardReader = new CardReaderProxy(cardReader);
    }

    @Override
    public synchronized CardReader getCardReader(boolean exclusive) throws BusyException {
        // An exclusive holder blocks further requests, and non-exclusive holders block an
        // exclusive request.
        if (this.exclusive || (exclusive && shared)) throw new BusyException("The cardreader already busy");
        // For example, get(false) sets shared, a second get(false) passes and returns the same
        // proxy, and then get(true) throws BusyException; if get(true) comes first, it sets
        // exclusive and every later request throws.
        this.exclusive = exclusive;
        if (!exclusive) shared = true;
        return cardReader;
    }

    /**
     * After release, each call through this proxy that runs checkLock throws
     * IllegalArgumentException.
     */
    private class CardReaderProxy implements CardReader{
        private final CardReader cardReader;
        private boolean isReleased;

        public CardReaderProxy(CardReader cardReader) {
            this.cardReader = cardReader;
            isReleased = false;
        }

        @Override
        public void enableDevice(CardStateListener cardStateListener) {
            checkLock();
            cardReader.enableDevice(cardStateListener);
        }

        @Override
        public void disableDevice() {
            checkLock();
            cardReader.disableDevice();
        }

        @Override
        public boolean isEnabled() {
            checkLock();
            return cardReader.isEnabled();
        }

        @Override
        public void release() {
            // A second release fails here, so the flags and the real reader are released only
            // once.
            checkLock();
            // Clearing the flags lets getCardReader succeed again, but it returns this same proxy,
            // which stays released.
            synchronized (CardReaderStorage.this) {
                exclusive = false;
                shared = false;
            }
            // All holders share this proxy, so one shared holder's release cuts off the others
            // too; the flag is set first, so the proxy stays released even if the real reader's
            // release throws.
            isReleased = true;
            cardReader.release();
        }

        @Override
        public void ejectCard() throws CardReaderException {
            checkLock();
            cardReader.ejectCard();
        }

        @Override
        public Description getDescription() {
            checkLock();
            return cardReader.getDescription();
        }

        @Override
        public MagneticApi getMagneticApi() {
            checkLock();
            return cardReader.getMagneticApi();
        }

        @Override
        public IcApi getIcApi() throws CardReaderException {
            checkLock();
            return cardReader.getIcApi();
        }

        @Override
        public MotorApi getMotorApi() {
            checkLock();
            return cardReader.getMotorApi();
        }

        @Override
        public UpdateApi getUpdateApi() {
            // Returns null without checkLock and without asking the real reader; getSensors and
            // getCustomApi below do the same.
            return null;
        }

        @Override
        public List<Sensor> getSensors() {
            return null;
        }

        @Override
        public CustomApi getCustomApi() {
            return null;
        }

        @Override
        public int getCurrentCardState() {
            checkLock();
            return cardReader.getCurrentCardState();
        }

        @Override
        public DeviceState getLastState() {
            checkLock();
            return cardReader.getLastState();
        }

        @Override
        public void addStateListener(DeviceStateListener dl) {
            checkLock();
            cardReader.addStateListener(dl);
        }

        @Override
        public void removeStateListener(DeviceStateListener dl) {
            checkLock();
            cardReader.removeStateListener(dl);
        }

        @Override
        public DeviceInfo getLastInfo() {
            checkLock();
            return cardReader.getLastInfo();
        }

        @Override
        public void addDeviceInfoListener(DeviceInfoListener dl) {
            checkLock();
            cardReader.addDeviceInfoListener(dl);
        }

        @Override
        public void removeDeviceInfoListener(DeviceInfoListener dl) {
            checkLock();
            cardReader.removeDeviceInfoListener(dl);
        }

        @Override
        public void addDeviceProblemListener(DeviceProblemListener dl) {
            checkLock();
            cardReader.addDeviceProblemListener(dl);
        }

        @Override
        public void removeDeviceProblemListener(DeviceProblemListener dl) {
            checkLock();
            cardReader.removeDeviceProblemListener(dl);
        }

        private void checkLock(){
            if (isReleased)throw new IllegalArgumentException("Control is lost");
        }

        @Override
        public boolean isOperable() {
            checkLock();
            return cardReader.isOperable();
        }
    }
}
