/*
 * Describes a subagent record made of short ids, a name, balance and overdraft amounts, and a
 * level, with explicit Gson keys on most fields. isTopLegal derives a flag from level alone. Each
 * field has a plain getter and setter, and the constructor sets all of them at once.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subagent implements Serializable{

    /**
     * The id fields are short, so they hold only values from -32768 to 32767.
     */
    @SerializedName("id")
    private short id;
    @SerializedName("account")
    private short idAccount;
    @SerializedName("contract")
    private short idContract;
    @SerializedName("pid")
    private short pidLegal;
    @SerializedName("name")
    private String name;
    @SerializedName("balance")
    private long balance;
    @SerializedName("overdraft")
    private long overdraft;
    private short level;

    public Subagent(short id, short idAccount, short idContract, short pidLegal, String name, long balance, long overdraft, short level) {
        this.id = id;
        this.idAccount = idAccount;
        this.idContract = idContract;
        this.pidLegal = pidLegal;
        this.name = name;
        this.balance = balance;
        this.overdraft = overdraft;
        this.level = level;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getOverdraft() {
        return overdraft;
    }

    public void setOverdraft(long overdraft) {
        this.overdraft = overdraft;
    }

    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }

    public short getIdAccount() {
        return idAccount;
    }

    public void setIdAccount(short idAccount) {
        this.idAccount = idAccount;
    }

    public short getIdContract() {
        return idContract;
    }

    public void setIdContract(short idContract) {
        this.idContract = idContract;
    }

    public short getPidLegal() {
        return pidLegal;
    }

    public void setPidLegal(short pidLegal) {
        this.pidLegal = pidLegal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    /**
     * Returns true only when level is exactly 1. Any other level gives false.
     */
    public boolean isTopLegal(){
        return level == 1;
    }

    /**
     * Labelled Legal, and leaves out balance, overdraft and level.
     */
    @Override
    public String toString() {
        return "Legal{" +
                "id=" + id +
                ", idAccount=" + idAccount +
                ", idContract=" + idContract +
                ", pidLegal=" + pidLegal +
                ", name=" + name +
                '}';
    }
}
