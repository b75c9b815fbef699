/*
 * Runs a device search over many port names in parallel on a fixed thread pool. search builds one
 * task per recognised port and submits them all. It then waits for each task in submission order
 * and merges every non-null outcome into one SearchResult with the elapsed time. cancel reaches
 * the tasks of the latest search through the shared task list, which is guarded by its own lock.
 * Serial tasks receive the device found earlier on the same port name, so that device is tried
 * first.
 */
package ru.torteza.hardware.search;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.PortScanner;
import ru.torteza.io.PortType;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.usb.UsbPort;

public class DeviceSearcher {
    /**
     * Tasks of the most recent search; the list is cleared when a search starts and is read by
     * cancel.
     */
    private final List<PortRunnable> prs = new LinkedList<PortRunnable>();
    private final ExecutorService service;
    private final int deep;
    private final boolean getInfo;

    public DeviceSearcher(int threadCount, int deep, boolean getInfo) {
        if ((threadCount < 1) || (threadCount > 30)) {
            throw new IllegalArgumentException("Thread count must be in range 1..30");
        }
        // After shutdown the pool rejects new tasks, so later calls to search cannot submit their
        // ports.
        this.service = Executors.newFixedThreadPool(threadCount);
        this.deep = deep;
        this.getInfo = getInfo;
    }

    public void shutdown() {
        this.service.shutdown();
    }

    public void cancel() {
        synchronized (this.prs) {
            for (PortRunnable pr : this.prs) {
                pr.cancel();
            }
        }
    }

    public SearchResult search(String[] ports, Collection<DeviceDescription> dds, List<ConnectedDevice> founded, SearchFilter filter, SearchListener searchListener) {
        if (ports == null) {
            throw new NullPointerException("Ports");
        }
        if (dds == null) {
            throw new NullPointerException("DeviceDescriptions");
        }
        if (filter == null) {
            throw new NullPointerException("Filter ");
        }

        long begin = System.currentTimeMillis();

        List<Future<ConnectedDeviceResult>> results = new LinkedList<Future<ConnectedDeviceResult>>();

        // Holding the lock during submission makes cancel wait until every task of this search is
        // listed, so none is missed by a cancel.
        synchronized (this.prs) {
            this.prs.clear();
            for (String sp : ports) {
                PortRunnable pr = null;
                // Port types other than serial and USB are skipped and get no task.
                PortType pt = PortScanner.suggestType(sp);
                if (pt == PortType.SerialPort) {
                    pr = new SerialPortRunnable(new SerialPort(sp), dds, this.getConnectedDevice(sp, founded), filter, searchListener, this.deep, this.getInfo);
                } else if (pt == PortType.UsbPort) {
                    pr = new UsbPortRunnable(new UsbPort(sp), dds, filter, searchListener, this.deep, this.getInfo);
                } else {
                    continue;
                }
                this.prs.add(pr);
                results.add(this.service.submit(pr));
            }
        }
        SearchResult sr = new SearchResult();
        List<Future<ConnectedDeviceResult>> toRunList = new LinkedList<Future<ConnectedDeviceResult>>();
        try {
            ConnectedDeviceResult cd;
            // get blocks until that port's task ends. A null outcome adds nothing.
            for (Future<ConnectedDeviceResult> f : results) {
                try {
                    cd = f.get();
                } catch (ExecutionException e) {
                    // A failed port adds nothing; the remaining ports are still gathered.
                    continue;
                }
                if (cd != null) {
                    cd.addResult(sr);
                }
            }
        } catch (InterruptedException e) {
            // On interrupt, the remaining futures are not awaited: the interrupt flag is restored
            // and the partial result is returned.
            Thread.currentThread().interrupt();
        }
        // Elapsed wall-clock milliseconds, measured from the start of search.
        sr.setTimeout(System.currentTimeMillis() - begin);
        return sr;

    }

    /**
     * Returns the first earlier device whose port name equals the given name exactly. Returns null
     * when the list is null or has no match.
     */
    private ConnectedDevice getConnectedDevice(String port, List<ConnectedDevice> founded) {

        if (founded != null) {
            for (ConnectedDevice cd : founded) {
                if (cd.getPort().getName().equals(port)) {
                    return cd;
                }
            }
        }
        return null;
    }

}
