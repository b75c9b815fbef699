/*
 * Describes a terminal point: identity and location, accepted cash counters, software version,
 * connection and payment times, device and modem status, several flag fields and a list of
 * commands, with Gson mapping most fields to short JSON keys. The constant groups give bit values
 * or codes for those int fields. problem can be replaced through setProblems or extended bit by
 * bit through addProblem. Times are kept as primitive long even where getters and setters use
 * Long.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Point implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of Point objects compatible across
     * recompiles as long as the value stays the same.
     */
    static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String agent;
    @SerializedName("adr")
    private String address;
    private String country;
    private String city;
    @SerializedName("cc")
    private int cashCount; // Количество принятых купюр
    @SerializedName("cs")
    private long cashSum; // Сумма принятых купюр
    @SerializedName("v")
    private String version;
    private int os;
    @SerializedName("lc")
    private long lastConnection; // Время последней синхронизации
    @SerializedName("lp")
    private long lastPayment; // Время последнего платежа
    @SerializedName("dct")
    private long dayCashToday; // Сумма платежей за день в real time
    @SerializedName("vs")
    private int validatorState; // Статус приемника купюр
    @SerializedName("pc")
    private int printerState; // Код связанный с печатающим статутом   
    /**
     * Starts at 0, so addProblem on a fresh object yields exactly the bits added.
     */
    @SerializedName("pl")
    private int problem = 0; // Флаги проблем
    @SerializedName("sf")
    private int stateFlags; // Состояние терминала
    @SerializedName("pf")
    private int propFlags; // Какие свойства авторизации отменить/добавить
    @SerializedName("net")
    private int network; // Неверное название, на самом деле тип подключения
    /**
     * This map and the command list below are stored and returned by reference, without copying.
     */
    @SerializedName("ds")
    private Map<Short, DeviceState> deviceStates; // Статусы устройств    
    @SerializedName("cl")
    private List<Command> commandList; // Отдаваемый список команд
    
    @SerializedName("m_oper")
    private String modemOperatorName;
    @SerializedName("m_up")
    private Date modemUpdate;
    @SerializedName("m_signal")
    private long modemSignal;
    @SerializedName("m_blns")
    private long modemBalance;

    public String getModemOperatorName() {
        return modemOperatorName;
    }

    public void setModemOperatorName(String modemOperatorName) {
        this.modemOperatorName = modemOperatorName;
    }

    public Date getModemUpdate() {
        return modemUpdate;
    }

    public void setModemUpdate(Date modemUpdate) {
        this.modemUpdate = modemUpdate;
    }

    public long getModemSignal() {
        return modemSignal;
    }

    public void setModemSignal(long modemSignal) {
        this.modemSignal = modemSignal;
    }

    public long getModemBalance() {
        return modemBalance;
    }

    public void setModemBalance(long modemBalance) {
        this.modemBalance = modemBalance;
    }

    // Ошибки мониторинга
    public static final int MON_PROBLEM_OK = 0x00;
    /**
     * Each of these is a single bit, from 0x01 up to 0x40 with 0x20 unused, so several can be ORed
     * into one int and tested with &.
     */
    public static final int MON_PRINTER = 0x01;
    public static final int MON_CASH_ACCEPTOR = 0x02;
    public static final int MON_NETWORK = 0x04;
    public static final int MON_IDLE = 0x08;
    public static final int MON_CASH_BOX_FILL = 0x10;
    public static final int MON_DAY_LIMIT = 0x40; // Лимит на сумму средств за день

    // Ошибки принтера
    public static final int PRN_STATE_OK = 0x00;
    /**
     * Single-bit printer codes; for example, a paper error together with paper near end gives 0x04
     * | 0x08 = 0x0C.
     */
    public static final int PRN_STATE_ERROR_CONN = 0x01;
    public static final int PRN_STATE_ERROR_COMMON = 0x02;
    public static final int PRN_STATE_ERROR_PAPER = 0x04;
    public static final int PRN_STATE_PAPER_NEAR_END = 0x08;

    // Флаги проблем
    public static final int FLAG_OK = 0x00;
    /**
     * Distinct single bits, listed out of numeric order; FLAG_PAYMENT_TIMEOUT |
     * FLAG_CONNECTION_TIMEOUT gives 0x18, and passing both to addProblem leaves 0x18 set.
     */
    public static final int FLAG_PAYMENT_TIMEOUT = 0x08;
    public static final int FLAG_CONNECTION_TIMEOUT = 0x10;
    public static final int FLAG_CASHBOX_NEAR_FILL = 0x20; // Касса близка к полному заполнению
    public static final int FLAG_CASHACCEPTOR_ERROR = 0x01;
    public static final int FLAG_CASHACCEPTOR_WARINING = 0x02;
    public static final int FLAG_SUM_DAY_LIMIT_WARNING = 0x40;
    public static final int FLAG_SUM_DAY_LIMIT_ERROR = 0x80;

    // Флаги свойств
    public static final int PROP_UPDATE_ENABLED = 0x01; // Разрешено выполнять обновление

    // Флаги лимитов
    public static final int BALANCE_LIMIT_NOT_EXCEED = 0x01; // Лимит не превышен
    /**
     * Unlike the groups above, these three are plain values, not separate bits:
     * BALANCE_LIMIT_BLOCK (0x03) equals BALANCE_LIMIT_NOT_EXCEED | BALANCE_LIMIT_NOTIFY, so
     * compare them with == rather than testing bits.
     */
    public static final int BALANCE_LIMIT_NOTIFY = 0x02; // Лимит превышен, терминалу нужно выдать уведомление
    public static final int BALANCE_LIMIT_BLOCK = 0x03; // Лимит превышен, терминал должен быть заблокирован

    public String getAddress() {
        return address;
    }

    public int getCashCount() {
        return cashCount;
    }

    public long getCashSum() {
        return cashSum;
    }

    public int getValidatorState() {
        return validatorState;
    }

    public int getId() {
        return id;
    }

    /**
     * Autoboxes the primitive field, so the result is never null; a time that was never set reads
     * as 0.
     */
    public Long getLastConnection() {
        return lastConnection;
    }

    public Long getLastPayment() {
        return lastPayment;
    }

    public String getName() {
        return name;
    }

    public int getPrinterState() {
        return printerState;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCashCount(int cashCount) {
        this.cashCount = cashCount;
    }

    public void setCashSum(long cashSum) {
        this.cashSum = cashSum;
    }

    public void setValidatorState(int validatorState) {
        this.validatorState = validatorState;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unboxing a null argument throws NullPointerException. Java picks this overload for Long
     * arguments and the long overload for primitives; both write the same field.
     */
    public void setLastConnection(Long lastConnection) {
        this.lastConnection = lastConnection;
    }

    /**
     * Same overload pairing and null behaviour as setLastConnection(Long).
     */
    public void setLastPayment(Long lastPayment) {
        this.lastPayment = lastPayment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrinterState(int printerState) {
        this.printerState = printerState;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setLastConnection(long lastConnection) {
        this.lastConnection = lastConnection;
    }

    public void setLastPayment(long lastPayment) {
        this.lastPayment = lastPayment;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public int getStateFlags() {
        return stateFlags;
    }

    public void setStateFlags(int stateFlags) {
        this.stateFlags = stateFlags;
    }

    public int getPropFlags() {
        return propFlags;
    }

    public void setPropFlags(int propFlags) {
        this.propFlags = propFlags;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public long getDayCashToday() {
        return dayCashToday;
    }

    public void setDayCashToday(long dayCashToday) {
        this.dayCashToday = dayCashToday;
    }

    public List<Command> getCommandList() {
        return commandList;
    }

    public void setCommandList(List<Command> commandList) {
        this.commandList = commandList;
    }

    public int getProblems() {
        return problem;
    }

    public void setProblems(int problem) {
        this.problem = problem;
    }

    /**
     * ORs the given bits into problem and keeps those already set: 0x01 followed by
     * addProblem(0x10) gives 0x11, and adding the same bit twice changes nothing. Nothing here
     * clears a bit; setProblems replaces the whole value.
     */
    public void addProblem(int problem) {
        this.problem |= problem;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public Map<Short, DeviceState> getDeviceStates() {
        return deviceStates;
    }

    public void setDeviceStates(Map<Short, DeviceState> deviceStates) {
        this.deviceStates = deviceStates;
    }
    
    @Override
    public String toString() {
        // Starts with a line break and leaves out agent, deviceStates and the modem fields.
        return "\nPoint{" + "id=" + id + ", name=" + name + ", country=" + country + ", city="
                + city + ", address=" + address + ", cashCount=" + cashCount
                + ", cashSum=" + cashSum + ", validatorState=" + validatorState
                + ", printerState=" + printerState + ", version=" + version
                + ", os=" + os + ", lastConnection=" + lastConnection
                + ", problem=" + problem + ", lastPayment=" + lastPayment
                + ", stateFlags=" + stateFlags + ", propFlags=" + propFlags 
                + ", network=" + network + ", dayCashToday=" + dayCashToday 
                + ", commandList=" + commandList + '}';
    }
}
