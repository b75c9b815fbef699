package ru.torteza.hdw.dev.carddisp;

import ru.torteza.hdw.base.Device;

/** Кардридер
 *
 */
public interface CardDispenser extends Device {
    /** Помещение карты из основной секции в секцию скомпрометированных 
     * (вне зависимости от текущего состояния в кардридере).
     * 
     * @param timeout Время ожидания в секундах. При значении 
     * <code>0</code> и верхнее значение не ограничено.
     */
    void put(int timeout);

    /** Выдача карты клиенту
     * 
     * @param timeout Время в секундах до помещения карты в секцию скомпрометированных
     * (если не слработала повторная альсификация). При значении
     * <code>0</code> время ограничено верхним значением. Верхнее
     * значение настраивается как свойство кардридера
     */
    void get(int timeout);

    /** Функция для обнаружение карты на позиции захвата
     * 
     * @return <code>true</code> в случае если карта обнаружена (с учетом времени ожидания),
     * <code>false</code> в случае если не обнаружена
     */
    boolean dispense();

    /** Извлечение карты в скомпрометированную секцию */
    void clearMainBox();

    /** Извлечение карты клиента из скомпрометированной секции 
     * 
     */
    void clearRejectBox();

    /** Количество карт в сеторе захвата.
     * 
     * @return Количество карт
     */
    int getCount();

    /** Возвращает параметры кардридера */
    CvdOptions getOptions();

    /** Добавление слушателя подсчета карт в основной секции кардридера.
     * 
     * @param listener Слушатель
     */
    void addCountListener(CountListener listener);

    /** Удаление слушателя подсчета карт.
     * 
     * @param listener Слушатель
     */
    void removeCountListener(CountListener listener);
}
