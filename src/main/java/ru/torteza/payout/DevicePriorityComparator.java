/*
 * Orders cash dispensers by the priority their device class has in a supplied table, with lower
 * values first. Devices with no last info sort after those that have it. Among those with info,
 * classes missing from the table sort after listed ones, and equal keys compare as zero.
 */
package ru.torteza.payout;

import java.util.Comparator;
import java.util.Map;

import ru.torteza.hdw.dev.cashdisp.CashDispenser;

class DevicePriorityComparator implements Comparator<CashDispenser> {

    /**
     * Maps device class to priority; the caller's map is stored as given, not copied.
     */
    private final Map<Short, Integer> priorityTable;

    public DevicePriorityComparator(Map<Short, Integer> priorityTable) {
        this.priorityTable = priorityTable;
    }

    @Override
    public int compare(CashDispenser dev1, CashDispenser dev2) {
        int result = 0;
        if (dev1.getLastInfo() == null) {
            if (dev2.getLastInfo() != null) {
                result = 1;
            }
        } else {
            if (dev2.getLastInfo() == null) {
                result = -1;
            } else {
                Integer priorityDev1 = priorityTable.get(dev1.getLastInfo().getDeviceClass());
                Integer priorityDev2 = priorityTable.get(dev2.getLastInfo().getDeviceClass());
                if (priorityDev1 == null) {
                    if (priorityDev2 != null) {
                        result = 1;
                    }
                } else {
                    result = priorityDev2 == null ? -1 : priorityDev1.compareTo(priorityDev2);
                }
            }
        }
        return result;
    }
}
