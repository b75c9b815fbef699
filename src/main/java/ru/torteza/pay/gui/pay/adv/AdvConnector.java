/*
 * Adapts the app's injected server Connector to the scenario engine's ServerConnector interface.
 * Each request is logged, sent through the Connector, and its wrapped answer is either unpacked or
 * replaced; the service's connector exception is rethrown as the engine's own exception.
 */
package ru.torteza.pay.gui.pay.adv;

import javax.inject.Inject;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.request.ConnectorException;
import ru.torteza.input.model.advanced.actions.request.RequestData;
import ru.torteza.input.model.advanced.actions.request.Response;
import ru.torteza.input.model.advanced.actions.request.ServerConnector;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;

public class AdvConnector implements ServerConnector {

    @Inject
    Connector connector;

    public AdvConnector() {
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    public Response<Data> request(RequestData requestData) throws ConnectorException {
        try {
            Logger.i("-> Make advanced request: " + requestData);
            slat.model.Response<Response<Data>> ans = connector.request(requestData);
            Logger.i("<- AdvResult: " + ans);
            // Only a zero result code on the outer response passes the server's inner Response
            // through; any nonzero code discards the payload and returns a new Response built as
            // (1, 0).
            return ans.getResult() != 0 ? new Response<Data>(1, 0) : ans.getData();
        } catch (ru.torteza.pay.srv.ConnectorException ex) {
            Logger.e("Error on advanced request", ex);
            // The original exception is wrapped rather than dropped, so the engine-side exception
            // keeps it as its cause.
            throw new ConnectorException(ex);
        }
    }
}
