/*
 * Describes one move of a DenominationSet between two box ids, checked at construction;
 * InternalStorage.transfer applies lists of them.
 */
package ru.torteza.storage.cash;

import ru.torteza.hardware.currency.set.DenominationSet;

public class Transfer {

    private int boxFrom;
    private int boxTo;
    private DenominationSet ds;

    /**
     * Rejects equal box ids and a null set with IllegalArgumentException; the set is kept by
     * reference, not copied.
     */
    public Transfer(int boxFrom, int boxTo, DenominationSet ds) {
        if(boxFrom == boxTo){
            throw new  IllegalArgumentException("BoxFrom must be not equals BoxTo");
        }
        if(ds == null){
            throw new IllegalArgumentException("Denomination must be specify");
        }
        this.boxFrom = boxFrom;
        this.boxTo = boxTo;
        this.ds = ds;
    }

    public int getBoxFrom() {
        return boxFrom;
    }

    public int getBoxTo() {
        return boxTo;
    }

    public DenominationSet getCounts() {
        return ds;
    }


    @Override
    public String toString() {
        return "Transfer{" + "boxFrom=" + boxFrom + ", boxTo=" + boxTo + ", ds=" + ds + '}';
    }
    
    
}
