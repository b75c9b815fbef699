/*
 * Sends APDU commands to one slot of an ACS smart card reader and returns the card's reply.
 * transmit runs each exchange as a FutureTask on a fresh single-thread executor and waits for it.
 * The inner callable calls Reader.transmit into a fixed 300-byte buffer and trims the buffer to
 * the length the reader reports.
 */
package ru.torteza.pay.device.card_reader;

import com.acs.smartcard.Reader;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import ru.torteza.hdw.dev.crd.APDUResponse;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.pay.app.Logger;

/**
 * Класс для работы с картами с чипом по протоколу APDU.
 */
public class AcrIcApi implements IcApi {

    private Reader mReader;
    private int nSlot;


    public AcrIcApi(Reader mReader, int nSlot) {
        this.mReader = mReader;
        this.nSlot = nSlot;
    }

    /**
     * Returns the ATR that the reader holds for this slot, straight from Reader.getAtr.
     */
    public byte[] getATR() {
        return mReader.getAtr(nSlot);
    }

    /**
     * Обмен с картой по протоколу APDU.
     * Обмен выполняется в отдельном потоке.
     *
     * @param command исходящее сообщение в виде массива байт
     * @return входящее сообщение или null при ошибке
     */
    public APDUResponse transmit(byte[] command) throws CardReaderException {
        // A new one-thread pool is created for each call; it is shut down on the success path and,
        // through the finally block, on failure.
        ExecutorService executor = Executors.newFixedThreadPool(1);

        try {
            TransmitCallable worker = new TransmitCallable(mReader, command, nSlot);
            FutureTask<APDUResponse> transmitTask = new FutureTask<APDUResponse>(worker);
            executor.submit(transmitTask);
            // get has no timeout, so the caller blocks until the reader call returns.
            APDUResponse result = transmitTask.get();
            executor.shutdown();
            return result;
        } catch (Exception e) {
            // Any failure of the task or of the wait, including an exception escaping call, yields
            // null. A reader error inside call instead yields an APDUResponse wrapping null, so
            // callers must check for both.
            return null;
        } finally {
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
        }
    }

    private class TransmitCallable implements Callable<APDUResponse> {
        private Reader mReader;
        private int nSlot;
        private byte[] command;

        public TransmitCallable(Reader mReader, byte[] command, int nSlot) {
            this.mReader = mReader;
            this.nSlot = nSlot;
            this.command = command;
        }

        @Override
        public APDUResponse call() throws Exception {
            byte[] response = new byte[300];
            String cmd = "";
            for (int i=0; i< command.length;i++){
                cmd+=(int)command[i] + " ";
            }
            int responseLength;
            try {
                // responseLength is the number of reply bytes written into response; if it is 2,
                // copyOfRange returns just response[0] and response[1]. A negative length makes
                // copyOfRange throw, which surfaces as null from transmit.
                responseLength = mReader.transmit(nSlot, command, command.length, response, response.length);
            } catch (Exception e) {
                Logger.e("APDUResponse error: " + e.getMessage(), e);
                // при ошибке возвращаем пустой ответ
                return new APDUResponse(null);
            }
            return new APDUResponse(Arrays.copyOfRange(response, 0, responseLength));
        }
    }




}
