package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Named list of sub-payments sent by the server. Actions put the list into the context under its id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NestedData implements Serializable {
    static final long serialVersionUID = -1L;
    private String id;
    private List<Data> data;

    public NestedData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NestedData{id=" + id + ", data=" + data + '}';
    }
}
