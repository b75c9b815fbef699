package ru.torteza.pay.device.printerV2.pos.pblock;

import java.io.IOException;

import ru.torteza.pay.device.printerV2.pos.PosPrinterApi;

/**
 * Блок для печати в формате POS принтера
 */
public interface PrintBlock {

    /**
     * Печатает блок используя вызовы API PosPrinterApi
     * @param api Предоставляемый обобщенный драйвер POS принтеров
     * @throws IOException исключение ввода/вывода
     */
    void print(PosPrinterApi api) throws IOException;

}
