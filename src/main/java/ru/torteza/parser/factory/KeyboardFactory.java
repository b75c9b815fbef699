/*
 * Turns the "keyboard" and "xbutton" attributes of an element into a Keyboard. Both entry points
 * trim the description and fall back to a digital keyboard when it is absent, empty or "Digital";
 * otherwise they split it on colons and map the parts to type, layouts, case and auto-switch. The
 * extra key is the first character of xbutton and is dropped for letter keyboards. createUni
 * expects a bracketed layout list, while createAdv also accepts six parts or an unbracketed
 * layout.
 */
package ru.torteza.parser.factory;

import java.util.Arrays;

import org.w3c.dom.Element;

import ru.torteza.input.model.field.text.Keyboard;
import ru.torteza.input.model.field.text.KeyboardCase;
import ru.torteza.input.model.field.text.KeyboardType;
import ru.torteza.parser.BaseElementParser;
import ru.torteza.parser.ParseException;

public class KeyboardFactory extends BaseElementParser {

    public static Keyboard createUni(final Element elmnt) throws ParseException{
        final String desc = getAttribute(elmnt, "keyboard");
        final String xbutton = getAttribute(elmnt, "xbutton");

        return loadKeyboardUni(desc != null ? desc.trim() : null, xbutton);
    }

    public static Keyboard createAdv(final Element elmnt) throws ParseException{
        final String desc = getAttribute(elmnt, "keyboard");
        final String xbutton = getAttribute(elmnt, "xbutton");

        return loadKeyboardAdv(desc != null ? desc.trim() : null, xbutton);
    }


    /**
     * Формат описания: тип:[раскладки]:регистр:автопереключение
     */
    protected static Keyboard loadKeyboardUni(String desc, String xbutton) throws ParseException {
        Character extra;

        if (xbutton != null && !xbutton.isEmpty()) {
            extra = xbutton.charAt(0);
        } else {
            extra = null;
        }

        Keyboard keyboard;

        if (desc == null || desc.isEmpty() || "Digital".equalsIgnoreCase(desc)){
            keyboard = new Keyboard(KeyboardType.Digital, extra);
        } else {
            // For example "letter:[ru, en]:upper:false" splits into four parts giving a Letter
            // keyboard, layouts ru and en, upper case and auto-switch off. split drops trailing
            // empty parts, so "letter:[ru]:upper:" has three parts and is rejected; parts beyond
            // the fourth are ignored.
            final String[] ps = desc.trim().split(":");
            if (ps.length < 4) {
                throw new ParseException("Unknown keyboard description: " + desc);
            }

            KeyboardType kt = getKeyboardType(ps[0]);

            if (kt == KeyboardType.Letter) {
                extra = null;
            }

            KeyboardCase keyCase = getKeyboardCase(ps[2]);

            // Only the exact text "false" turns auto-switch off; any other value keeps it on.
            boolean ac = !"false".equals(ps[3]);

            final String strLayout = ps[1].trim();

            if (strLayout.isEmpty() || !strLayout.startsWith("[") || !strLayout.endsWith("]")) {
                throw new ParseException("Invalid description keyboard format");
            }

            // Brackets and all spaces are removed before splitting, so "[ru, en]" yields ru and
            // en.
            final String[] layouts = strLayout
                    .replace("[", "")
                    .replace("]", "")
                    .replace(" ", "")
                    .split(",");

            keyboard = new Keyboard(kt, Arrays.asList(layouts), keyCase, ac, extra);
        }

        return keyboard;
    }

    private static Keyboard loadKeyboardAdv(String desc, String xbutton) throws ParseException {
        Keyboard keyboard;

        Character extra;
        if (xbutton == null || xbutton.isEmpty()){
            extra = null;
        } else {
            extra = xbutton.charAt(0);
        }

        if (desc == null || desc.isEmpty() || "Digital".equalsIgnoreCase(desc)){
            keyboard = new Keyboard(KeyboardType.Digital, extra);
        } else {
            final String[] ps = desc.trim().split(":");
            if (ps.length != 6 && ps.length != 4) {
                throw new ParseException("Unknown keyboard description: " + desc);
            }

            KeyboardType kt = getKeyboardType(ps[0]);

            if (kt == KeyboardType.Letter) {
                extra = null;
            }

            // With six parts the case and auto-switch are the last two, for example
            // "any:ru:en:de:lower:true" gives layouts ru, en and de, lower case and auto-switch
            // on; with four parts they sit at indexes 2 and 3.
            int pos = (ps.length == 6) ? 4 : 2;
            KeyboardCase kc = getKeyboardCase(ps[pos]);

            boolean ac = !"false".equals(ps[(ps.length == 6)?5:3]);

            final String strLayout = ps[1].trim();

            if (!strLayout.isEmpty() && strLayout.startsWith("[") && strLayout.endsWith("]")) {
                final String[] layouts = ps[1]
                        .replace("[", "")
                        .replace("]", "")
                        .replace(" ", "")
                        .split(",");

                keyboard = new Keyboard(kt, Arrays.asList(layouts), kc, ac, extra);
            } else{
                // An unbracketed layout takes parts 1 to 3 as three separate layouts.
                keyboard = new Keyboard(kt, Arrays.asList(ps[1], ps[2], ps[3]), kc, ac, extra);
            }
        }

        return keyboard;
    }

    private static KeyboardType getKeyboardType(final String param) throws ParseException {
        KeyboardType type;

        // Type names match ignoring case, while getKeyboardCase below needs exactly the lower-case
        // text "lower" or "upper".
        if ("letter".equalsIgnoreCase(param)) {
            type = KeyboardType.Letter;
        } else if ("digital".equalsIgnoreCase(param)) {
            type = KeyboardType.Digital;
        } else if ("any".equalsIgnoreCase(param)) {
            type = KeyboardType.Any;
        } else {
            throw new ParseException("Unknown keyboard type: " + param);
        }
        return type;
    }

    private static KeyboardCase getKeyboardCase(final String param) throws ParseException {
        KeyboardCase kc;

        if ("lower".equals(param)) {
            kc = KeyboardCase.Lower;
        } else if ("upper".equals(param)) {
            kc = KeyboardCase.Upper;
        } else {
            throw new ParseException("Unknown case type: " + param);
        }
        return kc;
    }


}
