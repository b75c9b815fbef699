/*
 * Searches one serial port in up to deep passes, where pass i asks each searchable for its
 * parameter list of priority i. Only the first pass also retries the device found earlier on that
 * port. Each pass uses a fresh SerialPortSearcher. The listener sees onBegin, then progress
 * reports, then onResult, which gets null when nothing is found or the search was cancelled.
 */
package ru.torteza.hardware.search;

import java.util.Collection;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.serial.SerialPort;

/**
 *
 * <p>Searches one com - port </p> 
 * <p>call() Starts device search for one com - port queues with different speed</p>
 */
public class SerialPortRunnable implements PortRunnable {

    private boolean cancel;
    private SerialPortSearcher portSearcher;
    //it disposes work of a stream and a stop method
    private final Object sync = new Object();
    private final SerialPort port;
    private final Collection<DeviceDescription> dds;
    private final ConnectedDevice cd;
    private final SearchFilter filter;
    private final SearchListener searchListener;
    private final int deep;
    private final boolean getInfo;

    public SerialPortRunnable(SerialPort port, Collection<DeviceDescription> dds, ConnectedDevice cd, SearchFilter filter, SearchListener searchListener, int deep, boolean getInfo) {
        this.port = port;
        this.dds = dds;
        this.cd = cd;
        this.filter = filter;
        this.searchListener = searchListener;
        this.deep = deep;
        this.getInfo = getInfo;
    }

    @Override
    public void cancel() {
        // The flag is set and the current searcher is cancelled under the same lock that guards
        // creating a searcher. So a cancel either stops the running searcher or is seen before the
        // next one starts.
        synchronized (this.sync) {
            this.cancel = true;
            if (this.portSearcher != null) {

                this.portSearcher.cancel();

            }
        }
    }

    @Override
    public ConnectedDeviceResult call() throws Exception {
        this.onBegin();
        // With deep 0 or less no pass runs and null is reported at once. For example, with deep 2,
        // pass 0 tries the earlier device and priority 0, and pass 1 tries priority 1 only.
        for (int i = 0; i < this.deep; i++) {
            synchronized (this.sync) {
                if (this.cancel) {
                    onResult(null);
                    return null;
                }
                this.portSearcher = new SerialPortSearcher(this.port, this.dds, i == 0 ? this.cd : null, this.filter, this, i, this.getInfo);
            }
            // Runs outside the lock so that cancel can reach the searcher while it works.
            ConnectedDevice res = this.portSearcher.search();
            if (res != null) {
                this.onResult(res);
                return new SerialConnectedDeviceResult(res);
            }
        }
        this.onResult(null);
        return null;
    }

    public String getPort() {
        return this.port.getName();
    }

    @Override
    public void onProgres(DeviceDescription dd, String params) {
        if (searchListener != null) {
            searchListener.onProgress(this.port.getName(), dd, params);
        }
    }

    public void onBegin() {
        if (searchListener != null) {
            searchListener.onBegin(this.port.getName());
        }
    }

    public void onResult(ConnectedDevice cd) {
        if (searchListener != null) {
            searchListener.onResult(this.port.getName(), cd);
        }
    }
}
