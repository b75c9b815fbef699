package ru.torteza.hdw.dev.cashacc;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hdw.DeviceId;

/**
 * One cash-in session: it decides whether a note is taken and hears of each note stacked.
 */
public interface CashInOperation {

    /**
     * Shown in the driver's log; may be null.
     */
    String getToken();

    String getCurrency();

    boolean canAccept(DeviceId deviceId, Denomination denomination);

    void onAccept(DeviceId deviceId, Denomination denomination);

    void onFraudMarker(int markerId);

    void addOperationListener(CashInOperationListener listener);

    void removeOperationListener(CashInOperationListener listener);
}
