package ru.torteza.pay.device.printerV2.pos;

/**
 * Immutable print settings in characters and lines. BaseApi multiplies width and left margin by 8
 * for its commands.
 */
public class PosPrtOptions {
    public static final int FONT_DEFAULT = 0;
    public static final int FONT_A = 1;
    public static final int FONT_B = 2;

    public static final int SPACING_DEFAULT = 0;
    public static final int SPACING_SMALL = 1;
    public static final int SPACING_BIG = 2;

    private final int leftMargin;
    private final int width;
    private final int scroll;
    private final int font;
    private final int spacing;
    private final int eject;
    private final boolean usePneSensor;
    private final String encode;
    private final boolean useCustomFont;

    /**
     * @param leftMargin - Отступ от левого края страницы (в символах)
     * @param width - Ширина области печати (в символах)
     * @param scroll - Скрол вверх при конце печати (в строках)
     * @param font - Шрифт печати (см. в константах шрифты начинаются с FONT_)
     * @param spacing - Отступ между строками (межстрочный отступ), (см. константы, начинаются с SPACING_)
     * @param eject - Выброс документа
     * @param usePneSensor - Использование датчика бумаги
     * @param encode - Кодировка
     * @param useCustomFont - Использование дополнительного шрифта
     */
    public PosPrtOptions(
            int leftMargin, int width, int scroll, int font, int spacing, int eject, boolean usePneSensor, String encode, boolean useCustomFont) {
        // Zero is allowed for every checked value and only negatives are rejected. font is not
        // checked.
        if (leftMargin < 0) {
            throw new IllegalArgumentException("Left margin must be positive");
        }
        if (width < 0) {
            throw new IllegalArgumentException("Width must be positive");
        }
        if (scroll < 0) {
            throw new IllegalArgumentException("Scroll must be positive");
        }
        if (spacing < 0) {
            throw new IllegalArgumentException("Spacing must be positive");
        }
        if (eject < 0) {
            throw new IllegalArgumentException("Eject must be positive");
        }
        // encode is used as a charset name in String.getBytes, so an unknown name fails only when
        // printing, with an IOException.
        if (encode == null) {
            throw new NullPointerException("Encode is not set");
        }
        this.leftMargin = leftMargin;
        this.width = width;
        this.scroll = scroll;
        this.font = font;
        this.spacing = spacing;
        this.eject = eject;
        this.usePneSensor = usePneSensor;
        this.encode = encode;
        this.useCustomFont = useCustomFont;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getWidth() {
        return width;
    }

    public int getScroll() {
        return scroll;
    }

    public int getFont() {
        return font;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getEject() {
        return eject;
    }

    public boolean isUsePneSensor() {
        return usePneSensor;
    }

    public String getEncode() {
        return encode;
    }

    public boolean isUseCustomFont() {
        return useCustomFont;
    }

    @Override
    public String toString() {
        return "PosPrtOptions{" +
                "leftMargin=" + leftMargin +
                ", width=" + width +
                ", scroll=" + scroll +
                ", font=" + font +
                ", spacing=" + spacing +
                ", eject=" + eject +
                ", usePneSensor=" + usePneSensor +
                ", encode=" + encode +
                '}';
    }
}
