package ru.torteza.input.model.advanced.actions.hdw;

/**
 * Card reader contract. The expected order is enable, readTrack/eject, then disable and finally
 * release.
 */
public interface CardReaderHandler {

    public final static String CARD_STATE = "#card_state";
    /**
     * Valid track numbers for readTrack. Any other number may throw HardwareException.
     */
    public final static int TRACK1 = 1;
    public final static int TRACK2 = 2;
    public final static int TRACK3 = 3;

    public void enable() throws HardwareException;

    /**
     * Считать информациб с дорожки
     * @param track один из треков (см. константы типа {@see TRACK1}
     * @return содержимое дорожки
     * @throws HardwareException в том числе может бросаться в случае неправильного номера дорожки
     */
    public String readTrack(int track) throws HardwareException;

    /**
     * Извлечь из считывающего устройства карту
     * @throws HardwareException при неудачном выполнении
     */
    public void eject() throws HardwareException;

    /**
     * Модуль необходимо сменить из состояния ожидания в выключенное состояние.
     * Или можно отправить модуль в спящий режим
     * @throws HardwareException при неудачном выполнении списка команд
     */
    public void disable() throws HardwareException;


    /**
     *  Модуль не используется
     */
    public void release() throws HardwareException;

}
