package ru.torteza.pay.device.printerV2.spooler;

import java.util.List;

import ru.torteza.pay.device.printerV2.base.PrintSpooler;

/**
 * Драйвер платформенно-специфичных спулеров принтеров
 */
public interface PrintSpoolerDriver {

    /**
     * Возвращает текущий спулер
     * @return спулер
     */
    PrintSpooler getPrintSpooler();

    /**
     * Возвращает потоки для обеспечения работы спулера
     * @return потоки
     */
    List<Thread> getThreads();
}
