/*
 * Picks the mask from the entered text before each format: the first map entry whose key regex
 * matches the whole plain text supplies the mask, and with no match the default mask is restored.
 * Among several matching keys, the map's iteration order decides.
 */
package ru.torteza.pay.gui.edit;

import java.util.Map;

public class RegexFormatter extends MaskFormatter {
    private Map<String, String> masks;

    public RegexFormatter(MaskedEditTextParams params, String defaultMask, Map<String, String> masks) {
        super(params, defaultMask);
        this.masks = masks;
    }

    private void updateMaskByPlainText() {
        if (masks != null) {
            for (Map.Entry<String, String> mask : masks.entrySet()) {
                if (plainTextBuilder.toString().matches(mask.getKey())) {
                    setUpMask(mask.getValue());
                    return;
                }
            }
        }

        if (!mask.equals(defaultMask)) {
            setUpMask(defaultMask);
        }

    }

    @Override
    public String format() {
        updateMaskByPlainText();
        return super.format();
    }

}
