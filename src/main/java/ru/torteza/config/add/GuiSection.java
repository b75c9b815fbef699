/*
 * Stores a GuiConfiguration as three options in a gui element under the various group. parce
 * rebuilds it with defaults for missing options, and generate always writes all three options.
 */
package ru.torteza.config.add;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.torteza.config.BaseSection;
import ru.torteza.config.ParceException;

public class GuiSection extends BaseSection {

    private static final String SIZE = "size";
    private static final String SHOW_CURSOR = "cursor";
    private static final String ON_TOP = "on-top";

    /**
     * Never null: both constructors set it and parce only replaces it, so generate never returns
     * null.
     */
    private GuiConfiguration conf;

    public GuiSection() {
        this.conf = new GuiConfiguration("", false, true);
    }

    public GuiSection(GuiConfiguration conf) {
        if (conf == null) {
            throw new NullPointerException("GuiConfiguration is null");
        }
        this.conf = conf;
    }

    @Override
    public String getKey() {
        return "gui";
    }

    @Override
    public void parce(Element element) throws ParceException {
        Map<String, String> opts = readOptions(element);
        // A cursor or on-top option that is present but empty reads as false, not as the default.
        conf = new GuiConfiguration(readString(opts, SIZE, ""),
                readBoolean(opts, SHOW_CURSOR, false),
                readBoolean(opts, ON_TOP, true));
    }

    @Override
    public Element generate(Document doc) {
        Element root = doc.createElement(getKey());
        writeOption(doc, root, SIZE, conf.getSize());
        writeOption(doc, root, ON_TOP, Boolean.toString(conf.isOnTop()));
        writeOption(doc, root, SHOW_CURSOR, Boolean.toString(conf.isShowCursor()));
        return root;
    }

    public GuiConfiguration getConfiguration() {
        return conf;
    }

    @Override
    public String getGroup() {
        return "various";
    }
}
