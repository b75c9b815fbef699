package ru.torteza.pay.device.printerV2.pos;

import ru.torteza.pay.device.printerV2.pos.fonts.FontDescriptor;

/**
 * Static capabilities of a printer model: supported ports as a bit mask, width limits and defaults
 * in characters, the default scroll in lines, and two fonts.
 */
public class PosPrinterDescriptor {
    public static final int FEATURE_SERIAL_SUPPORT = 0x1;
    public static final int FEATURE_USB_SUPPORT = 0x2;
    public static final int FEATURE_PARALLEL_SUPPORT = 0x4;

    private final int features;
    private final int defWidth;
    private final int minWidth;
    private final int maxWidth;
    private final int defLeftMargin;
    private final int defScroll;
    private final FontDescriptor fontA;
    private final FontDescriptor fontB;

    /**
     * Parameter order differs from field order: min, max, then default width. Nothing is checked,
     * so keeping min <= default <= max is up to the caller.
     */
    public PosPrinterDescriptor(
    		int features, int minWidth, int maxWidth, int defWidth,
    		int defLeftMargin, int defScroll, FontDescriptor fontA, FontDescriptor fontB) {
    	this.features = features;
    	this.defWidth = defWidth;
    	this.minWidth = minWidth;
    	this.maxWidth = maxWidth;
    	this.defLeftMargin = defLeftMargin;
    	this.defScroll = defScroll;
    	this.fontA = fontA;
    	this.fontB = fontB;
    }
    /**
     * Битовая маска поддерживаемых функций (FEATURE_*)
     * @return набор поддерживаемых функции
     */
    public int getFeatures() {
        return features;
    }
    
    /**
     * Минимально доступное значение ширины страницы (в символах)
     * @return минимальная ширина
     */
    public int getMinWidth() {
    	return minWidth;
    }
    /**
     * Максимальное доступное значение ширины страницы (в символах)
     * @return максимальное значение ширины страницы
     */
    public int getMaxWidth() {
        return maxWidth;
    }
    /**
     * Значение ширины страницы по умолчанию (в символах)
     * @return значение ширины страницы по умолчанию (в символах)
     */
    public int getDefWidth() {
    	return defWidth;
    }
    /**
     * Значение отступа от левого края страницы по умолчанию (в символах)
     * @return значение отступа от левого края страницы по умолчанию (в символах)
     */
    public int getDefLeftMargin() {
    	return defLeftMargin;
    }
    /**
     * Значение прокрутки по умолчанию (в строках)
     * @return значение прокрутки по умолчанию (в строках)
     */
    public int getDefScroll() {
    	return defScroll;
    }
    
    /**
     * True if any bit of feature is set in the mask. A combined mask therefore passes when just
     * one of its features is supported.
     */
    public final boolean isFeatureSupport(int feature) {
    	return (getFeatures() & feature) != 0;
    }
    
    public FontDescriptor getFontA() {
    	return fontA;
    }
    
    public FontDescriptor getFontB() {
    	return fontB;
    }
    
    @Override
    public String toString() {
        return "PosPrinterDescriptor{" +
        		"features=" + features +
        		", defWidth=" + defWidth +
        		", minWidth=" + minWidth +
        		", maxWidth=" + maxWidth +
        		", defLeftMargin=" + defLeftMargin +
        		", defScroll=" + defScroll +
                ", fontA=" + fontA + 
                ", fontB=" + fontB + 
                '}';
    }
}
