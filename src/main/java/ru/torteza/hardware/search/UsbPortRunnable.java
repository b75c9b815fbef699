/*
 * Searches one USB port in up to `deep` passes, each with a fresh UsbPortSearcher given the pass
 * index as its params priority, and stops at the first device found. The class is the searcher's
 * progress listener and forwards begin, progress and result events to the optional SearchListener,
 * tagged with the port name. The `sync` lock ties cancel() to searcher creation, so a cancel
 * either stops the next pass or reaches the searcher that is running.
 */
package ru.torteza.hardware.search;

import java.util.Collection;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.usb.UsbPort;

public class UsbPortRunnable implements PortRunnable {
    private final Object sync = new Object();
    private final UsbPort port;
    private final Collection<DeviceDescription> dds;
    private final SearchFilter filter;
    private final SearchListener searchListener;
    private final int deep;
    private final boolean getInfo;

    private boolean cancel;
    private UsbPortSearcher portSearcher;

    public UsbPortRunnable(UsbPort port,
                           Collection<DeviceDescription> dds,
                           SearchFilter filter,
                           SearchListener searchListener,
                           int deep,
                           boolean getInfo) {
        this.port = port;
        this.dds = dds;
        this.filter = filter;
        this.searchListener = searchListener;
        this.deep = deep;
        this.getInfo = getInfo;
    }

    /**
     * The flag is set and the current searcher cancelled under the same lock that call() uses to
     * create searchers, so a cancel cannot fall between the flag check and the start of a new
     * pass.
     */
    public void cancel() {
        synchronized (sync) {
            cancel = true;
            if (portSearcher != null) portSearcher.cancel();
        }
    }

    /**
     * Every return path reports onResult exactly once. With `deep` of 0 or less the loop is
     * skipped and the result is null.
     */
    public ConnectedDeviceResult call() throws Exception {
        onBegin();

        for (int i = 0; i < deep; i++) {
            synchronized (sync) {
                if (cancel) {
                    onResult(null);
                    return null;
                }
                portSearcher = new UsbPortSearcher(port, dds, filter,
                        this, i, getInfo);
            }

            // search() runs outside the lock so cancel() is never blocked by a running probe. A
            // pass cancelled midway returns null, and the flag check at the top of the next pass
            // then ends the loop.
            UsbConnectedDevice res = portSearcher.search();

            if (res != null) {
                onResult(res);
                return new UsblConnectedDeviceResult(res);
            }
        }

        onResult(null);
        return null;
    }

    public String getPort() {
        return port.getName();
    }

    /**
     * Called by UsbPortSearcher when a probe reports a device type other than the one it looked
     * for.
     */
    public void onProgres(DeviceDescription dd, String params) {
        if (searchListener != null) searchListener.onProgress(port.getName(), dd, params);
    }

    public void onBegin() {
        if (searchListener != null) searchListener.onBegin(port.getName());
    }

    public void onResult(UsbConnectedDevice cd) {
        if (searchListener != null) searchListener.onResult(port.getName(), cd);
    }
}
