package ru.torteza.pay.device.printerV2.pos.fonts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.device.printerV2.base.PrinterFactory;
import ru.torteza.pay.device.printerV2.pos.LoadFontApi;
import ru.torteza.pay.device.printerV2.pos.PosPrinterApi;
import ru.torteza.pay.device.printerV2.pos.PosPrinterDescriptor;
import ru.torteza.pay.device.printerV2.pos.PosPrtOptions;
import ru.torteza.pay.util.BU;
import ru.torteza.pay.util.BundleHelper;

/**
 * Класс обработки шрифтов
 */
public class FontProcessor {

    /** максимальное общее количество символов */
    private static final int MAX_SYMBOLS_COUNT = 95;

    /** тэг включения поддержки кастомных шрифтов */
    private static final String TAG_CUSTOM_FONT_ON = "<custom-font>";

    /** тэг выключения поддержки кастомных шрифтов */
    private static final String TAG_CUSTOM_FONT_OFF = "</custom-font>";

    /** Кеш битовых масок символов */
    private static Map<Character, CharacterBitmapEntry> bitmapMap;
    /** Кешированный размер шрифта */
    private static volatile FontDescriptor currentFont;
    /** Признак того, что в кеше размер шрифта B */
    private static volatile boolean currentFontB;
    /** Размер шрифта, для которого построен кеш битовых масок */
    private static FontDescriptor bitmapFont;
    /** Текущий присвоенный номер идекса загруженного символа */
    private static int curSymbolNumber = 0;

    private FontProcessor() {
    }

    /**
     * A missing key or unparsable hex yields an empty array instead of an exception.
     */
    private static byte[] getSymbolBitmap(final ResourceBundle bundle, final char key) {
        byte[] val;
        try {
            final String bmp = bundle.getString(Character.toString(key));
            val = BU.convertFromHex(bmp);
        } catch (Exception ignore) {
            val = new byte[0];
        }

        return val;
    }

    /**
     * Tries a model-specific bundle first, then a shared one. For 12x24 that is
     * "ru.torteza.hardware.pos.<model>.12x24", then "res.raw.f12x24".
     */
    private static ResourceBundle getBundle(final String printerModel, final FontDescriptor fontDescription) {
        final String fileName = fontDescription.getWidth() + "x" + fontDescription.getHight();
        ResourceBundle bundle = BundleHelper.getBundle("ru.torteza.hardware.pos." + printerModel + "." + fileName);
        if (bundle == null) {
            bundle = BundleHelper.getBundle("res.raw.f" + fileName);
        }
        return bundle;
    }

    /**
     * Формирует всю мозаику шрифтов в виде битовых масок в виде ассоциативного массива
     */
    private static synchronized Map<Character, CharacterBitmapEntry> getAllSymbolBitmap(final String printerModel, final FontDescriptor fontDescription) {
        // The map built is reused by later calls, whatever model they pass, until the size changes. A
        // missing bundle is not cached, so the next call tries again.
        Map<Character, CharacterBitmapEntry> fontMap;
        if (bitmapMap != null && bitmapFont == fontDescription) {//уже созданная мозаика шрифтов
            fontMap = bitmapMap;
        } else {
            ResourceBundle bundle = getBundle(printerModel, fontDescription);

            if (bundle == null) {
                fontMap = null;
            } else {
                fontMap = new HashMap<>();
                final Enumeration<String> keys = bundle.getKeys();
                while (keys.hasMoreElements()) {
                    // Only the first character of each bundle key becomes the map key.
                    final char key = keys.nextElement().charAt(0);
                    final byte[] val = getSymbolBitmap(bundle, key);
                    if (val != null) {
                        fontMap.put(key, new CharacterBitmapEntry(val));
                    }
                }
                bitmapMap = fontMap;
                bitmapFont = fontDescription;
                curSymbolNumber = 0;
            }
        }
        return fontMap;
    }

    /**
     * Обработка строки для печати с применением кастомизированных шрифтов.
     *
     * @param api        Драйвер для доступа к функциям принтера
     * @param options    Параметры печати
     * @param printerModel Модель принтера
     * @param inStr      Исходная строка
     * @return Обработанная строка
     * @throws IOException Ошибка
     */
    public static String process(final PosPrinterApi api, final PosPrtOptions options, final String printerModel, String inStr) throws IOException {

        // The string comes back unchanged unless four things hold: custom fonts are enabled, the
        // driver can load fonts, a font size is found and a bitmap set is found.
        if (options.isUseCustomFont() && api.getLoadFontApi() != null) {

            FontDescriptor fontDescription = getFontSize(printerModel, options.getFont());
            if (fontDescription != null) {
                // получаем шрифтовую мозаику в виде масок для принтера с параметрами fontDescription.getWidth() x fontDescription.getHight()
                final Map<Character, CharacterBitmapEntry> fonts = getAllSymbolBitmap(printerModel, fontDescription);

                if (fonts != null) {
                    List<CharacterBitmapEntry> needLoad = new ArrayList<>();
                    StringBuilder sb = new StringBuilder();

                    for (int i = 0; i < inStr.length(); i++) {

                        final char ch = inStr.charAt(i);
                        // Characters below 127 pass through as they are. Others are replaced only
                        // when the map holds a bitmap for them.
                        if (ch < 127) {// если код <127 то символ относится к стандартным и изменения ему не нужны
                            sb.append(ch);

                        } else {// если код >=127, то это символ кастомного шрифта, изменяем его на стандартный
                            final CharacterBitmapEntry bmp = fonts.get(ch);

                            // Aliases cycle through 0x20..0x7E: curSymbolNumber 0 gives 0x21, 94
                            // gives 0x20 and 95 wraps back to 0x21. From then on, whichever entry
                            // holds the new alias is marked unloaded.
                            if (bmp != null) {// моно заменить

                                // формируем проназвание символа на основании curSymbolNumber и MAX_SYMBOLS_COUNT
                                final char name = (char) ((curSymbolNumber + 1) % MAX_SYMBOLS_COUNT + 0x20);
                                // если все имена уже заняты, то имя переиспользуется
                                if (curSymbolNumber + 1 > MAX_SYMBOLS_COUNT) {
                                    // находим ранее загруженный с таким именем символ и удаляем
                                    for (CharacterBitmapEntry entry : fonts.values()) {
                                        if (entry.getAlias() == name) {
                                            entry.setAlias(CharacterBitmapEntry.NOT_LOAD);
                                            break;
                                        }
                                    }
                                }

                                // Only entries without an alias are queued and counted. An already
                                // loaded glyph reuses its alias with no new upload.
                                if (!bmp.isLoad()) { //  еще не загружен
                                    // устанавливаем алиас символу
                                    bmp.setAlias((byte) name);
                                    // коллекция символов для загрузки
                                    needLoad.add(bmp);
                                    curSymbolNumber++;
                                }

                                // добавляем символ с алиасом в коллекцию для печати
                                sb.append(TAG_CUSTOM_FONT_ON);
                                // The alias goes between the custom-font tags in place of the
                                // original character.
                                sb.append(bmp.getAliasAsString());
                                sb.append(TAG_CUSTOM_FONT_OFF);
                            } else {// либо не сконфигурирован шрифт или это не кирилица или нет такого символа -  добавляем как есть
                                sb.append(ch);
                            }
                        }
                    }
                    // грузим фонты в принтер
                    if (!needLoad.isEmpty()) {
                        // Uploads run after the whole string is scanned, one load call per new
                        // alias, before the rewritten string is returned.
                        int loaded = 0;
                        try {
                            for (CharacterBitmapEntry bmp : needLoad) {
                                LoadFontApi loadFontApi = api.getLoadFontApi();
                                loadFontApi.load(fontDescription.getWidth(), fontDescription.getHight(), bmp.getAlias(), bmp.getBitMap());
                                loaded++;
                            }
                        } finally {
                            // незагруженные символы будут загружены при следующем вызове
                            for (int i = loaded; i < needLoad.size(); i++) {
                                needLoad.get(i).setAlias(CharacterBitmapEntry.NOT_LOAD);
                            }
                        }
                    }

                    inStr = sb.toString();
                }
            }
        }
        return inStr;
    }

    /**
     * A successful lookup is cached for later calls, whatever model they pass, until the font
     * number selects the other font. Font 2 selects font B; any other value selects font A.
     */
    public static FontDescriptor getFontSize(String printerModel, int font) {
        final boolean fontB = font == 2;
        if (currentFont == null || currentFontB != fontB) { // кешируем
            try {
                PosPrinterDescriptor descriptor = PrinterFactory.createPosDescriptor(printerModel);

                if (fontB) {
                    currentFont = descriptor.getFontB();
                } else {
                    currentFont = descriptor.getFontA();
                }
                currentFontB = fontB;
            } catch (Exception e) {
                currentFont = null;
                // On failure nothing is cached, so this call returns null and the next call
                // retries.
                Logger.e("Get font size error", e);
            }
        }
        return currentFont;
    }
}
