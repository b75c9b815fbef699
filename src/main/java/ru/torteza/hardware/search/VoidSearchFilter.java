/*
 * A SearchFilter that allows every description on every port and ignores found notifications.
 */
package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;

public class VoidSearchFilter implements SearchFilter {
    public boolean isAllowed(DeviceDescription dd, String port) {
        return true;
    }

    public void onFound(DeviceDescription dd) {
    }
}
