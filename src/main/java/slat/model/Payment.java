/*
 * Carries a payment request: service and commission ids, a date, a flag, integer sums and a list
 * of form fields, with Gson mapping the sums to short JSON keys. getInputElementsForm turns the
 * form list into a key-to-value map for lookup.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Payment implements Serializable {
    private int id;
    private short serviceId;
    private int comissionId;
    private Date date;
    private List<FormElement> form;
    private int flag = 0;
    @SerializedName("si")
    private int sumIncome;
    @SerializedName("so")
    private int sumOutcome;
    @SerializedName("sc")
    private int sumComm;
    @SerializedName("sp")
    private int sumProv;
    private short doc;

    public Payment() {
    }

    /**
     * Получение элементов формы 
     * 
     * @return Ассоциативный массив значений введеных пользователем
     */
    public Map<String, String> getInputElementsForm() {
        // A new HashMap is built on each call, so edits to the result never reach form; a null
        // form gives an empty map.
        Map<String, String> inputElementsForm = new HashMap<>();

        if (form != null) {
            for (FormElement fe : form) {
                // For duplicate keys the last element wins, because put overwrites the earlier
                // value; for example, elements a=1 then a=2 yield {a=2}.
                inputElementsForm.put(fe.getKey(), fe.getValue());
            }
        }

        return inputElementsForm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public short getServiceId() {
        return serviceId;
    }

    public void setServiceId(short serviceId) {
        this.serviceId = serviceId;
    }

    public int getComissionId() {
        return comissionId;
    }

    public void setComissionId(int comissionId) {
        this.comissionId = comissionId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Returns the stored list itself, so callers can change the form in place.
     */
    public List<FormElement> getForm() {
        return form;
    }

    public void setForm(List<FormElement> form) {
        this.form = form;
    }

    public int getSumIncome() {
        return sumIncome;
    }

    public void setSumIncome(int sumIncome) {
        this.sumIncome = sumIncome;
    }

    public int getSumOutcome() {
        return sumOutcome;
    }

    public void setSumOutcome(int sumOutcome) {
        this.sumOutcome = sumOutcome;
    }

    public int getSumComm() {
        return sumComm;
    }

    public void setSumComm(int sumComm) {
        this.sumComm = sumComm;
    }

    public int getSumProv() {
        return sumProv;
    }

    public void setSumProv(int sumProv) {
        this.sumProv = sumProv;
    }

    public short getDoc() {
        return doc;
    }

    public void setDoc(short doc) {
        this.doc = doc;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // Prints form through the list's own toString, so the output depends on
        // FormElement.toString.
        return "Payment{" + "id=" + id + ", doc=" + doc + ", serviceId=" + serviceId + ", comissionId=" + comissionId + ", date=" + date + ", form=" + form + ", flag=" + flag + ", sumIncome=" + sumIncome + ", sumOutcome=" + sumOutcome + ", sumComm=" + sumComm + ", sumProv=" + sumProv + '}';
    }
}
