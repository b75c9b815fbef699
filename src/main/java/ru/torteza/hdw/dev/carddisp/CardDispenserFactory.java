package ru.torteza.hdw.dev.carddisp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

import org.apache.log4j.Logger;

import ru.torteza.hdw.CreatingException;
import ru.torteza.io.serial.SerialPort;

/** Фабрика для создания драйвера кардридера
 * 
 */
public class CardDispenserFactory {
    /** Создание драйвера.
     * 
     * @param type Тип кардридера
     * @param port Серийный порт
     * @param options Параметры работы кардридера
     * @param counters Сервис работы с контейнером подсчета карт
     * @param log Логгер
     * @return Драйвер
     * @throws CreatingException в случае возникновения ошибки создания
     */
    public static CardDispenserDriver createDriver(String type, SerialPort port,
            CvdOptions options, Counters counters, Logger log) throws CreatingException {
        // The arguments are checked up front. log is not checked and is passed to the driver as
        // given, so it may be null.
        if (type == null) {
            throw new NullPointerException("Type is not set");
        }
        if (port == null) {
            throw new NullPointerException("Port is not set");
        }
        if (options == null) {
            throw new NullPointerException("Options is not set");
        }
        if (counters == null) {
            throw new NullPointerException("Counters is not set");
        }

        // The driver class is derived from the type in lower case. For example, type "Abc" loads
        // ru.torteza.hardware.cvd.abc.driver.Driver.
        String pkg = "ru.torteza.hardware.cvd." + type.toLowerCase() + ".driver.Driver";

        try {
            Class<?> cl = Class.forName(pkg);

            // The driver must have a public constructor with exactly these five parameter types in
            // this order.
            Constructor<?> c = cl.getConstructor(SerialPort.class, String.class, CvdOptions.class, Counters.class, Logger.class);

            CardDispenserDriver cr = (CardDispenserDriver) c.newInstance(port, type, options, counters, log);

            return cr;
        } catch (ClassNotFoundException ex) {
            // Every failure becomes a CreatingException. This includes a class that does not
            // implement CardDispenserDriver and an exception thrown inside the driver constructor.
            throw new CreatingException(ex); // Система не поддерживает такой кардридер
        } catch (Exception ex) {
            throw new CreatingException(ex);
        }
    }

    /** Создание объекта параметров работы кардридера 
     * 
     * @param type Тип кардридера
     * @return Параметры работы кардридера
     * @throws CreatingException В случае возникновения ошибки при создании
     */
    public static CvdOptions createDefaultOptions(String type) throws CreatingException {
        if (type == null) {
            throw new NullPointerException("Type is not set");
        }
        InputStream is = null;

        // This reads the same resource as createDescriptor, but a missing file is not an error
        // here.
        try {
            is = CardDispenserFactory.class.getResourceAsStream("/ru/torteza/hardware/cvd/"
                    + type.toLowerCase() + "/params.properties");
            if (is != null) {
                Properties prop = new Properties();
                prop.load(is);
                String mainCap = prop.getProperty("capacity.main"); // Количество карт в основной секции
                // Only plain decimal digits pass, so a sign or spaces are rejected. Digit strings
                // too large for int pass the check, but parseInt then throws
                // NumberFormatException.
                if (mainCap == null || !mainCap.matches("\\d+")) {
                    throw new CreatingException("Param 'capacity.main' is not exist or wron type");
                }
                // An absent key yields "0", so only a non-digit value fails here.
                String rejectCap = prop.getProperty("capacity.reject", "0"); // Количество карт в секции отказов
                if (rejectCap == null || !rejectCap.matches("\\d+")) {
                    throw new CreatingException("Param 'capacity.reject' is not exist or wron type");
                }
                String timeout = prop.getProperty("timeout");
                if (timeout == null || !timeout.matches("\\d+")) {
                    throw new CreatingException("Param 'timeout' is not exist or wron type");
                }
                CvdOptions options = new CvdOptions(Integer.parseInt(mainCap),
                        Integer.parseInt(rejectCap), Integer.parseInt(timeout));
                return options;
            } else {
                // With no resource for this type, the fixed defaults are main 100, reject 20 and
                // timeout 30.
                return new CvdOptions(100, 20, 30);
            }
        } catch (IOException ex) {
            throw new CreatingException(ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /** Параметры кардридера по умолчанию.
     * Используется в случае собоев при создании опций
     * @param type Тип кардридера
     * @return Параметры рабоыт кардридера по умолчанию
     */
    public static CvdOptions createDefaultOptionsQuietly(String type) {
        // A bad value in the file falls back to 100, 0, 40 rather than the 100, 20, 30 used for a
        // missing file. A null type still throws NullPointerException.
        try {
            return createDefaultOptions(type);
        } catch (CreatingException ex) {
        }
        return new CvdOptions(100, 0, 40);
    }

    /**
     * This reads the "features" bit mask from params.properties. Unlike createDefaultOptions, a
     * missing file fails here.
     */
    public static CvdDescriptor createDescriptor(String type) throws CreatingException {
        if (type == null) {
            throw new NullPointerException("Type is not set");
        }
        InputStream is = null;

        try {
            is = CardDispenserFactory.class.getResourceAsStream("/ru/torteza/hardware/cvd/"
                    + type.toLowerCase() + "/params.properties");
            if (is == null) {
                // The IOException is thrown so that the catch below turns it into a
                // CreatingException.
                throw new IOException("File /ru/torteza/hardware/cvd/" + type.toLowerCase()
                        + "/params.properties is not found");
            }
            Properties prop = new Properties();
            prop.load(is);
            String features = prop.getProperty("features");
            if (features == null) {
                throw new CreatingException("Param 'features' is not found");
            }
            if (!features.matches("\\d+")) {
                throw new CreatingException("Param 'features' must be number");
            }

            return new CvdDescriptor(Integer.parseInt(features));
        } catch (IOException ex) {
            throw new CreatingException(ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
