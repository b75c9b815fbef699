/*
 * Reads printer settings from system properties once and caches them in static fields. Each getter
 * is synchronized, so the first call builds the value and later calls return the same unmodifiable
 * result; property changes after that are not seen.
 */
package ru.torteza.pay.device.printerV2.pos;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import ru.torteza.pay.app.Logger;

public class PosPrinterUtils {
    private static String encoding;
    private static Set<String> encodings;

    private static Map<Character, Character> replaces;

    private PosPrinterUtils() {
        throw new IllegalAccessError("Utility class");
    }

    public static synchronized Set<String> getEncodings() {
        if (encodings == null) {
            Set<String> res = new TreeSet<String>();
            // Sorted set that starts with the default encoding; listed names are trimmed and kept
            // only if the JVM accepts them as a charset.
            res.add(getDefaultEncoding());
            String encs = System.getProperty("printer.encodings");
            if (encs != null) {
                for (String enc : encs.split(",")) {
                    enc = normalize(enc);
                    if (isValid(enc)) {
                        res.add(enc);
                    }
                }
            }
            encodings = Collections.unmodifiableSet(res);
        }
        return encodings;
    }

    public static synchronized String getDefaultEncoding() {
        if (encoding == null) {
            String enc = normalize(System.getProperty("printer.encoding"));
            if (!isValid(enc)) {
                // A missing, blank or unsupported printer.encoding falls back to "866".
                enc = "866";
            }
            encoding = enc;
        }
        return encoding;
    }

    public static synchronized Map<Character, Character> getReplaceMap() {
        if (replaces == null) {
            String repl = System.getProperty("printer.replaces");
            Map<Character, Character> res = new HashMap<Character, Character>();
            if (repl != null) {
                // Entries are two-character pairs: "ab,cd" maps a to b and c to d, entries of
                // other lengths are skipped, and a repeated source character keeps its last
                // target.
                for (String str : repl.split(",")) {
                    if (str.length() == 2) {
                        res.put(str.charAt(0), str.charAt(1));
                    }
                }
            }
            replaces = Collections.unmodifiableMap(res);
        }
        return replaces;
    }

    private static boolean isValid(String enc) {
        try {
            // Charset.forName throws for illegal or unsupported names, so those are logged and
            // reported invalid.
            return enc != null && !enc.isEmpty() && Charset.forName(enc) != null;
        } catch (Throwable ex) {
            Logger.e("PosPrinterUtils isValid error", ex);
            return false;
        }
    }

    private static String normalize(String encoding) {
        return encoding == null ? null : encoding.trim();
    }
}
