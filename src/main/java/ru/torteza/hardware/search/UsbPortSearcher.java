/*
 * Probes one USB port at one params priority. It collects a candidate for each device description
 * that the filter allows and whose Searchable has a USB searcher, sorts the candidates with
 * SearchablePriorityComparator, and tries them in order until one probe does not throw
 * NotFoundException. The match is reported to the filter and wrapped, with an optional identity
 * string, in a UsbConnectedDevice. A volatile flag checked between probes handles cancellation,
 * and cancellation, no match and errors all return null.
 */
package ru.torteza.hardware.search;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.usb.UsbPort;

class UsbPortSearcher {
    Logger log = Logger.getLogger("port-searcher");

    private UsbPort port;
    private Collection<DeviceDescription> descriptions;
    private SearchFilter filter;
    private PortSearcherListener searcherListener;
    private int order;
    private boolean getInfo;

    /**
     * Volatile because cancel() is called from another thread while search() runs.
     */
    private volatile boolean cancel;

    public UsbPortSearcher(UsbPort port,
                           Collection<DeviceDescription> descriptions,
                           SearchFilter filter,
                           PortSearcherListener listener,
                           int order,
                           boolean getInfo) {
        if (port == null) throw new NullPointerException("UsbPort");
        if (descriptions == null) throw new NullPointerException("DeviceDescription");
        if (filter == null) throw new NullPointerException("SearchFilter");

        this.port = port;
        this.descriptions = descriptions;
        this.filter = filter;
        this.searcherListener = listener;
        this.order = order;
        this.getInfo = getInfo;
    }

    public void cancel() {
        this.cancel = true;
    }

    /**
     * Returns the first device that answers, or null. The sort puts higher-priority searchables
     * first, so they are probed first.
     */
    public UsbConnectedDevice search() {
        try {
            long total1 = System.currentTimeMillis();
            List<ComplexSearchable> ses = new LinkedList<ComplexSearchable>();
            for (DeviceDescription dd : descriptions) {
                info("try " + dd);
                if (!filter.isAllowed(dd, port.getName())) {
                    info("Not allowed");
                    continue;
                }
                Searchable src = SearchableFactory.create(dd.getCategory(), dd.getType());
                if (src != null && src.getUsbSearchable() != null) {
                    ses.add(new ComplexSearchable(src, dd));
                } else {
                    info("Searchable of " + dd.getType() + " is not found");
                }
            }
            checkCancel();

            // Also covers an empty description collection: nothing is probed and null is returned.
            if (ses.isEmpty()) {
                info("Searchable for usb2lp ports are't found");
                return null;
            }

            Collections.sort(ses, new SearchablePriorityComparator());

            for (ComplexSearchable cs : ses) {
                checkCancel();
                DeviceDescription dd = cs.getDescription();
                // The filter is asked again at probe time, so a description it rejects after the
                // list was built is skipped.
                if (!filter.isAllowed(dd, port.getName())) {
                    continue;
                }
                info("Search: " + dd.getName());
                Searchable src = cs.getSearchable();
                info("    On params priority: " + order);
                long st = System.currentTimeMillis();
                if (!filter.isAllowed(dd, port.getName())) {
                    continue;
                }
                try {
                    // The probe returns null when the expected device itself answered, returns
                    // another description when a different type answered, and throws
                    // NotFoundException when nothing answered.
                    DeviceDescription dsc = src.getUsbSearchable().search(port);
                    if (dsc != null) {
                        notifyProgress(dsc);
                    }
                    info("    >>>Found, " + port.getName() + ", timeout=" + (System.currentTimeMillis() - st) + " ms" +
                            (dsc != null ? ", ANOTHER TYPE: " + dsc : ""));

                    info("    ***Total scan timeout: " + (System.currentTimeMillis() - total1) + " ms");
                    // When the probe confirmed the candidate itself, the candidate's own
                    // description becomes the result.
                    if (dsc == null) {
                        dsc = cs.getDescription();
                    }
                    // The filter learns the type that was actually found, which can differ from
                    // the candidate's.
                    filter.onFound(dsc);
                    String identity = null;
                    // Identity is only queried when requested, which saves an extra exchange with
                    // the device.
                    if (getInfo) {
                        identity = src.getUsbSearchable().identity(port);
                    }
                    return new UsbConnectedDevice(port, dsc, identity);
                } catch (NotFoundException e) {
                    info("    Not found " + dd.getCategory() + ":" + dd.getType() + ", timeout=" +
                            (System.currentTimeMillis() - st) + " ms");
                }
            }
            info("    Total scan timeout: " + (System.currentTimeMillis() - total1) + " ms");
            return null;
        } catch (BreakException e) {
            // A BreakException thrown by checkCancel ends the search quietly with null.
            return null;
        } catch (Throwable e) {
            // Any other failure, including runtime errors from a probe, is logged and turned into
            // null, so one failing port does not break the caller.
            log.error(String.format("%5s", port.getName()) + "# Search failed", e);
            return null;
        }
    }

    private void checkCancel() throws BreakException {
        if (cancel) throw new BreakException("Search is break");
    }

    private void notifyProgress(DeviceDescription dd) {
        if (searcherListener != null) searcherListener.onProgres(dd, "");
    }

    /**
     * Trace messages are logged at error level with the port name right-aligned to width 5, so
     * port "p1" gives "   p1# message".
     */
    private void info(Object message) {
        log.error(String.format("%5s", port.getName()) + "# " + message);
    }

}
