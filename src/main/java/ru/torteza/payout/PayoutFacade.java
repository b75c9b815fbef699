/*
 * Plans and runs cash payouts across registered dispensers. Devices sit in a static map keyed by
 * priority. precalc filters and orders them for a request, lets a calculator split the sum device
 * by device from what each can dispense, and wraps the shares in a Payout. makePayout on that
 * Payout then drives each device in turn, blocking on a proxy listener for every dispense. All
 * registration and precalc calls share the one static registry.
 */
package ru.torteza.payout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.Sum;
import ru.torteza.hardware.currency.set.DenominationSet;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.cashdisp.CashDispenser;
import ru.torteza.hdw.dev.cashdisp.OperationDispenseResult;
import ru.torteza.hdw.dev.cashdisp.PayoutBySetOperation;
import ru.torteza.hdw.dev.cashdisp.PayoutException;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.payout.alg.BasePayoutCalculator;
import ru.torteza.payout.alg.PayoutCalculatorFactory;
import ru.torteza.payout.alg.Restriction;
import ru.torteza.storage.cash.Box;
import ru.torteza.storage.cash.BoxId;
import ru.torteza.storage.cash.Store;

public final class PayoutFacade {

    /**
     * Maps priority to devices; TreeMap iterates keys in ascending order, so lower priority
     * numbers come first, and within a key devices keep their registration order.
     */
    private static final Map<Integer, List<CashDispenser>> devices = new TreeMap<>();

    private PayoutFacade() {
    }

    /**
     * Registering the same device twice adds a second entry, but precalc gives it one share only.
     */
    public static void registerDevice(CashDispenser device, int priority) {
        if (device == null) {
            throw new IllegalArgumentException("Device is null");
        }
        List<CashDispenser> list = devices.get(priority);
        if (list == null) {
            list = new ArrayList<>();
            devices.put(priority, list);
        }
        list.add(device);
    }

    /**
     * Removes one entry only, from the first list in ascending priority order that holds the
     * device.
     */
    public static void unregisterDevice(CashDispenser device) {
        for (List<CashDispenser> list : devices.values()) {
            if (list.remove(device)) {
                break;
            }
        }
    }

    /**
     * Each device's share is computed against the sum still unpaid: with 5000 requested and a
     * first set totalling 3000, the next device is asked for 2000. Every available device gets an
     * entry, even if its set is empty, and the Payout keeps the original request sum.
     */
    public static Payout precalc(PayoutRequest request) {
        Map<CashDispenser, DenominationSet> result = new HashMap<>();
        String currency = request.getSum().getCurrency();
        Sum sum = new Sum(request.getSum().getValue(), currency);
        BasePayoutCalculator payoutCalculator = PayoutCalculatorFactory.create(request.getAlgoritm());
        for (CashDispenser device : getSortedAvailableDevices(devices, request)) {
            // A device registered twice already has its share, computed from all it holds.
            if (result.containsKey(device)) {
                continue;
            }
            // Restriction carries the device's per-box dispense limit, the same cap used when
            // counting the available notes.
            DenominationSet resultSet = payoutCalculator.calculate(getAvailableDenomination(device, currency), new Restriction(device.getDescriptor().getBoxDispenseCount()), sum.getValue());
            result.put(device, resultSet);
            sum = sum.sub(resultSet.getTotal(currency));
        }
        return new PayoutImpl(request.getSum(), result);
    }

    /**
     * Collects the devices that pass isAvalableDevice in registration-priority order. If the
     * request has a non-empty class priority table, it then sorts them by that table;
     * Collections.sort is stable, so devices of equal class priority keep their registration
     * order.
     */
    private static Iterable<CashDispenser> getSortedAvailableDevices(Map<Integer, List<CashDispenser>> devices, PayoutRequest request) {
        List<CashDispenser> resultList = new ArrayList<>();
        for (List<CashDispenser> list : devices.values()) {
            for (CashDispenser dev : list) {
                if (isAvalableDevice(dev, request.getAvailableDevices())) {
                    resultList.add(dev);
                }
            }
        }
        Map<Short, Integer> priorityTable = request.getPriorityTable();
        if (priorityTable != null && !priorityTable.isEmpty()) {
            Collections.sort(resultList, new DevicePriorityComparator(priorityTable));
        }
        return resultList;
    }

    /**
     * Totals notes of the requested currency across boxes whose physical box exists and is
     * operable, capping each box at the device's per-box dispense count. Example: a cap of 40 and
     * two boxes holding 100 and 30 of one denomination give 70.
     */
    private static Map<Denomination, Integer> getAvailableDenomination(CashDispenser device, String currency) {
        Map<Denomination, Integer> available = new HashMap<>();
        Store store = device.getStore();
        int max = device.getDescriptor().getBoxDispenseCount();
        for (Box box : store.getBoxes()) {
            if (box.getPhysicalBox() != null && box.getPhysicalBox().isOpearable()) {
                for (Map.Entry<Denomination, Integer> entry : box.getCounts().entrySet()) {
                    Denomination den = entry.getKey();
                    Integer count = entry.getValue();
                    if (currency.equals(den.getCurrency())) {
                        int acceptable = Math.min(count, max);
                        Integer cnt = available.get(den);
                        available.put(den, (cnt == null ? 0 : cnt) + acceptable);
                    }
                }
            }
        }
        return available;
    }

    /**
     * With no allowed-class list, any operable device qualifies. With a list, the device must also
     * have last info whose class is listed, so an empty list rejects every device.
     */
    private static boolean isAvalableDevice(CashDispenser device, List<Short> availableDevices) {
        boolean result = false;
        if (availableDevices != null) {
            DeviceInfo lastInfo = device.getLastInfo();
            if ((lastInfo == null ? false : availableDevices.contains(lastInfo.getDeviceClass())) && device.isOperable()) {
                result = true;
            }
        } else {
            result = device.isOperable();
        }
        return result;
    }

    private static DeviceId buildDeviceId(DeviceInfo devInfo) {
        return new DeviceId(devInfo.getDeviceClass(), devInfo.getDeviceType(), devInfo.getNumber());
    }

    /**
     * One-shot plan: the per-device sets plus their merged total, which is computed once at
     * construction.
     */
    private static class PayoutImpl implements Payout {

        /**
         * Set on the first makePayout call; a second call throws IllegalStateException.
         */
        private volatile boolean alreadyUse = false;

        private final Sum requestedSum;

        private final Map<CashDispenser, DenominationSet> distributionMap;

        private final DenominationSet denominationSet;

        public PayoutImpl(Sum requestedSum, Map<CashDispenser, DenominationSet> distributionMap) {
            this.requestedSum = requestedSum;
            this.distributionMap = distributionMap;
            this.denominationSet = calcTotalDenominationSet(distributionMap);
        }

        private static DenominationSet calcTotalDenominationSet(Map<CashDispenser, DenominationSet> distributionMap) {
            DenominationSet totalSet = new DenominationSet();
            for (DenominationSet set : distributionMap.values()) {
                totalSet.add(set);
            }
            return totalSet;
        }

        @Override
        public DenominationSet getCounts() {
            return denominationSet;
        }

        @Override
        public Sum getRequestedSum() {
            return requestedSum;
        }

        @Override
        public void makePayout(PayoutListener listener) throws PayoutException {
            if (!alreadyUse) {
                alreadyUse = true;
            } else {
                throw new IllegalStateException("Method was used");
            }
            Map<BoxId, DenominationSet> result = new HashMap<>();
            // Devices are visited in the HashMap's iteration order, not the priority order used
            // during precalc.
            for (Map.Entry<CashDispenser, DenominationSet> entry : distributionMap.entrySet()) {
                // A device with nothing to pay still produces one empty progress report, so the
                // listener hears once per device.
                if (entry.getValue().isEmpty()) {
                    listener.onProgress(new ArrayList<Sum>());
                    continue;
                }
                CashDispenser device = entry.getKey();
                ProxyOperationListener dispensingListener = new ProxyOperationListener();
                device.payout(new PayoutBySetOperation(entry.getValue(), dispensingListener));
                // Blocks until the device reports; null here means it reported an error instead.
                OperationDispenseResult counts = dispensingListener.getCounts();
                if (counts != null) {
                    result.putAll(counts.getResult());
                    listener.onProgress(counts.getTotals().getTotals());
                } else {
                    DeviceInfo lastInfo = device.getLastInfo();
                    DeviceId deviceId = lastInfo == null ? null : PayoutFacade.buildDeviceId(lastInfo);
                    // A preparation error is reported as such only while no box results have been
                    // collected; after any dispensing, every failure is a general error. The run
                    // stops at the first failing device, and onResult is not sent.
                    if (result.isEmpty() && (dispensingListener.getError() == ProxyOperationListener.TYPE_PREPARE_ERROR)) {
                        listener.onPrepareError(deviceId);
                    } else {
                        listener.onError(deviceId);
                    }
                    return;
                }
            }
            listener.onResult(new OperationDispenseResult(result));
        }

        @Override
        public String toString() {
            return "PayoutImpl{" + "alreadyUse=" + alreadyUse + ", distributionMap=" + distributionMap + ", denominationSet=" + denominationSet + ", requestedSum=" + requestedSum + '}';
        }

    }
}
