package ru.torteza.hdw.dev.cashdisp.boxed;

/**
 * Интерфейс обработки результатов операции выдачи
 */
public interface BoxDispenseListener {
}
