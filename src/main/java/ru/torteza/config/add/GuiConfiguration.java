/*
 * Immutable window settings: size text, cursor visibility and always-on-top. The no-argument
 * constructor gives "", false and true, the same defaults GuiSection applies to missing options.
 */
package ru.torteza.config.add;

public class GuiConfiguration {

    private final String size;
    private final boolean showCursor;
    private final boolean onTop;

    public GuiConfiguration() {
        size = "";
        showCursor = false;
        onTop = true;
    }

    public GuiConfiguration(String size, boolean showCursor, boolean onTop) {
        this.size = size;
        this.showCursor = showCursor;
        this.onTop = onTop;
    }

    public String getSize() {
        return size;
    }

    public boolean isShowCursor() {
        return showCursor;
    }

    public boolean isOnTop() {
        return onTop;
    }

    @Override
    public String toString() {
        return "GuiConfig{" + "size=" + size + ", showCursor=" + showCursor + ", onTop=" + onTop + '}';
    }
}
