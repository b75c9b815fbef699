/*
 * Ends the current script and asks the environment to open another service, optionally passing
 * context values along. The parameter map is built from the context data and the service name is
 * resolved through ContextHelper.getShortParam. cancelScript is called after openService, and the
 * context is not continued, so later actions of this script do not run.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Завершает выполнение текущего сценария,
 * производит запуск указанной услуги
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Redirect implements ActionElement {

	private String service;
    private List<String> params;

    public static final long serialVersionUID = 0l;

	@JsonCreator
	public Redirect(@JsonProperty("service") String service) {
		this.service = service;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    @Override
	public void execute(ActionContext context) throws ExecuteException {
        // With params unset, openService receives a null map rather than an empty one.
        Map<String, Object> map = null;
        if (params != null) {
            map = new HashMap<>();
            // A single "$all" entry passes every InputElement in the context under its own key;
            // data of other types are left out.
            if (params.size() == 1 && "$all".equals(params.get(0))) {
                for (String key : context.getData().keySet()) {
                    if (context.getData().get(key) instanceof InputElement) {
                        InputElement ie = (InputElement) context.getData().get(key);
                        map.put(ie.getKey(), ie);
                    }

                }
            } else {
                // Names absent from the context still appear in the map, with a null value.
                for (String param : params) {
                    map.put(param, context.getData().get(param));
                }
            }
        }
        context.getEnvironment().openService(ContextHelper.getShortParam(service, context), map);
        context.cancelScript();
	}

	@Override
	public String toString() {
		return "Redirect" + "{" +
				"service=" + service +
                ", params=" + params +
				'}';
	}
}
