package ru.torteza.hdw.dev.carddisp;

import ru.torteza.hdw.base.SerialDevConfiguration;
import ru.torteza.io.serial.SerialPort;

/** Конфигуратор данных кардридера
 *
 */
public class CvdConfiguration extends SerialDevConfiguration {
    /** Настриваемые свойства кардридера */
    private final CvdOptions options;

    /** Конструктор
     *
     * @param enable Признак разрешения работы кардридера
     * @param type Тип кардридера
     * @param port Серийный порт
     * @param options Настраиваемые свойства кардридера
     */
    public CvdConfiguration(boolean enable, String type, SerialPort port, CvdOptions options) {
        // The base constructor runs before options are checked, so a null options value fails only
        // after enable, type and port are stored.
        super(enable, type, port);
        if (options == null) {
            throw new NullPointerException("CvdOptions is null");
        }
        // Options are never null after construction, so getOptions never returns null.
        this.options = options;
    }

    /** Возвращает настраиваемые свойства кардридера */
    public CvdOptions getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "CvdConfiguration{" + "type=" + getType() + ", port=" + getPort() + ", options=" + options + '}';
    }
    
    
}
