package ru.torteza.input.model.advanced.actions.request;

import ru.torteza.input.model.Data;

/**
 * Server call of the online-request step.
 */
public interface ServerConnector {

    Response<Data> request(RequestData requestData) throws ConnectorException;
}
