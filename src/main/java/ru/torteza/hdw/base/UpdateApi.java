package ru.torteza.hdw.base;

/**
 * Firmware update of a device; a device that offers none gives null from Device.getUpdateApi.
 */
public interface UpdateApi {
}
