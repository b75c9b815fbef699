/*
 * Carries a list of payment items through an Android Parcel, for example inside a Bundle under
 * PAYMENTS_MODEL. The list is wrapped in the private Serializable ReportsList so that
 * writeToParcel and the Parcel constructor can move it as one object with writeSerializable and
 * readSerializable. That works only if the list and its PayItem elements can be serialized when
 * the model is written. getPayItems returns null until setPayItems has been called.
 */
package ru.torteza.pay.gui.reports;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import ru.torteza.pay.db.PayItem;

public class ReportsModel implements Parcelable{
    public static final String PAYMENTS_MODEL = "payments_model";
    private ReportsList payments;
    
    /**
     * Reads back the single serializable object that writeToParcel wrote, so the two methods must
     * stay in step.
     */
    protected ReportsModel(Parcel in) {
        payments = (ReportsList)in.readSerializable();
    }
    
    public static final Creator<ReportsModel> CREATOR = new Creator<ReportsModel>() {
        @Override
        public ReportsModel createFromParcel(Parcel in) {
            return new ReportsModel(in);
        }
        
        @Override
        public ReportsModel[] newArray(int size) {
            return new ReportsModel[size];
        }
    };
    
    public ReportsModel() {
        
    }
    
    public List<PayItem> getPayItems() {
        return payments==null?null:payments.getPayments();
    }
    
    public void setPayItems(List<PayItem> payItems){
        // Each call builds a new wrapper; the wrapper keeps the given list by reference rather
        // than copying it.
        payments = new ReportsList(payItems);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(payments);
    }
    
    // Serializable wrapper so the list can be written to a Parcel
    private static class ReportsList implements Serializable{
        private List<PayItem> payments;
        
        public ReportsList(List<PayItem> payments){
            this.payments = payments;
        }
    
        public List<PayItem> getPayments() {
            return payments;
        }
    
        public void setPayments(List<PayItem> payments) {
            this.payments = payments;
        }
    }
}
