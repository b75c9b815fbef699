/*
 * Declares the command set a modem driver exposes: reset and setup, operator, signal and activity
 * queries, SMS storage selection, sending, reading and clearing, USSD and raw command execution,
 * dialing and tones, GPRS module restart and identity queries. Every method declares the checked
 * ModemException, so callers handle device failures through that one type. smsSend also declares
 * MessageFormatException. Registration data comes back as a Registration object, and SMS listings
 * as Sms objects.
 */
package ru.torteza.hdw.dev.modem;

import java.util.List;
import java.util.Map;

public interface Api {

    void reset() throws ModemException;
    void configure() throws ModemException;
    void setTextMode() throws ModemException;
    boolean transmitTones(String tones) throws ModemException;
    String getOperatorName() throws ModemException;
    int getSignalLevel() throws ModemException;
    int getOperatorId() throws ModemException;
    int getActivity() throws ModemException;
    Map<String,SmsBox> smsCount() throws ModemException;
    MemoryStore[] smsStores() throws ModemException;
    boolean selectSmsStorage(String store) throws ModemException;
    boolean smsMode(int newMode) throws ModemException;
    boolean smsMem(String smsMemStorage) throws ModemException;
    boolean smsSend(String dialtone,String text,int messageMode)
        throws MessageFormatException,ModemException;
    List<Sms> readAllSms() throws ModemException;
    boolean smsClear() throws ModemException;
    boolean enableErrorDesc(boolean enableErrorDesc) throws ModemException;
    String executeAtd(String command, boolean waitResult) throws ModemException;
    String executeAtd(String command, boolean waitResult, int maxAnswerSize) throws ModemException;
    Sms readSms(int index) throws ModemException;
    boolean cancel() throws ModemException;
    boolean setToneDuration(int duration) throws ModemException;
    boolean rebootGprsModule(String apn) throws ModemException;
    boolean isPowerManagement() throws ModemException;
    /**
     * Three executeUssd overloads: a command with a wait flag and an optional timeout, or a number
     * part given with vendor, model and port.
     */
    String executeUssd(String command, boolean withReadyResult, int timeout) throws ModemException;
    String executeUssd(String command,boolean waitReadyResult) throws ModemException;
    String executeUssd(String numberpart, String vendor, String model, int port) throws ModemException;
    String getLastSms() throws ModemException;
    String getModel() throws ModemException;
    String getVendor() throws ModemException;
    String getFirmware() throws ModemException;
    boolean dial(String dialtone) throws ModemException;
    long getImei() throws ModemException;
    long getImsi() throws ModemException;
    Registration getRegistration() throws ModemException;
}
