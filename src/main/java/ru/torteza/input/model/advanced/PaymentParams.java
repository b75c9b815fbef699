/*
 * Mutable bean of payment settings. It says whether the user may leave the payment screen once
 * money is in and how an amount is split across several payments. It also names the nested-data
 * key that supplies those payments, says which side wins when context and nested-data parameters
 * clash, and whether one check is printed. Without a creator constructor, Jackson fills it through
 * the no-argument constructor and setters. Null fields are skipped on output, but the primitive
 * booleans are always written.
 */
package ru.torteza.input.model.advanced;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import ru.torteza.keeper.annotation.documentation.FieldDoc;
import ru.torteza.keeper.annotation.documentation.TypeDoc;

@JsonInclude (JsonInclude.Include.NON_NULL)
@TypeDoc ("Параметры оплаты")
public class PaymentParams implements Serializable {
    public static final long serialVersionUID = 0L;

    // The primitive booleans default to false. If a value is absent, return stays forbidden,
    // nested data overrides context and separate checks are used.
    @FieldDoc ("true - разрешить выход с экрана оплаты, когда средства уже внесены")
    private boolean allowReturn;

    // Kept as a raw string and null until set; nothing here checks it against the three documented
    // values. For example, 'uniform' spreading 100 over three payments gives 33 each plus the
    // remainder 1 to the first, so the result is 34, 33, 33.
    @FieldDoc ("Определяет тип распределения суммы: 'uniform'- " +
            "равными частями на все платежи,  остаток добавится к первому платежу, " +
            "'default' - сумма распределяется по порядку согласно заданной в корзине, остаток в сдачу пойдет (на карту сдачи), " +
            "'consistent' - сумма распределяется по порядку согласно заданной в корзине, остаток к первому платежу")
    private String distributionType;

    @FieldDoc ("true - параметры контекста при необходимости будут заменяться параметрами из nested data; false - " +
                       "наоборот параметры из nested data будут заменяться параметрами из контекста")
    private boolean firstParamsContext;

    @FieldDoc ("Ключ nested data из которой брать информацию по платежам")
    private String key;

    @FieldDoc ("одним чеком или нет. ")
    private boolean singleCheck;

    public String getDistributionType() { return distributionType; }

    public String getKey() {
        return key;
    }

    public boolean isSingleCheck() {
        return singleCheck;
    }

    public boolean isFirstParamsContext() {
        return firstParamsContext;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    public void setFirstParamsContext(boolean firstParamsContext) {
        this.firstParamsContext = firstParamsContext;
    }

    public boolean isAllowReturn() {
        return allowReturn;
    }

    public void setAllowReturn(boolean allowReturn) {
        this.allowReturn = allowReturn;
    }

    // allowReturn is left out of the text.
    @Override
    public String toString() {
        return "PaymentParams{distributionType=" + distributionType +
                ", key=" + key +
                ", singleCheck=" + singleCheck +
                ", firstParamsContext=" + firstParamsContext +
                '}';
    }
}
