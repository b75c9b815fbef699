/*
 * Creates one USBCardReader for slot 0 and follows USB broadcasts for it. The constructor
 * registers a receiver for attach, detach and the app's own permission action. getUsbCardReader
 * scans the attached devices and asks permission for the first supported one. The system's answer
 * reaches the same receiver, which calls cardReaderAttached or cardReaderDetached. Attach
 * broadcasts lead to a permission request only once the reader exists. DisabledReceiver
 * unregisters the receiver from the given context.
 */
package ru.torteza.pay.device.card_reader;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import ru.torteza.pay.app.Logger;

/**
 * Makes the USB card reader and follows its USB device: the listener hears that the reader is
 * ready once a supported device is found and the app may use it, and that it is gone when the
 * device is detached (or none is attached).
 */
public class CardReaderFactory {

    /**
     * Private action: the intent is limited to this package and the receiver listens for it, so
     * the permission answer comes back here.
     */
    private static final String ACTION_USB_PERMISSION = "ru.torteza.pay.USB_PERMISSION";

    public interface CardReaderStateListener {
        void cardReaderAttached();

        void cardReaderDetached();
    }

    private final UsbManager usbManager;
    private final CardReaderStateListener listener;
    private final PendingIntent permissionIntent;
    private USBCardReader cardReader;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            Logger.i("Card reader USB event: " + intent.getAction() + ", device: " + device);
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                requestPermission(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                // Detach is reported only for a supported device, and only after getUsbCardReader
                // has created the reader.
                if (device != null && cardReader != null && cardReader.isSupportedDevice(device)) {
                    listener.cardReaderDetached();
                }
            } else if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    listener.cardReaderAttached();
                } else {
                    Logger.e("USB card reader permission denied");
                    listener.cardReaderDetached();
                }
            }
        }
    };

    public CardReaderFactory(Context context, CardReaderStateListener listener) {
        this.listener = listener;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // From API 31 a PendingIntent must state its mutability; it is mutable so the system can
        // add the device and grant extras read in onReceive.
        permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // NOT_EXPORTED, available from API 33, keeps broadcasts from other apps out; the
        // permission answer still arrives through this app's own permissionIntent.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The reader of slot 0. The listener hears later whether a supported device can be used.
     */
    public USBCardReader getUsbCardReader() {
        if (cardReader == null) {
            cardReader = new USBCardReader(usbManager, 0);
        }
        // Only the first supported device is used; the reader is returned even when none is
        // attached, after the listener hears it is detached.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (cardReader.isSupportedDevice(device)) {
                requestPermission(device);
                return cardReader;
            }
        }
        Logger.i("USB card reader is not attached");
        listener.cardReaderDetached();
        return cardReader;
    }

    private void requestPermission(UsbDevice device) {
        // Nothing is asked before the reader exists, so an attach broadcast that comes before
        // getUsbCardReader does nothing.
        if (device != null && cardReader != null && cardReader.isSupportedDevice(device)) {
            usbManager.requestPermission(device, permissionIntent);
        }
    }

    public void DisabledReceiver(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            Logger.e("Card reader receiver is not registered", ex);
        }
    }
}
