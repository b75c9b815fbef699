/*
 * Serializable carrier for one connector call: the service id, an optional provider id, the
 * function name and the parameters. DefaultOnlineRequest fills it, storing the parameters twice
 * under the same keys, once as plain strings and once as InputElements. toString leaves out the
 * string map.
 */
package ru.torteza.input.model.advanced.actions.request;

import java.io.Serializable;
import java.util.Map;

import ru.torteza.input.model.InputElement;

public class RequestData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String function;

    /**
     * idProvider is boxed and may be null, while idService is primitive and defaults to 0.
     */
    private Short idProvider;
    private short idService;

    /**
     * String values per key; paramsIe holds the InputElements for the same keys.
     */
    private Map<String, String> params;
    private Map<String, InputElement> paramsIe;

    public RequestData() {
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, InputElement> getParamsIe() {
        return paramsIe;
    }

    public void setParamsIe(Map<String, InputElement> paramsIe) {
        this.paramsIe = paramsIe;
    }

    public short getIdService() {
        return idService;
    }

    public void setIdService(short idService) {
        this.idService = idService;
    }

    public Short getIdProvider() {
        return idProvider;
    }

    public void setIdProvider(Short idProvider) {
        this.idProvider = idProvider;
    }

    @Override
    public String toString() {
        return "RequestData{" +
                "idService=" + idService +
                ", function='" + function + '\'' +
                ", idProvider=" + idProvider +
                ", paramsIe=" + paramsIe +
                '}';
    }
}
