/*
 * Opens a URL through the environment, sending parameters whose values come from the context data,
 * then continues the chain. params maps each request parameter name to a context key. execute
 * resolves those keys into a fresh map and passes it, with url, target, method type and encoding,
 * to the environment's openUrl.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.MethodType;
import ru.torteza.input.model.advanced.OpenUrlTarget;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OpenUrl implements ActionElement
{
    public static final long serialVersionUID = 0L;

    private String url;
    private OpenUrlTarget target;
    private MethodType methodType;
    private String encoding;
    /**
     * Maps parameter names to context data keys; null sends no parameters.
     */
    private Map<String, String> params;

    public OpenUrl()
    {
    }

    public OpenUrl(String url, OpenUrlTarget target, MethodType methodType, String encoding, Map<String, String> params)
    {
        this.url = url;
        this.target = target;
        this.methodType = methodType;
        this.encoding = encoding;
        this.params = params;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public OpenUrlTarget getTarget()
    {
        return target;
    }

    public void setTarget(OpenUrlTarget target)
    {
        this.target = target;
    }

    public MethodType getMethodType()
    {
        return methodType;
    }

    public void setMethodType(MethodType methodType)
    {
        this.methodType = methodType;
    }

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    public Map<String, String> getParams()
    {
        return params;
    }

    public void setParams(Map<String, String> params)
    {
        this.params = params;
    }

    public String toString()
    {
        return "OpenUrl{" +
                "url=" + url +
                ", target=" + target +
                ", methodType=" + methodType +
                ", encoding=" + encoding +
                ", params=" + params +
                '}';
    }

    public void execute(ActionContext context) throws ExecuteException
    {
        Map<String, String> paramMap = new HashMap<String, String>();
        if (params != null)
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            // Entries are looked up by the map value, and any whose key does not hold an
            // InputElement are dropped. For example, {"amount": "sum"} with data "sum" holding
            // value "100" sends amount=100.
            Object object = context.getData().get(entry.getValue());
            if (object instanceof InputElement)
            {
                InputElement ie = (InputElement) object;
                paramMap.put(entry.getKey(), ie.getValue());
            }
        }
        // The other fields pass through as configured; an empty map is passed when params is null
        // or nothing resolved.
        context.getEnvironment().openUrl(url, target, methodType, encoding, paramMap);
        // The chain continues as soon as openUrl returns.
        context.execute();
    }
}
