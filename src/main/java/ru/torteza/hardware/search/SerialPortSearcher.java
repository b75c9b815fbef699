/*
 * Searches one serial port for the first device it can identify. It first retries the device found
 * there before, using that device's own port object and parameters. Then it loads a searchable for
 * each allowed description that can search this port, sorts them by search order, and tries each
 * parameter set of the pass's priority in turn. A search call that ends without NotFoundException
 * counts as found: the filter is told, identity is read if asked, and the device is returned.
 * Cancellation is checked between steps and ends the search with null.
 */
package ru.torteza.hardware.search;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;

/**
 * The searcher device in the com port. First, checks the previously found device, then the others in search order.
 */
class SerialPortSearcher {

    /**
     * Sign stop for the search process.
     */
    private volatile boolean cancel;
    Logger log = Logger.getLogger("port-searcher");
    private SerialPort port;
    private Collection<DeviceDescription> descriptions;
    /**
     * Device found on this port earlier, or null. It is tried only while its description is still
     * among those searched.
     */
    private ConnectedDevice current;
    private SearchFilter filter;
    private PortSearcherListener searcherListener;
    /**
     * Index of the current pass, passed as the priority to getSearchParams.
     */
    private int order;
    private boolean getInfo;

    /**
     *
     * @param port specified port
     * @param descriptions  all being searched
     * @param current  is searched first
     * @param filter flag to use device category by port
     * @param listener  process of search
     * @param order     searcher priority
     * @param getInfo   if get verbose information
     */
    public SerialPortSearcher(SerialPort port, Collection<DeviceDescription> descriptions, ConnectedDevice current, SearchFilter filter, PortSearcherListener listener, int order, boolean getInfo) {
        if (port == null) {
            throw new NullPointerException("SerialPort");
        }
        if (descriptions == null) {
            throw new NullPointerException("DeviceDescription");
        }

        if (filter == null) {
            throw new NullPointerException("SearchFilter");
        }

        this.port = port;
        this.descriptions = descriptions;
        this.current = current;
        this.filter = filter;
        this.searcherListener = listener;
        this.order = order;
        this.getInfo = getInfo;

    }

    /**
     * Interrupts search process.
     */
    public void cancel() {
        // Only sets the volatile flag. The search stops at its next checkCancel, not inside a
        // searchable's own search call.
        this.cancel = true;
    }

    /**
     * Starts search process.
     *
     * @return If the device is detected, it returns ConnectedDevice else <code>null</code>.
     */
    public ConnectedDevice search() {
        try {
            long total1 = System.currentTimeMillis();
            // search previous device
            if (this.current != null && this.descriptions.contains(this.current.getDescription())) {
                Searchable src = SearchableFactory.create(this.current.getDescription().getCategory(), this.current.getDescription().getType());
                if (src != null && src.getSerialSearchable() != null) {

                    try {
                        info("Search previos device on port: " + this.port.getName());

                        this.notifyProgress(this.current.getDescription(), this.current.getPort().getParams());
                        // A non-null return names a different device type that answered on the
                        // port. Without an exception, the device counts as found either way.
                        DeviceDescription dd = src.getSerialSearchable().search(this.current.getPort());
                        if (dd != null) {
                            this.notifyProgress(dd, this.current.getPort().getParams());
                        }
                        info("    >>>Found, " + this.current.getPort() + "," + this.current.getPort().getParams() + ((dd != null) ? ", ANOTHER TYPE: " + dd : ""));
                        // device founded
                        dd = dd == null ? this.current.getDescription() : dd;
                        // Telling the filter lets a shared filter, such as ExcludeSearchFilter,
                        // refuse this category on other ports.
                        this.filter.onFound(dd);
                        String identity = null;
                        if (this.getInfo) {
                            identity = src.getSerialSearchable().identity(this.current.getPort());
                        }
                        return new ConnectedDevice(this.current.getPort(), dd, identity);

                    } catch (NotFoundException e) {
                        info("    Not found");
                    }
                }
            }
            this.checkCancel();
            // all allowed devices, ordered by search priority
            List<ComplexSearchable> ses = new LinkedList<ComplexSearchable>();
            // Descriptions whose searchable cannot be loaded, has no serial part or refuses this
            // port are logged and skipped.
            for (DeviceDescription dd : this.descriptions) {
                if (this.filter.isAllowed(dd, this.port.getName())) {
                    Searchable src = SearchableFactory.create(dd.getCategory(), dd.getType());
                    if (src != null && src.getSerialSearchable() != null && src.getSerialSearchable().canSearch(this.port)) {
                        ses.add(new ComplexSearchable(src, dd));
                    } else {
                        info("Searchable of " + dd.getType() + " is not found");
                    }
                }
            }
            this.checkCancel();
            if (ses.isEmpty() == false) {
                // For example, search orders 3, 1 and 2 are tried as 1, 2, 3.
                Collections.sort(ses, new SearchablePriorityComparator());
                for (ComplexSearchable cs : ses) {
                    this.checkCancel();
                    DeviceDescription dd = cs.getDescription();
                    // Allowance is checked again here and before each parameter set. Another
                    // port's search may report a find in the meantime, after which the filter may
                    // refuse this category.
                    if (filter.isAllowed(dd, this.port.getName())) {
                        info("Search: " + dd.getName());
                        Searchable src = cs.getSearchable();
                        info("    On params priority: " + this.order);
                        SerialParams[] params = src.getSerialSearchable().getSearchParams(this.order);
                        // A null or empty parameter list skips this device for the current pass.
                        if (params != null && params.length != 0) {
                            long st = System.currentTimeMillis();
                            for (SerialParams sp : params) {
                                this.checkCancel();
                                this.notifyProgress(dd, sp);
                                if (this.filter.isAllowed(dd, this.port.getName())) {
                                    info("    " + sp);
                                    // The port keeps the last parameters set, including in the
                                    // returned ConnectedDevice.
                                    this.port.putParams(sp);
                                    try {
                                        DeviceDescription dsc = src.getSerialSearchable().search(this.port);
                                        if (dsc != null) {
                                            this.notifyProgress(dsc, sp);
                                        }
                                        info("    >>>Found, " + this.port.getName() + "," + this.port.getParams() + ", timeout=" + (System.currentTimeMillis() - st) + " ms"
                                                + ((dsc != null) ? ", ANOTHER TYPE: " + dsc : ""));
                                        info("    ***Total scan timeout: " + (System.currentTimeMillis() - total1) + " ms");
                                        dsc = dsc == null ? cs.getDescription() : dsc;
                                        filter.onFound(dsc);
                                        String identity = null;
                                        if (this.getInfo) {
                                            identity = src.getSerialSearchable().identity(this.port);
                                        }
                                        return new ConnectedDevice(this.port, dsc, identity);
                                    } catch (NotFoundException e) {
                                        info("    Not found " + dd.getCategory() + ":" + dd.getType() + ", params=" + sp + ", timeout=" + (System.currentTimeMillis() - st) + " ms");
                                    }
                                }
                            }
                        } else {
                            info("    Continue");
                        }
                    }
                }
                info("    Total scan timeout: " + (System.currentTimeMillis() - total1) + " ms");
            }
        } catch (BreakException e) {
            return null;
        } catch (Throwable e) {
        }
        return null;
    }

    private void checkCancel() throws BreakException {
        if (this.cancel) {
            throw new BreakException("Search is break");
        }
    }

    private void notifyProgress(DeviceDescription dd, SerialParams params) {
        if (this.searcherListener != null) {
            // The parameters' toString text is what listeners receive as the params string.
            this.searcherListener.onProgres(dd, params.toString());
        }
    }

    private void info(Object message) {
        // The port name is padded on the left to five characters; for example, "COM1" becomes "
        // COM1".
        log.info(String.format("%5s", this.port.getName()) + "# " + message);
    }
}
