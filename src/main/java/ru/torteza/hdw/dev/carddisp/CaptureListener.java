package ru.torteza.hdw.dev.carddisp;

/** Интерфейс слушателя помещения карты в секцию задержанных
 *
 */
public interface CaptureListener {
    /** Метод вызывается, когда карта попадает в секцию задержанных */
    void onCapture();
}
