package uk.co.chrisjenx.calligraphy;

/**
 * Stand-in for Calligraphy's CalligraphyConfig (uk.co.chrisjenx:calligraphy), which Maven serves
 * only as 1.2.0, without the Builder. Holds the default font that CalligraphyContextWrapper puts on
 * inflated text views.
 */
public class CalligraphyConfig {

    private static CalligraphyConfig instance = new Builder().build();

    private final int fontId;
    private final int attrId;

    private CalligraphyConfig(Builder builder) {
        fontId = builder.fontId;
        attrId = builder.attrId;
    }

    public static void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    static CalligraphyConfig get() {
        return instance;
    }

    /** The default font resource, 0 for none. */
    int getFontId() {
        return fontId;
    }

    /** The view attribute that names a view's own font; kept, not read by this stand-in. */
    int getAttrId() {
        return attrId;
    }

    public static class Builder {
        private int fontId;
        private int attrId;

        public Builder setDefaultFontId(int fontId) {
            this.fontId = fontId;
            return this;
        }

        public Builder setFontAttrId(int attrId) {
            this.attrId = attrId;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
