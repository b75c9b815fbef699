package ru.torteza.hardware.epp.sim.driver;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.epp.CryptoException;
import ru.torteza.hdw.dev.epp.EncryptMode;
import ru.torteza.hdw.dev.epp.EppOptions;
import ru.torteza.hdw.dev.epp.KeyTag;
import ru.torteza.hdw.dev.epp.impl.BaseCryptoApi;
import ru.torteza.hdw.dev.epp.impl.BaseEpp;
import ru.torteza.hdw.dev.epp.impl.BasePinBlockApi;
import ru.torteza.hdw.dev.keyboard.ExtKeyboardKeyListener;
import ru.torteza.hdw.dev.keyboard.ControlKey;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for an encrypted PIN pad driver (drivers belong to the devices and are not part of this
 * project): the library's BaseEpp run against the simulated pad below, reached through a SimPort.
 * In crypto mode the pad keeps work keys and enciphers with them (triple DES); in open mode its
 * keys go to the external keyboard (Keyboard).
 */
public class Driver extends BaseEpp {

    private final SimPort simPort;
    volatile ExtKeyboardKeyListener keys;

    public Driver(String type, SerialPort port, EppOptions options, Logger log) {
        super(new DeviceId(DeviceClass.ENCRYPTED_PIN_PAD, type, (short) 0), port, "sim", log, null, options);
        this.simPort = (SimPort) port;
        pinblockApi = new BasePinBlockApi(this);
        openPinblockApi = new BasePinBlockApi(this);
        cryptoApi = new BaseCryptoApi(this) {
            @Override
            public void loadWorkKey(KeyTag keyTag, byte[] key) throws CryptoException {
                super.loadWorkKey(keyTag, key);
                pad().load(keyTag, key);
            }

            @Override
            public byte[] encrypt(EncryptMode mode, byte[] data) throws CryptoException {
                super.encrypt(mode, data);
                return pad().cipher(Cipher.ENCRYPT_MODE, mode, data);
            }

            @Override
            public byte[] decrypt(EncryptMode mode, byte[] data) throws CryptoException {
                super.decrypt(mode, data);
                return pad().cipher(Cipher.DECRYPT_MODE, mode, data);
            }
        };
    }

    private Pad pad() throws CryptoException {
        try {
            return simPort.connect(Pad.class);
        } catch (IOException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    @Override
    protected void _run() throws InterruptedException {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Pad pad = simPort.connect(Pad.class);
                ExtKeyboardKeyListener listener = keys;
                for (Object key = pad.next(); key != null; key = pad.next()) {
                    if (listener == null || pad.mode != 1) {
                        continue;
                    }
                    if (key instanceof ControlKey) {
                        listener.pressKey((ControlKey) key);
                    } else {
                        listener.pressKey((Character) key);
                    }
                }
                updateState(DeviceState.STATE_OK);
                onConnSuccess();
            } catch (IOException ex) {
                simPort.close();
                onConnError(ex);
            }
            sleep(50);
        }
    }

    @Override
    protected void _changeMode(int newMode) throws IOException {
        simPort.connect(Pad.class).mode = newMode;
    }

    /**
     * The simulated pad: its mode, the work keys loaded into it and the keys pressed on it.
     */
    public static class Pad {
        public volatile int mode;
        final Map<KeyTag, byte[]> keys = new EnumMap<>(KeyTag.class);
        private final LinkedList<Object> pressed = new LinkedList<>();

        /**
         * A digit or a ControlKey pressed by the customer.
         */
        public synchronized void press(Object key) {
            pressed.add(key);
        }

        synchronized Object next() {
            return pressed.poll();
        }

        synchronized void load(KeyTag tag, byte[] key) throws CryptoException {
            if (mode != 2) {
                throw new CryptoException("The pad is not in crypto mode");
            }
            keys.put(tag, key.clone());
        }

        synchronized byte[] cipher(int direction, EncryptMode cipherMode, byte[] data) throws CryptoException {
            byte[] key = keys.get(KeyTag.EncryptKey);
            if (mode != 2 || key == null) {
                throw new CryptoException("The pad is not in crypto mode or has no key");
            }
            try {
                Cipher cipher = Cipher.getInstance("DESede/" + cipherMode + "/NoPadding");
                SecretKeySpec spec = new SecretKeySpec(key.length == 16 ? concat(key) : key, "DESede");
                if (cipherMode == EncryptMode.CBC) {
                    cipher.init(direction, spec, new IvParameterSpec(new byte[8]));
                } else {
                    cipher.init(direction, spec);
                }
                return cipher.doFinal(data);
            } catch (GeneralSecurityException ex) {
                throw new CryptoException(ex.getMessage());
            }
        }

        private static byte[] concat(byte[] key) {
            byte[] res = new byte[24];
            System.arraycopy(key, 0, res, 0, 16);
            System.arraycopy(key, 0, res, 16, 8);
            return res;
        }
    }
}
