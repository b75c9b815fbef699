/*
 * Translates printer operations into bytes written to a Connection, taking each command's bytes
 * from Cmd by name and passing text through font processing and tag substitution before encoding
 * it. The constructor stores width and left-margin aliases in its own Cmd so that command
 * definitions referring to them resolve to the configured values. Devices named "alps" get a fixed
 * two-byte init and no glyph uploads; other devices get the configured init series. The object
 * also serves as its own LoadFontApi.
 */
package ru.torteza.pay.device.printerV2.generic;

import java.io.IOException;
import java.util.Map;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.device.Connection;
import ru.torteza.pay.device.printerV2.pos.LoadFontApi;
import ru.torteza.pay.device.printerV2.pos.PosPrinterApi;
import ru.torteza.pay.device.printerV2.pos.PosPrtOptions;
import ru.torteza.pay.device.printerV2.pos.fonts.FontProcessor;
import ru.torteza.pay.util.BU;

public class BaseApi implements PosPrinterApi, LoadFontApi {
    protected final static int IMG_SIZE = 200;
    protected final static int IMG_TIMEOUT = 50;


    private final Connection port;
    private final PosPrtOptions options;
    private final Cmd cmd;

    public BaseApi(Connection port, PosPrtOptions options) {
        if (port == null) {
            throw new NullPointerException("Port is null");
        }
        if (options == null) {
            throw new NullPointerException("PosPrtOptions is null");
        }
        this.port = port;
        this.options = options;
        this.cmd = new Cmd();
        // Option value times 8, split into low and high byte: width 48 gives 384, stored as wL=80
        // and wH=01.
        cmd.setAlias('w', options.getWidth() * 8);
        cmd.setAlias('l', options.getLeftMargin() * 8);
    }

    public void open() throws IOException {
        port.open();
    }

    @Override
    public boolean isConnected() {
        return port.isConnected();
    }

    public void close() {
        port.close();
    }
    
    @Override
    public void init() throws IOException {
        if (port.getDeviseName().equals("alps")) {
            send(new byte[] {0x1B, 0x40});
        } else {
            initDefault();
        }
    }

    private void initDefault() throws IOException {
        // Clear comes first, then width and margin as two-byte parameters, then spacing and font
        // chosen by option value (spacing 2 reads "span.2"), and encoding variant 0 last.
        send(Cmd.CMD_CLEAR);
        sendParam(Cmd.CMD_WIDTH, options.getWidth() * 8);
        sendParam(Cmd.CMD_LEFTMARGIN, options.getLeftMargin() * 8);
        send(Cmd.CMD_SPAN, options.getSpacing());
        send(Cmd.CMD_FONT, options.getFont());
        send(Cmd.CMD_ENCODING, 0);
    }

    @Override
    public void reset() throws IOException {
        send(Cmd.CMD_RESET);
    }


    @Override
    public void print(String text) throws IOException {
        Logger.i("Text encode: " + options.getEncode());
        // Font processing runs on the raw text, then tag names are replaced with their bytes, and
        // the result is encoded with the configured charset; an unsupported charset name makes
        // getBytes throw UnsupportedEncodingException, which is an IOException.
        text = FontProcessor.process(this, options, "", text);
        port.write(processTags(text).getBytes(options.getEncode()));
    }

    @Override
    public void scroll(int scroll) throws IOException {
        sendParam(Cmd.CMD_SCROLL, scroll);
    }

    @Override
    public void cut(int type) throws IOException {
        send(Cmd.CMD_CUT, type);
    }

    @Override
    public void eject(int steps) throws IOException {
        sendParam(Cmd.CMD_EJECT, steps);
    }

    protected void send(byte... command) throws IOException {
        port.write(command);
    }

    protected void send(String command) throws IOException {
        port.write(cmd.getCmd(command));
    }

    protected void send(String command, int type) throws IOException {
        port.write(cmd.getCmd(command, type));
    }

    protected void sendParam(String command, int param) throws IOException {
        port.write(cmd.getParamCmd(command, param));
    }

    /**
     * Tag bytes are decoded as text in the print charset so that print() encodes them back with
     * that same charset; a tag whose value is null or whose decoding fails is replaced by an empty
     * string.
     */
    protected String processTags(String text) {
        Map<String, byte[]> tags = cmd.getTags();
        for (Map.Entry<String, byte[]> e : tags.entrySet()) {
            String data = null;
            byte[] tv = e.getValue();
            if (tv != null) {
                try {
                    data = new String(tv, options.getEncode());
                } catch (Throwable ex) {
                    Logger.e("Error on process string", ex);
                }
            }
            CharSequence key = e.getKey();
            if (data == null) {
                data = "";
            }
            text = text.replace(key, data);
        }
        return text;
    }

    @Override
    public LoadFontApi getLoadFontApi() {
        return this;
    }

    @Override
    public void load(int width, int hight, byte character, byte[] bitMap) throws IOException {
        // Devices named "alps" receive nothing, so the glyph upload is skipped without error.
        if (!port.getDeviseName().equals("alps")) {
            int size = 6;
            Logger.i((char)character + " ---> " + BU.toHexString(bitMap));
            // A 6-byte header plus hight/8 times width bitmap bytes: width 12, hight 24 gives
            // 3*12+6 = 42 bytes; a bitmap longer than that makes arraycopy throw.
            byte[] command = new byte[hight / 8 * width + size];
            command[0] = 0x1B;  // ESC
            command[1] = 0x26;  // &
            command[2] = (byte)(hight / 8);
            command[3] = character;
            command[4] = character;
            command[5] = (byte)width;
            System.arraycopy(bitMap, 0, command, size, bitMap.length);
            port.write(command);
        }
    }
}
