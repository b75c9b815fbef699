/*
 * Keeps an ordered list of MobilePayment entries, addressed by position. The multi-number input
 * screen refills it on each check and passes it as one Serializable to the confirmation screen.
 */
package ru.torteza.pay.gui.pay.mobileV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.torteza.pay.app.BaseApplication;

import slat.model.MenuItem;

/**
 * Список платежей
 *
 *
 */
public class MobilePayments implements Serializable{

    private List<MobilePayment> payments;

    public MobilePayments() {
        payments = new ArrayList<MobilePayment>();
    }

    public void add(MobilePayment mp) {
        payments.add(mp);
    }

    public void add(String phone, int sumIn, MenuItem menuItem, BaseApplication app) {
        payments.add(new MobilePayment(phone, sumIn, menuItem, app));
    }


    public MobilePayment getPayment(int id) {
        // Positions at or past the end give null rather than an exception.
        return id >= payments.size() ? null : payments.get(id);
    }

    /**
     * Stops at the first unconfirmed entry. An empty list returns false, so nothing counts as
     * confirmed until a payment exists.
     */
    public boolean isAllConfirmed() {
        for(MobilePayment mp : payments) {
            if (!mp.isConfirmed())
                return  false;
        }
        return payments != null && !payments.isEmpty();
    }

    /**
     * Hands out the live list, not a copy.
     */
    public List<MobilePayment> getPayments() {
        return payments;
    }

    public int getPaymentsSize() {
        return payments.size();
    }

    public void clear() {
        payments.clear();
    }

    @Override
    public String toString() {
        return "MobilePayments{" +
                "payments=" + payments +
                '}';
    }
}
