package ru.torteza.hdw.dev.carddisp;

/** Интерфейс прослушивателя подсчета карт кардридера.<br />
 * Автоматически генерируется драйвером кардридера в случае подсчета изменений
 * карт в любой секции
 *
 */
public interface CountListener {
    /** Метод вызывается в случае события изменения в количестве карт* в секции
     *
     * @param container Текущее состояние секций
     */
    void onChangeCount(BoxContent container);
}
