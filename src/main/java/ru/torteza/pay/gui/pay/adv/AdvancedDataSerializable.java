package ru.torteza.pay.gui.pay.adv;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a scenario's data map in intent extras and bundles under "scenario_data". The map and
 * its values must be Serializable.
 */
public class AdvancedDataSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
