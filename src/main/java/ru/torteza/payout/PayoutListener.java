/*
 * Receives the outcome of a payout run: progress per device, a preparation or general error naming
 * the device, or the final box results.
 */
package ru.torteza.payout;

import java.util.List;

import ru.torteza.hardware.currency.Sum;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.cashdisp.OperationDispenseResult;

public interface PayoutListener {
    
    void onProgress(List<Sum> result) ;
    
    void onPrepareError(DeviceId device);
    
    void onError(DeviceId device);
    
    void onResult(OperationDispenseResult result) ;
}
