package ru.torteza.hardware.mod.sim.driver;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.dev.modem.Api;
import ru.torteza.hdw.dev.modem.ModOptions;
import ru.torteza.hdw.dev.modem.Modem;
import ru.torteza.hdw.dev.modem.ModemException;
import ru.torteza.hdw.dev.modem.ModemInfo;
import ru.torteza.hdw.dev.modem.NetworkInfo;
import ru.torteza.hdw.dev.modem.NotRegisteredException;
import ru.torteza.hdw.dev.modem.OpenException;
import ru.torteza.hdw.dev.modem.Registration;
import ru.torteza.hdw.dev.modem.SoftwareWatchdog;
import ru.torteza.hdw.dev.modem.Sms;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.BU;

/**
 * Stand-in for a GSM modem driver (drivers belong to the devices and are not part of this
 * project): it speaks AT commands to the simulated modem below through a SimPort. Its Api answers
 * the commands listed in command(); the others fail with ModemException.
 */
public class Driver implements Modem {

    private final String type;
    private final SimPort port;
    private final ModOptions options;
    private final Api api;

    public Driver(String type, SerialPort port, ModOptions options, Logger log) {
        this.type = type;
        this.port = (SimPort) port;
        this.options = options;
        this.api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class}, (proxy, method, args) -> {
            try {
                return command(method.getName(), args);
            } catch (IOException ex) {
                throw new ModemException(ex.getMessage());
            }
        });
    }

    private String at(String command) throws IOException {
        return port.device(Gsm.class).at(command);
    }

    private static String[] fields(String answer) {
        return answer.substring(answer.indexOf(": ") + 2).replace("\"", "").split(",");
    }

    private int registration() throws IOException {
        return Integer.parseInt(fields(at("AT+CREG?"))[1]);
    }

    private int signal() throws IOException {
        return Integer.parseInt(fields(at("AT+CSQ"))[0]);
    }

    private Object command(String name, Object[] args) throws IOException, ModemException {
        switch (name) {
            case "getSignalLevel":
                return signal();
            case "getOperatorName":
                return fields(at("AT+COPS?"))[2];
            case "getRegistration":
                return new Registration(registration());
            case "getImei":
                return Long.parseLong(at("AT+GSN"));
            case "getImsi":
                return Long.parseLong(at("AT+CIMI"));
            case "smsSend":
                at("AT+CMGS=\"" + args[0] + "\"\r" + args[1]);
                return true;
            case "readAllSms":
                List<Sms> res = new ArrayList<>();
                String[] lines = at("AT+CMGL=\"ALL\"").split("\r\n");
                for (int i = 0; i + 1 < lines.length; i += 2) {
                    res.add(new Sms(lines[i], lines[i + 1]));
                }
                return res;
            default:
                throw new ModemException("The stand-in modem has no " + name);
        }
    }

    @Override
    public void open() throws OpenException {
        try {
            port.open();
            at("AT");
        } catch (Exception ex) {
            port.close();
            throw new OpenException(ex.getMessage());
        }
    }

    @Override
    public ModOptions getModemOptions() {
        return options;
    }

    @Override
    public void close() {
        port.close();
    }

    @Override
    public SoftwareWatchdog getSoftwareWatchdog() {
        return () -> at("AT+CFUN=1,1");
    }

    @Override
    public ModemInfo init() throws IOException {
        DeviceInfo info = new DeviceInfo(DeviceClass.MODEM, type);
        info.setPort(port.asStr());
        return new ModemInfo(info, Long.parseLong(at("AT+GSN")), Long.parseLong(at("AT+CIMI")));
    }

    @Override
    public Api getApi() {
        return api;
    }

    @Override
    public int getSignalLevel() throws IOException, NotRegisteredException {
        if (registration() != Registration.REGISTERED) {
            throw new NotRegisteredException("The modem is not registered");
        }
        return signal();
    }

    @Override
    public NetworkInfo getNetworkInfo() throws IOException, NotRegisteredException {
        int signal = getSignalLevel();
        return new NetworkInfo(null, null, 0, fields(at("AT+COPS?"))[2], signal, null);
    }

    /**
     * The simulated modem: it answers AT commands from its state (signal, registration, operator,
     * identities and the messages in its memory) and keeps what it was asked to send.
     */
    public static class Gsm {
        public volatile int signal = 20;
        public volatile boolean registered = true;
        public volatile int restarts;
        public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        private final long imei;
        private final long imsi;
        private final List<String[]> memory = new ArrayList<>();

        public Gsm(long imei, long imsi) {
            this.imei = imei;
            this.imsi = imsi;
        }

        public synchronized void receive(String sender, String time, String text) {
            memory.add(new String[]{"REC UNREAD", sender, time, text});
        }

        synchronized String at(String command) throws IOException {
            // A real modem answers AT+CFUN=1,1 by restarting, and it drops off the line until it
            // has booted. This simulated one answers OK at once and only counts the restart in
            // restarts.
            if (command.equals("AT") || command.equals("AT+CFUN=1,1")) {
                restarts += command.length() > 2 ? 1 : 0;
                return "OK";
            } else if (command.equals("AT+CSQ")) {
                // A real modem ends each answer with a final OK line. The simulated one returns
                // only the information line, for example +CSQ: 20,99 with the default signal.
                return "+CSQ: " + signal + ",99";
            } else if (command.equals("AT+CREG?")) {
                return "+CREG: 0," + (registered ? 1 : 0);
            } else if (command.equals("AT+COPS?")) {
                return "+COPS: 0,0,\"SimNet\"";
            } else if (command.equals("AT+GSN") || command.equals("AT+CIMI")) {
                return Long.toString(command.equals("AT+GSN") ? imei : imsi);
            } else if (command.startsWith("AT+CMGS=")) {
                // A real modem takes the number with AT+CMGS, answers with a > prompt and accepts
                // the text only once it is ended by Ctrl-Z. This simulated one takes the number
                // and text in one command and keeps everything after the = in sent.
                sent.add(command.substring(8));
                return "+CMGS: " + sent.size();
            } else if (command.equals("AT+CMGL=\"ALL\"")) {
                StringBuilder res = new StringBuilder();
                for (int i = 0; i < memory.size(); i++) {
                    String[] sms = memory.get(i);
                    res.append("+CMGL: ").append(i + 1).append(",\"").append(sms[0]).append("\",\"").append(sms[1])
                            .append("\",,\"").append(sms[2]).append("\"\r\n")
                            .append(BU.toHexString(sms[3].getBytes(StandardCharsets.UTF_16BE))).append("\r\n");
                    sms[0] = "REC READ";
                }
                return res.toString();
            }
            throw new IOException("ERROR " + command);
        }
    }
}
