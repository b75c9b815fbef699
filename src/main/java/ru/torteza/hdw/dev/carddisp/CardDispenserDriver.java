package ru.torteza.hdw.dev.carddisp;

import java.util.List;

/** Базовый драйвер кардридера.
 * Кардридеры различных моделей имеют различный набор функций.
 * С данным драйвером доступно взаимодействие с основной секцией кардридера.
 * 
 */
public interface CardDispenserDriver {

    /** Возвращает интерфейс для работы с кардридером */
    CardDispenser getDispenser();
    /** Установка слушателя захвата карты в секцию задержанных */
    void setCaptureListener(CaptureListener listener);
    /** Возвращает все потоки, созданные для работы драйвера. 
     * Позволяет завершить работу драйвера и поток, из которого был создан драйвер
     */
    List<Thread> getThreads();
}
