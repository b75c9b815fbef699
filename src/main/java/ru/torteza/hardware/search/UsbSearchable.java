package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.usb.UsbPort;

/**
 * Per-type USB probe. UsbPortSearcher calls identity only after search succeeded on the same port.
 */
public interface UsbSearchable {

    /**
     * Ищет устройство на порту.
     *
     * @return описание другого типа устройства, если найден именно он, иначе null
     * @throws NotFoundException если устройство на порту не найдено
     */
    DeviceDescription search(UsbPort port) throws NotFoundException;

    String identity(UsbPort port);
}
