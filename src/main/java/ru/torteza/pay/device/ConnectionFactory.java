package ru.torteza.pay.device;

import android.os.Build;

import ru.torteza.pay.app.Logger;

/**
 * Фабрика для создания соединений с БУ устройствами
 */
public class ConnectionFactory {

	private ConnectionFactory() {
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * Paths under /dev/ mean a serial port, and any other address is treated as a Bluetooth
	 * address. On devices whose manufacturer is exactly "alps", the printer 3505 connection is
	 * used and the path itself is not passed on.
	 */
	public static Connection createConnection(String addr) throws CreateConnectionException {
        Logger.i("Device manufacter: " + Build.MANUFACTURER);
        Logger.i("Connection address = " + addr);

        // An empty address is rejected here. A null address fails with NullPointerException in
        // this check.
        if (addr.isEmpty()) {
            Logger.e("Connection address is not set!");
            throw new CreateConnectionException("Connection address is not set!");
        }

        Connection connection;
        // Если адрес начинается с "/dev/"...
        if (addr.startsWith("/dev/")) {
            if (Build.MANUFACTURER.equals(Connection.DEVISE_ALPS)) {
                connection = new ComPortConnectionForPrinter3505();
            } else {
                // ...то это путь к файлу Android-устройства, отвечающего за COM-порт,к которому подключен БУ. Возвращаем
                // соединение с COM-портом (RS232)
                connection = new ComPortConnection(addr);
            }
        } else {
            // иначе это Bluetooth-адрес БУ. Возвращаем соединение по Bluetooth
            connection = new BlueToothConnection(addr);
        }

        return connection;
	}
}
