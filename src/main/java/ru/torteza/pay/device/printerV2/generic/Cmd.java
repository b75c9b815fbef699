/*
 * Resolves printer command names to byte arrays from the "res.raw.cmds" resource bundle, where a
 * "cmd.<name>" value is plain hex or a comma-separated list of hex pieces, other resource keys and
 * alias names. Resolved commands are cached per instance, tags under "tag.<name>" are loaded once
 * in full, and parameterised commands are rebuilt on each call. Aliases apply at resolution time,
 * so setAlias has to run before a command using them is first cached.
 */
package ru.torteza.pay.device.printerV2.generic;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import ru.torteza.pay.app.Logger;

public class Cmd {
    public static final String CMD_RESET = "reset";
    public static final String CMD_CLEAR = "clear";
    public static final String CMD_CUT = "cut";
    public static final String CMD_EJECT = "eject";
    public static final String CMD_SCROLL = "scroll";
    public static final String CMD_SPAN = "span";
    public static final String CMD_LEFTMARGIN = "left";
    public static final String CMD_WIDTH = "width";
    public static final String CMD_FONT = "font";
    public static final String CMD_ENCODING = "encoding";
    
    public static final char ALIAS_WIDTH = 'w';
    public static final char ALIAS_LEFT_MARGIN = 'l';

    private Map<String, byte[]> tags;
    private final Map<String, byte[]> cmds;
    private final ResourceBundle common;
    private final Map<String, String> aliaces;

    public Cmd() {
        //noinspection unchecked
        cmds = new HashMap();
        common = ResourceBundle.getBundle("res.raw.cmds");
        aliaces = new HashMap<String, String>();
    }

    /**
     * Each key starting with "tag." is stored under the rest of its name, e.g. "tag.b" as "b".
     */
    public Map<String, byte[]> getTags() {
        if (tags == null) {
            tags = new HashMap<String, byte[]>();
            Enumeration<String> keys = common.getKeys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                if (key.startsWith("tag.")) {
                    String tag = key.substring(4); // 4 len of 'tag.'
                    tags.put(tag, readTag(key));
                }
            }
        }
        return tags;
    }

    /**
     * A missing key caches an empty array, so an unknown command writes nothing instead of
     * failing.
     */
    public byte[] getCmd(String cmd) {
        byte[] res = cmds.get(cmd);
        if (res == null) {
            res = readCmd(cmd);
            cmds.put(cmd, res);
        }
        return res;
    }

    public byte[] getCmd(String cmd, int type) {
        Logger.i("Cmd: " + cmd);
        // The type becomes a suffix: cut with type 1 looks up "cmd.cut.1".
        String key = cmd + "." + type;
        byte[] res = cmds.get(key);
        if (res == null) {
            res = readCmd(key);
            cmds.put(key, res);
        }
        Logger.i("    <<<" + Arrays.toString(res));
        return res;
    }

    /**
     * Placeholders bL and bH take the low and high byte in hex: 300 gives bL=2C and bH=01, so "1D
     * 57 bL bH" would become 1D 57 2C 01; bits above 16 are dropped and a missing key yields an
     * empty array.
     */
    public byte[] getParamCmd(String cmd, int val) {
        int bL = val & 0xFF;
        int bH = (val >> 8) & 0xFF;
        String res =  readRawCmd("cmd." + cmd);
        res = res.replaceAll("bL", String.format("%02X", bL)).replaceAll("bH", String.format("%02X ", bH));
        return convertFromHex(processAliaces(res));
    }

    public void setAlias(char alias, int value) {
        int bL = value & 0xFF;
        int bH = (value >> 8) & 0xFF;

        aliaces.put(alias + "L", String.format("%02X", bL));
        aliaces.put(alias + "H", String.format("%02X", bH));
    }

    private byte[] readCmd(String cmd) {
        String key = "cmd." + cmd;
        return common.containsKey(key) ? processCmd(common.getString(key)) : new byte[0];
    }

    private byte[] readTag(String tag) {
        return processCmd(common.getString(tag));
    }

    private String readRawCmd(String cmd) {
        return common.containsKey(cmd) ? common.getString(cmd) : "";
    }

    /**
     * Pure hex converts directly. Otherwise each comma piece is kept if hex, read raw and
     * alias-expanded if it looks like a key such as "cmd.width", or else alias-expanded; pieces
     * join without separator, so "1B 61,wL" with wL=80 becomes 1B 61 80, and a result still not
     * hex is logged and gives an empty array.
     */
    private byte[] processCmd(String val) {
        if (isByteArray(val)) {
            return convertFromHex(val);
        } else {
            Logger.i("Process: " + val);
            String rs = "";
            String str;
            for (String s : val.split(",")) {
                str = s;
                if (isByteArray(s)) {
                    rs += s;
                } else if (isResource(str)) {
                    rs += processAliaces(readRawCmd(str));
                } else {
                    rs += processAliaces(s);
                }
                Logger.i("   >>" + rs);
            }
            if (!rs.isEmpty() && !isByteArray(rs)) {
                Logger.e("Can't parse byte sequence: " + rs);
                return new byte[0];
            } else {
                return convertFromHex(rs);
            }
        }
    }

    private String processAliaces(String str) {
        Logger.i("Aliaces: " + str);
        for (Map.Entry<String, String> entry : aliaces.entrySet()) {
            if (str.contains(entry.getKey())) {
                str = str.replace(entry.getKey(), entry.getValue());
            }
        }
        Logger.i("Res: " + str);
        return str;
    }

    /**
     * An empty string counts as hex and converts to zero bytes.
     */
    private boolean isByteArray(String val) {
        return val.isEmpty() || val.matches("[a-fA-F0-9 ]+");
    }

    private boolean isResource(String val) {
        return val.matches("[a-z]+\\.[a-z]+");
    }

    /**
     * Spaces are dropped and the rest read in pairs, so "1D 56 00" gives three bytes; a trailing
     * odd digit is ignored and a non-hex pair throws NumberFormatException.
     */
    public static byte[] convertFromHex(String data) {
        String s = data.replaceAll(" ", "");
        byte[] res = new byte[s.length() / 2];
        for (int i = 0; i < s.length() / 2; i++) {
            res[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return res;
    }
}
