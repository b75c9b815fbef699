/*
 * Plugs simulated dispensers into SimPort at two baud rates and checks that DeviceSearcher probes
 * a list of ports for the "bdm/sim" description. It covers three cases: a multi-pass search from
 * scratch, a one-pass search seeded with earlier results, and a search with an exclusion filter.
 * Listener callbacks arrive from search threads, and results are printed in sorted form so thread
 * order does not affect the assertions.
 */
package ru.torteza.hardware.search;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import ru.torteza.hardware.bdm.sim.driver.Driver;
import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.hardware.sim.SimPort;

public class DeviceSearcherTest {

    private final DeviceDescription dispenser = new DeviceDescription("bdm", "sim", "SIM", "");

    /**
     * Each line is "port params, type, identity"; sorting removes the dependence on which thread
     * finished first.
     */
    private static String found(SearchResult result) {
        List<String> ports = new ArrayList<>();
        for (ConnectedDevice cd : result.getDevices()) {
            ports.add(cd.getPort().asStr() + " " + cd.getDescription().getType() + " " + cd.getIdentity());
        }
        Collections.sort(ports);
        return ports.toString();
    }

    @Test
    public void findsDevicesAtTheSpeedTheyAnswerAtAndThenWhereTheyWere() throws Exception {
        SimPort.plug("/dev/ttyS31", 9600, new Driver.Cassettes(10, 0, 0, 0));
        SimPort.plug("/dev/ttyS32", 115200, new Driver.Cassettes(10, 0, 0, 0));
        // onResult is called from several search threads, hence the synchronized list.
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        SearchListener listener = new SearchListener() {
            public void onBegin(String port) {
            }

            public void onProgress(String port, DeviceDescription dd, String params) {
            }

            public void onResult(String port, ConnectedDevice cd) {
                results.add(port + (cd != null ? " found" : " empty"));
            }

            public void onResult(String port, UsbConnectedDevice cd) {
            }
        };
        // ttyS33 has nothing plugged in and is reported empty; LPT1 gets no onResult at all, so
        // only three results are expected.
        String[] ports = {"/dev/ttyS31", "/dev/ttyS32", "/dev/ttyS33", "LPT1"};
        // With the last flag true, found devices carry the identity "cassettes=4"; the searches
        // made with false leave it null.
        DeviceSearcher searcher = new DeviceSearcher(3, 2, true);
        SearchResult result = searcher.search(ports, Arrays.asList(dispenser), null, new VoidSearchFilter(), listener);
        // The 115200 device is found too, which takes the second of the two passes.
        assertEquals("[/dev/ttyS31:9600,8,1,None sim cassettes=4, /dev/ttyS32:115200,8,1,None sim cassettes=4]", found(result));
        Collections.sort(results);
        assertEquals("[/dev/ttyS31 found, /dev/ttyS32 found, /dev/ttyS33 empty]", results.toString());

        // one pass (9600 and 19200 only): the device found before answers at its own params
        result = new DeviceSearcher(1, 1, false).search(ports, Arrays.asList(dispenser), result.getDevices(), new VoidSearchFilter(), null);
        assertEquals("[/dev/ttyS31:9600,8,1,None sim null, /dev/ttyS32:115200,8,1,None sim null]", found(result));

        searcher.shutdown();

        // one device of a category is enough for the exclusion filter (one thread: ports in turn)
        searcher = new DeviceSearcher(1, 2, false);
        // The filter stops the search once one dispenser is found, and with one thread the ports
        // go in order, so ttyS31 is the one reported.
        result = searcher.search(ports, Arrays.asList(dispenser), null, new ExcludeSearchFilter(), null);
        assertEquals("[/dev/ttyS31:9600,8,1,None sim null]", found(result));
        searcher.shutdown();
    }
}
