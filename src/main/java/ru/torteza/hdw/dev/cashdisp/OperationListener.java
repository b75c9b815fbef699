package ru.torteza.hdw.dev.cashdisp;

import java.util.List;

import ru.torteza.hardware.currency.Sum;

/**
 * Слушатель операций диспенсера
 */
public interface OperationListener {
    /**
     * Событие - невозможно начать операцию
     */
    void onPrepareError();


    /**
     * Событие - операция завершена с ошибкой
     */
    void onError();

    /**
     * Событие - прогресс операции
     * @param sums выданные номиналы
     */
    void onProgress(List<Sum> sums);

    /**
     * Событие - результат операции
     * @param result результат
     */
    void onResult(final OperationDispenseResult result);
}
