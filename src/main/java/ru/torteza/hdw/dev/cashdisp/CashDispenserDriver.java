package ru.torteza.hdw.dev.cashdisp;

import java.util.List;

/**
 * Implementations are created reflectively by CashDispenserFactory. They need a public (String,
 * SerialPort, Serializator, Logger) constructor.
 */
public interface CashDispenserDriver {

    /**
     * Получить интерфейс устройства
     * @return интерфейс устройства
     */
    public CashDispenser getDispenser();

    /**
     * Установить слушателя событий изъятия касет
     */
    public void setBoxOutListener(BoxOutListener listener);

    /**
     * Нити, которые обеспечивают работу устройства
     *
     * @return Список нитей
     */
    public List<Thread> getThreads();

}
