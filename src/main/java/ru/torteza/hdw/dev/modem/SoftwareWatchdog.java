package ru.torteza.hdw.dev.modem;

import java.io.IOException;

/**
 * Интерфейс для управления программным сторожевым контроллером.
 *
 */
public interface SoftwareWatchdog {

    /**
     * Программный перезапуск GSM-модуля.
     * 
     * @throws IOException 
     */
    void resetModem() throws IOException;
}
