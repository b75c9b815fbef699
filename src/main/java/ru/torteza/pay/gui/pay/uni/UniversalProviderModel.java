/*
 * Parcelable holder for the universal form's state: the field list, the item chosen for each
 * selector, and the transaction sum. writeToParcel writes the list, the map and the sum in that
 * order, and the private Parcel constructor reads them back in the same order. Changing one
 * sequence without the other breaks restoration. The list elements and the map keys and values
 * must be types that Parcel can write, or writeList and writeMap throw at runtime.
 */
package ru.torteza.pay.gui.pay.uni;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.pay.app.Logger;

public class UniversalProviderModel implements Parcelable {

    public final static String UNIVERSAL_PROVIDER_MODEL = "universal_provider_model";
    private List<IdentityField> form;
    private Map<SelectorField, SelectorItem> items;
    /**
     * Null until setSum is called or a parcel restores it.
     */
    private TransactionSum sum;

    public UniversalProviderModel() {
        Logger.i("+++++     UniversalProviderModel() ");
        form = new LinkedList<>();
        items = new HashMap<>();
    }

    /**
     * Reads into new empty collections in the same order writeToParcel uses: list, map, then
     * serializable sum.
     */
    private UniversalProviderModel(Parcel in) {
        Logger.i("+++++     UniversalProviderModel(Parcel in) ");
        form = new LinkedList<>();
        items = new HashMap<>();
        in.readList(form, UniversalProviderModel.class.getClassLoader());
        in.readMap(items, UniversalProviderModel.class.getClassLoader());
        sum = (TransactionSum) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(form);
        parcel.writeMap(items);
        parcel.writeSerializable(sum);
    }

    public static final Creator<UniversalProviderModel> CREATOR = new Creator<UniversalProviderModel>() {

        @Override
        public UniversalProviderModel createFromParcel(Parcel in) {
            return new UniversalProviderModel(in);
        }

        @Override
        public UniversalProviderModel[] newArray(int size) {
            return new UniversalProviderModel[size];
        }
    };

    public TransactionSum getSum() {
        return sum;
    }

    public void setSum(TransactionSum sum) {
        this.sum = sum;
    }

    /**
     * Returns the live list, so changes made by a caller change the model itself.
     */
    public List<IdentityField> getForm() {
        return form;
    }

    /**
     * Stores the given reference without copying; the same applies to setItems.
     */
    public void setForm(List<IdentityField> form) {
        this.form = form;
    }

    public Map<SelectorField, SelectorItem> getItems() {
        return items;
    }

    public void setItems(Map<SelectorField, SelectorItem> items) {
        this.items = items;
    }
}
