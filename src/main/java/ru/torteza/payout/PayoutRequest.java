/*
 * Carries what a payout needs: the sum, the name of the splitting algorithm, an optional
 * device-class priority table and an optional list of allowed device classes. The Builder fills in
 * defaults and hands its own collections to the request, which stores them as given.
 */
package ru.torteza.payout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.hardware.currency.Sum;

public class PayoutRequest {

    private final Sum sum;
    private final String algoritm;
    private final Map<Short, Integer> priorityTable;
    /**
     * Null means every operable device may pay; a list, even an empty one, limits payout to
     * devices whose class it contains.
     */
    private final List<Short> availableDevices;

    public PayoutRequest(Sum sum, String algoritm, Map<Short, Integer> priorityTable, List<Short> availableDevices) {
        this.sum = sum;
        this.algoritm = algoritm;
        this.priorityTable = priorityTable;
        this.availableDevices = availableDevices;
    }

    public Sum getSum() {
        return sum;
    }

    public String getAlgoritm() {
        return algoritm;
    }

    public Map<Short, Integer> getPriorityTable() {
        return priorityTable;
    }

    public List<Short> getAvailableDevices() {
        return availableDevices;
    }

    @Override
    public String toString() {
        return "PayoutRequest{" + "sum=" + sum + ", algoritm=" + algoritm + ", priorityTable=" + priorityTable + ", availableDevices=" + availableDevices + '}';
    }

    public static class Builder {

        private final Map<Short, Integer> priorityTable = new HashMap<>();
        /**
         * Default algorithm name passed to the calculator factory when none is set; setAlgoritm
         * ignores null, so it stays in place.
         */
        private String algoritm = "greedy";
        private List<Short> availableDevices = null;
        private final Sum sum;

        public Builder(Sum sum) {
            this.sum = sum;
        }

        public Builder setAlgoritm(String algoritm) {
            if (algoritm != null) {
                this.algoritm = algoritm;
            }
            return this;
        }

        public Builder addPriority(short deviceClass, int priority) {
            priorityTable.put(deviceClass, priority);
            return this;
        }

        /**
         * Replaces the contents of the existing map rather than the map itself, so passing null
         * just empties it.
         */
        public Builder setPriorityTable(Map<Short, Integer> priorityTable) {
            this.priorityTable.clear();
            if (priorityTable != null) {
                this.priorityTable.putAll(priorityTable);
            }
            return this;
        }

        public Builder setAvailableDevices(List<Short> availableDevices) {
            this.availableDevices = new ArrayList<>(availableDevices);
            return this;
        }

        public Builder addAvailableDevice(Short deviceClass) {
            // Created lazily, so a builder that never adds a class keeps the null meaning of any
            // operable device.
            if (availableDevices == null) {
                availableDevices = new ArrayList<>();
            }
            availableDevices.add(deviceClass);
            return this;
        }

        public PayoutRequest create() {
            // The map and list are passed without copying, so changing the builder after create
            // also changes requests already built from it.
            return new PayoutRequest(sum, algoritm, priorityTable, availableDevices);
        }
    }
}
