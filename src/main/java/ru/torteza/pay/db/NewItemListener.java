package ru.torteza.pay.db;

/**
 * Уведомление при появлении новой записи.
 *
 * type - тип новой записи:
 *     ENCASHMENT или PAY
 */
public interface NewItemListener {
    /**
     * These are plain int constants; the compiler does not restrict onNewItem's type to them.
     */
    int PAY = 0;
    int ENCASHMENT = 1;
    void onNewItem(long pid, int type);
}
