/*
 * Custom data whose value is a service number, kept in the inherited data field, plus an optional
 * list of parameter names.
 */
package ru.torteza.input.model.field.selector.custom;

import java.util.List;

/**
 * Choosing the item opens another service; params name the values handed over to it.
 */
public class RedirectCustomData extends CustomData<Short> {

    public static final long serialVersionUID = 0L;

    private final List<String> params;

    /**
     * Gives a null params list.
     */
    public RedirectCustomData(short service) {
        this(service, null);
    }

    public RedirectCustomData(short service, List<String> params) {
        // The short is boxed into Short.
        this.data = service;
        this.params = params;
    }

    public Short getService() {
        return data;
    }

    public List<String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "RedirectCustomData{service=" + data + ", params=" + params + '}';
    }
}
