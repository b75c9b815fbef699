/*
 * Holds a font cell's width and height and parses one from text in the form widthxheight.
 */
package ru.torteza.pay.device.printerV2.pos.fonts;

public class FontDescriptor {

    public static final String PARAM_FONT_A = "font.size.a";
    public static final String PARAM_FONT_B = "font.size.b";

    private final int width;
    private final int hight;

    public FontDescriptor(int width, int hight) {
        this.width = width;
        this.hight = hight;
    }

    /**
     * Returns null instead of throwing when the input is null, does not split into exactly two
     * parts, or either part is not an integer; "12x24" gives width 12 and height 24, while
     * "12x24x1" or "12X24" give null because only a lowercase x splits.
     */
    public static FontDescriptor parse(String str) {
        FontDescriptor fontDescriptor = null;
        if (str != null) {
            String[] s = str.split("x");
            if (s.length == 2) {
                try {
                    int w = Integer.parseInt(s[0]);
                    int h = Integer.parseInt(s[1]);
                    fontDescriptor = new FontDescriptor(w,  h);
                } catch (NumberFormatException ignored) {}
            }
        }
        return fontDescriptor;
    }

    public int getWidth() {
        return width;
    }

    public int getHight() {
        return hight;
    }

    @Override
    public String toString() {
        return "FontDescriptor{" +
                "width=" + width +
                ", hight=" + hight +
                '}';
    }
}
