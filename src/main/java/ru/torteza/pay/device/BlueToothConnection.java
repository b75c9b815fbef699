package ru.torteza.pay.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import ru.torteza.pay.app.Logger;

/**
 * Connects over a Bluetooth RFCOMM socket to the device at the given address. open() must succeed
 * before write() or read() can be used.
 */
public class BlueToothConnection implements Connection {

    // Стандартный SerialPortService ID
	private static final UUID UUID_RFCOMM_GENERIC = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// Член, содержащий объект нашего сокета, который получаем у BlueTooth устройства
	private BluetoothSocket clientSocket;

	private OutputStream outStream;

	private InputStream inStream;

	private String address;

	public BlueToothConnection(String address) {
		this.address = address;
	}

	public void open() throws IOException {

        //Получаем Bluetooth адаптер
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

        Logger.i("Bluetooth printer address: " + address);

        //Получаем удалённое устройство (BlueTooth принтер), метод не блокирующий
        BluetoothDevice device = bluetooth.getRemoteDevice(address);

        // The socket targets the Serial Port Profile service UUID above, so connect() only
        // succeeds if the remote device offers that service.
        clientSocket = device.createRfcommSocketToServiceRecord(UUID_RFCOMM_GENERIC);

        //Устанавливаем 'clientSocket' сокет, к передающему устройству
        clientSocket.connect();

        //Получаем выходной поток от BlueTooth принтера, чтобы передать данные на это устройство
        outStream = clientSocket.getOutputStream();

        //Получаем входной поток от Bluetooth принтера, чтобы ждать данные от этого устройства
        inStream = clientSocket.getInputStream();

        Logger.i("Bluetooth connection OK");
    }

	/**
	 * An IOException while closing is only logged, so callers can call close() without handling
	 * IOException.
	 */
	public void close() {
		if (clientSocket != null) {
			try {
				clientSocket.close();
			} catch (IOException e) {
                Logger.e("BlueTooth connection close error", e);
			}
		}
	}

	public void write(byte... bytes) throws IOException {
		if (outStream == null) {
			throw  new IOException("Port not open");
		}

		outStream.write(bytes);
	}

	/**
	 * Blocks until exactly len bytes have arrived. If the stream ends early, the result is an
	 * IOException. For example, with len = 4 and the stream ending after 3 bytes, r is 3 and the
	 * call throws.
	 */
	public byte[] read(int len) throws IOException {

        //Отбираем доступную информацию от потока bluetooth
        byte[] data = new byte[len];

        int r = fillBufferCompletely(inStream, data);

        if (r != len) {
            throw  new IOException("Need " + len + "byte(s), but received " + r + "byte(s)");
        }

        return data;
    }

    /**
     * Этот метод наполняет полностью буфер данными из потока. Может возникнуть ошибка при считывании с
     * последовательного порта(COM port или Bluetooth порта)
     * Т.к. чтение данных из потока, стоит поместить в бесконечный цикл и выходить из данного цикла, когда количество считанных байт становиться равно длине ожидаемого массива или
     * метод read вернет значение -1 (конец потока)
     *
     * @param is Исходный поток.
     * @param bytes массив в который нам нужно записать данные из буфера.
     * @return  количество считанных байт или -1, если поток закончился до чтения первого байта
     * @throws IOException  Если во время чтения из потока произошла ошибка ввода/вывода.
     */
    public int fillBufferCompletely(InputStream is, byte[] bytes) throws IOException {
        // A single read() may return fewer bytes than requested, so reading repeats at the
        // advancing offset. For example, with size 8 and reads returning 5 then 3, offset goes 5
        // then 8, and 8 is returned. An empty array skips the loop and returns 0.
        int offset = 0;

        // Размер массива.
        int size = bytes.length;

        while (offset < size) {
            // Заполняем буфер данными из потока.
            int received = is.read(bytes, offset, size - offset);

            // Если поток закончился, возвращаем количество считанных байт (или -1, если ничего не считано).
            if (received == -1) {
                // A stream that ends before any byte is read gives -1, which never equals a
                // non-negative expected length in read().
                return offset == 0 ? -1 : offset;
            }

            // Идем дальше.
            offset += received;
        }

        // Возвращаем размер заполненного массива байтов.
        return offset;
    }

	public boolean isConnected() {
		return false;
	}

	@Override
	public String getDeviseName() {
		return DEVISE_BLUETOOTH;
	}
}
