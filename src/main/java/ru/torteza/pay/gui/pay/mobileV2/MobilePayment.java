/*
 * Holds one phone payment: the phone, the input amount, the chosen menu item and a confirmed flag,
 * with amounts worked out once in the constructor. The constructor looks up a ratio for the item's
 * currency among the application's reference currencies. It then has CommissionCalc.calcOut2 split
 * the input amount into output and commission, and scales the output by the ratio into the amount
 * to transfer. Only confirmed can change later, and the type is Serializable so lists of it can
 * travel in an Intent or Bundle.
 */
package ru.torteza.pay.gui.pay.mobileV2;

import java.io.Serializable;
import java.util.List;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.CommissionCalc;
import ru.torteza.pay.app.SumResult;

import slat.model.Currency;
import slat.model.MenuItem;

/**
 * Информация о платеже
 *
 *
 */
public class MobilePayment implements Serializable {
    private String phone;
    private int sumIn;
    private MenuItem menuItem;
    private boolean confirmed;

    private int sunCom;
    private int sumProv;
    private int sumOut;
    private float ratio;

    public MobilePayment(String phone, int sumIn, MenuItem menuItem, BaseApplication app) {
        ratio = 0;
        this.phone = phone;
        this.sumIn = sumIn;
        this.menuItem = menuItem;
        confirmed = false;
        //Найдем курс
        //Не конвертируем рубли
        if (menuItem.getCurrency() != null && menuItem.getCurrency().length() != 0) {
            //Используем курс для расчета суммы в валюте
            List<Currency> curList = app.getReferences().getCurrencies();
            // ratio stays 0 when the item has no currency, the list is null or no code matches;
            // the first match ends the search.
            if (curList != null) {
                for (Currency c : curList) {
                    if (c.getCurrency().equals(menuItem.getCurrency())) {
                        // With a ratio of 0.5 and an output of 1001, the amount to transfer is
                        // (int)(500.5 + 0.5) = 501, the added 0.5 rounding halves up for
                        // non-negative amounts.
                        ratio = c.getNominal() / c.getRate();
                        break;
                    }
                }
            }
        }
        //Расчитаем суммы
        SumResult sr = CommissionCalc.calcOut2(sumIn, menuItem.getCommission());
        //Сумма на выходе без комиссии
        sumOut = sr.getSumOut();
        //Сумма коммисии
        sunCom = sr.getSumComm();
        //Сумма к перечислению
        sumProv = (int)(sr.getSumOut() * ratio + 0.5);
    }

    public int getSunCom() {
        return sunCom;
    }

    public int getSumOut() {
        return sumOut;
    }

    public int getSumProv() {
        return sumProv;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getPhone() {
        return phone;
    }

    public int getSumIn() {
        return sumIn;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    /**
     * The derived amounts and the ratio are left out.
     */
    @Override
    public String toString() {
        return "MobilePayment{" +
                "phone='" + phone + '\'' +
                ", sumIn=" + sumIn +
                ", menuItem=" + menuItem +
                ", confirmed=" + confirmed +
                '}';
    }

}
