/*
 * Turns payout requests into dispense commands for a device with several single-denomination boxes
 * plus a reject box and a jam box. Callers queue requests through payout. The worker thread in run
 * takes each one, plans per-box counts with CountsVisitor over the main store and has the subclass
 * dispense them. It then debits storage, reports the given notes to the request's listener and
 * moves rejected and jammed notes to their boxes. When no request is waiting it polls the device
 * state instead, and subclasses supply the device protocol through the abstract methods.
 */
package ru.torteza.hdw.dev.cashdisp.impl.v2;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import ru.torteza.hardware.currency.set.DenominationSet;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.cashdisp.BdsState;
import ru.torteza.hdw.dev.cashdisp.BoxState;
import ru.torteza.hdw.dev.cashdisp.CashDispenserDescriptor;
import ru.torteza.hdw.dev.cashdisp.EmptyChannel;
import ru.torteza.hdw.dev.cashdisp.OperationDispenseResult;
import ru.torteza.hdw.dev.cashdisp.PayoutBySetOperation;
import ru.torteza.hdw.dev.cashdisp.PayoutException;
import ru.torteza.hdw.dev.cashdisp.boxed.BoxDispense;
import ru.torteza.hdw.dev.cashdisp.boxed.BoxedOperation;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.SerialFmt;
import ru.torteza.storage.cash.BaseBox;
import ru.torteza.storage.cash.BaseStore;
import ru.torteza.storage.cash.Box;
import ru.torteza.storage.cash.BoxId;
import ru.torteza.storage.cash.BoxInfo;
import ru.torteza.storage.cash.InternalStorage;
import ru.torteza.storage.cash.SimplePhysicalBox;
import ru.torteza.storage.cash.Store;
import ru.torteza.storage.cash.StoreUtils;
import ru.torteza.storage.cash.Transfer;
import ru.torteza.storage.io.Serializator;

/**
 * Базовый класс для дравера кассеты с боксами
 */
public abstract class BoxedCashDispenserDriver extends BaseCashDispenserDriver {

    private Box jammBox;
    private Store mainStore;
    private Box rejectBox;

    protected InternalStorage storage;
    private final SerialPort port;
    private final Logger log;
    /**
     * Filled by payout on caller threads and drained by run on the worker thread.
     */
    private final BlockingQueue<BoxedOperation> operations;
    /**
     * Volatile because run sets it on the worker thread while checkAlive reads it on caller
     * threads. It is null until run has begun.
     */
    private volatile Thread driverThread;

    /**
     * Конструктор
     *
     * @param deviceId описатель устройства
     * @param port     последовательный порт, к которому подключено устройство
     * @param log      логгер
     */
    public BoxedCashDispenserDriver(DeviceId deviceId,
                                    SerialPort port,
                                    Serializator serializator,
                                    Logger log) {
        super(deviceId, port, serializator, log);

        this.port = port;
        this.log = log;
        createStores();

        operations = new LinkedBlockingDeque<BoxedOperation>();
    }

    public void payout(PayoutBySetOperation payout) throws PayoutException {
        if (payout == null) throw new NullPointerException("PayoutBySetOperation is null");

        // A request is refused before it is queued if the worker is not alive or the device is not
        // operable, or if the set exceeds the device limit.
        checkAlive();
        checkDispensingSet(payout.getCounts());

        log.info("========================================================");
        log.info("Begin payout by set, requested counts: " + payout.getCounts());

        // The operation's currency is the first one the set reports.
        String[] currencies = payout.getCounts().getCurrencies();
        operations.add(new BoxedOperation(BoxedOperation.TYPE_SET,
                payout.getCounts().getCounts(),
                currencies[0],
                payout.getListener()));
    }

    private void checkDispensingSet(final DenominationSet dispensingSet) throws PayoutException {
        if (dispensingSet == null)
            throw new NullPointerException("Dispensing set is null");

        // Example: with a device limit of 40, a set of 41 notes throws PayoutException, while a
        // set of 40 passes.
        if (dispensingSet.getTotalCount() > getDescriptor().getTotalDispenseCount()) {
            throw new PayoutException("Maximum number bills/coins for dispensing has been exceeded");
        }
    }

    public void run() {
        // Set first, so checkAlive lets payouts through once this thread is alive and the device
        // state is operable.
        driverThread = Thread.currentThread();
        log.info("Start thread");
        log.info("Device type: " + Thread.currentThread().getName());
        log.info("Serial: " + SerialFmt.format( port ));

        printDispenserInfo();

        updateState(new BdsState(-6));

        try {
            // Each pass checks the connection, then waits up to 200 ms for a request. If none
            // arrives it polls the device state instead, and either path ends with onConnSuccess.
            while (!Thread.currentThread().isInterrupted()) {
                BoxedOperation op = null;
                try {
                    checkConnection();

                    op = operations.poll(200, TimeUnit.MILLISECONDS);
                    if (op != null) {
                        // По заданному множеству выдачи и списку требуемых купюр строим структуру,
                        // описывающую количества для выдачи с каждой кассеты
                        CountsVisitor cv = new CountsVisitor(op.getCounts(),
                                getDescriptor().getTotalDispenseCount(),
                                this,
                                log);
                        // After the walk, cv holds one Dispense for each box id that has to
                        // contribute; boxes that are not needed have no entry.
                        StoreUtils.walk(mainStore, cv);

                        Map<Integer, Dispense> reqDispense = cv.getCounts();
                        log.info("Count to dispense: ");
                        for (Map.Entry<Integer, Dispense> entry : reqDispense.entrySet()) {
                            log.info("    " + entry.getKey() + "->" + entry.getValue());
                        }

                        // разрулим размер массива выдачи
                        int[] disp = new int[getDescriptor().getBoxCount()];
                        int i;
                        // Dispensing boxes are created with their index as id, so plan entries map
                        // straight into disp. For example, a plan {0: 3, 2: 2} with four boxes
                        // gives [3, 0, 2, 0]. The reject and jam boxes lie outside this array.
                        for (i = 0; i < disp.length; i++) {
                            disp[i] = reqDispense.get(i) != null ? reqDispense.get(i).getCount() : 0;
                        }

                        log.info("Start dispense...");
                        // An IOException here leaves storage and the report untouched and goes to
                        // the error branch.
                        BoxDispense[] res = makeDispense(disp);
                        Map<BoxId, DenominationSet> result = new TreeMap<BoxId, DenominationSet>();
                        log.info("Result: ");
                        List<Transfer> transfers = new LinkedList<Transfer>();
                        for (i = 0; i < res.length; i++) {
                            BoxDispense bd = res[i];
                            log.info("    " + i + "->" + bd);

                            // Results for boxes with no plan entry are only logged; they change
                            // nothing in storage or in the report.
                            Dispense d = reqDispense.get(i);
                            if (d != null) {
                                if (res[i].getGiveCount() > 0) {
                                    // The store is debited by the notes given, only for boxes
                                    // that appear in the plan; rejected and jammed notes are
                                    // moved out of the box by the transfers below.
                                    storage.remove(i, d.getDenomination(), res[i].getGiveCount());

                                    if (bd.getGiveCount() > 0) {
                                        result.put(
                                                new BoxId(getDeviceId().getDeviceClass(), getDeviceId().getNumber(), (short) i),
                                                new DenominationSet(d.getDenomination(), bd.getGiveCount())
                                        );
                                    }

                                }

                                if (bd.getRejectCount() > 0) {
                                    transfers.add(new Transfer(i, rejectBox.getId(), new DenominationSet(d.getDenomination(), bd.getRejectCount())));
                                }

                                // BoxDispense derives the jam count as leave minus give minus
                                // reject. For example, 5, 3 and 1 give one note moved to the jam
                                // box.
                                if (bd.getJammCount() > 0) {
                                    transfers.add(new Transfer(i, jammBox.getId(), new DenominationSet(d.getDenomination(), bd.getJammCount())));
                                }
                            }
                        }
                        // The listener gets only the given notes, and it is called before the
                        // reject and jam transfers reach storage.
                        op.getListener().onResult(new OperationDispenseResult(result));

                        storage.transfer(transfers);

                    } else {

                        checkState();

                    }

                    onConnSuccess();

                } catch (IOException ex) {
                    if (op != null) {
                        op.getListener().onError();
                    }

                    processConnectionError();

                    onConnError(ex);

                    randomSleep(500, 500);

                } catch (IllegalStateException e) {
                    if (op != null) {
                        op.getListener().onError();
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        log.info("Stop thread");
    }

    private void checkAlive() throws PayoutException {
        Thread t = driverThread;
        if (t == null || !t.isAlive()) {
            throw new PayoutException("Driver is malfunction, thread must be run");
        }

        if (!isOperable()) {
            throw new PayoutException("Driver is malfunction, wrong state: " + getLastState());
        }
    }

    private void createStores() {
        DeviceId did = getDeviceId();
        CashDispenserDescriptor descriptor = getDescriptor();

        storage = createStorage("");

        // Two extra slots after the dispensing boxes hold the reject box and then the jam box.
        Box[] boxes = new Box[descriptor.getBoxCount() + 2];
        for (int i = 0; i < descriptor.getBoxCount(); i++) {
            boxes[i] = new BaseBox(i,
                    new BoxInfo(3,
                            descriptor.getBoxCapacity(),
                            3
                    ),
                    storage,
                    new DispenserPhysicalBox(i)
            );
        }

        // The reject box's flags include BoxInfo.FEATURE_REJECT_BOX. Neither this box nor the jam
        // box gets a DispenserPhysicalBox.
        rejectBox = boxes[boxes.length - 2] = new BaseBox(boxes.length - 2, new BoxInfo(4, descriptor.getRejectBoxCapacity(), 13 | BoxInfo.FEATURE_REJECT_BOX), storage);
        jammBox = boxes[boxes.length - 1] = new BaseBox(boxes.length - 1, new BoxInfo(5, 10, 1), storage);

        mainStore = new BaseStore("CashDispenser." + (int) did.getNumber(), boxes, storage);
    }

    /**
     * Логическая коробка. Работает только в рамках данного процесса. Значение состояния получается по
     * значению состояния драйвера
     */
    private class DispenserPhysicalBox extends SimplePhysicalBox {
        public final int boxId;

        public DispenserPhysicalBox(int boxId) {
            this.boxId = boxId;
        }

        /**
         * Returns null until notifyBoxState has reported a state for this box id.
         */
        public BoxState getState() {
            return BoxedCashDispenserDriver.this.getBoxState().get(boxId);
        }

        public List<EmptyChannel> getEmptyChannels() {
            return BoxedCashDispenserDriver.this.getEmptyChannels();
        }
    }

    public Store getStore() {
        return mainStore;
    }

    /**
     * Called at the start of every loop pass; an IOException sends that pass to connection-error
     * handling.
     */
    protected abstract void checkConnection() throws IOException;

    /**
     * Called only when no request arrived within the poll window.
     */
    protected abstract void checkState() throws IOException;

    /**
     * Receives the planned count for each dispensing box index and returns per-box results that
     * are read by the same index.
     */
    protected abstract BoxDispense[] makeDispense(int[] boxValues) throws IOException;

    /**
     * Called after an IOException, before onConnError and the retry sleep.
     */
    protected abstract void processConnectionError();

    /**
     * The visitors ask this for each single-denomination box; false leaves that box out of the
     * plan and the totals.
     */
    protected abstract boolean isBoxWorkingProperly(int boxId);
}
