/*
 * Adapts a PayoutModule to the CashDispenser interface under a fixed device id. Payout requests
 * are logged and handed straight to the module, and states the class receives as a
 * DeviceStateListener are mirrored into this device's own state. Box tracking is not kept here:
 * listener registration does nothing, the store and box-state queries return null, and the
 * empty-channel list is always empty.
 */
package ru.torteza.hdw.dev.cashacc.impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.dev.cashacc.PayoutModule;
import ru.torteza.hdw.dev.cashdisp.BoxState;
import ru.torteza.hdw.dev.cashdisp.BoxStateListener;
import ru.torteza.hdw.dev.cashdisp.CashDispenser;
import ru.torteza.hdw.dev.cashdisp.CashDispenserDescriptor;
import ru.torteza.hdw.dev.cashdisp.EmptyChannel;
import ru.torteza.hdw.dev.cashdisp.PayoutBySetOperation;
import ru.torteza.hdw.dev.cashdisp.PayoutException;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.hdw.handling.DeviceStateListener;
import ru.torteza.storage.cash.Store;

public class BasePayoutDispenserModule extends BaseDevice 
        implements CashDispenser, DeviceStateListener {

    private final static String BASE_VERSION = "c2.0.0";
    private final PayoutModule payoutModule;
    private final Logger log;

    public BasePayoutDispenserModule(PayoutModule payoutModule, Logger log) {
        // The base device is built before the null check, so a null module still fails with
        // NullPointerException.
        super(new DeviceId((short) 16, "ext-payout", (short) 0), BASE_VERSION, log);
        if (payoutModule == null) 
            throw new NullPointerException("PayoutModule is null");
        this.payoutModule = payoutModule;
        this.log = log;
    }
    
    @Override
    public void addBoxStateListener(BoxStateListener boxStateListener) {
    }

    @Override
    public void removeBoxStateListener(BoxStateListener boxStateListener) {
    }

    @Override
    public CashDispenserDescriptor getDescriptor() {
        // A fixed descriptor, the same on every call and independent of the wrapped module.
        return new CashDispenserDescriptor(0, 80, 0, 1, 80, 80);
    }

    @Override
    public Store getStore() {
        return null;
    }

    @Override
    public void payout(PayoutBySetOperation payout) throws PayoutException {
        if (payout == null) 
            throw new NullPointerException("PayoutBySetOperation is null");
        log.info("========================================================");
        log.info("Begin payout by set, requested counts: " + payout.getCounts());
        payoutModule.payout(payout);
    }
    
    /**
     * Zero or negative states are copied as they are, and any positive one becomes -7: state 3
     * gives -7, while state -2 stays -2.
     */
    @Override
    public void onState(DeviceState state) {
        if (state.getState() <= 0) {
            updateState(state.getState());
        } else {
            updateState(-7);
        }
    }

    @Override
    public Map<Integer, BoxState> getBoxState() {
        return null;
    }

    @Override
    public java.util.List<EmptyChannel> getEmptyChannels() {
        return Collections.emptyList();
    }
}
