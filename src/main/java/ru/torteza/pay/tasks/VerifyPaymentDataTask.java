/*
 * Sends an "adv-check" verification request with a service's entered payment fields and reports
 * the outcome to a UniversalTaskListener. execute() packs the service id, the optional provider
 * id, the function name and a key-to-value map of the input elements into a RequestData. It then
 * starts an AsyncTask that calls the injected Connector off the main thread. The listener hears
 * onStart when the task is built, then onError for an exception or a non-zero server result, or
 * onResult with a combined error code. The Connector is injected in the constructor, so it is set
 * before execute() can run.
 */
package ru.torteza.pay.tasks;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.request.RequestData;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

import slat.model.Response;

public class VerifyPaymentDataTask {

    private final static String function = "adv-check";

    private short idService;
    /**
     * Boxed so it can stay null; the constructor never sets it, so it is null unless setIdProvider
     * is called before execute().
     */
    private Short idProvider;
    private UniversalTaskListener<Integer> listener; // слушаетель результата проверки
    private List<InputElement> params;

    @Inject
    Connector conn;

    // таймауты
    private static final int timeoutAll = 120; // 120 секунд
    private static final int timeout = 20; //  между попытками - 20 секунд
    /**
     * With a single attempt the loop in doInBackground runs once, the sleep between attempts is
     * never reached, and both timeouts have no effect.
     */
    private static final int attempts = 1;

    public VerifyPaymentDataTask(List<InputElement> params, short idService, UniversalTaskListener<Integer> listener) {
        this.params = params;
        this.idService = idService;
        this.listener = listener;

        BaseApplication.getComponentManager().inject(this);

    }

    public String getFunction() {
        return function;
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

    public void execute() {

        RequestData rd = new RequestData();
        rd.setIdService(idService);
        rd.setIdProvider(idProvider);
        rd.setFunction(function);

        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (InputElement ie : params) {
                if (ie != null) {
                    // Null elements are skipped; if two elements share a key, the later one's
                    // value replaces the earlier one.
                    map.put(ie.getKey(), ie.getValue());
                }
            }
        }
        rd.setParams(map);

        // A new RequestTask is built on each call, and its constructor fires listener.onStart() on
        // the calling thread before the request starts.
        new RequestTask(rd).execute();
    }

    /**
     * Задача отправляет запрос на сервер и возвращает результат выполнения
     */
    private class RequestTask extends AsyncTask<Void, Void, Object> {

        private RequestData requestData;

        public RequestTask(RequestData requestData) {
            this.requestData = requestData;

            // запускаем слушателя
            listener.onStart();
        }

        @Override
        public Object doInBackground(Void... params) {

            Object result = null;
            Exception lastEx = null;

            try {

                long startTime = System.currentTimeMillis();
                // идем max attempts пытаемся выполнить эту операцию
                int i = 0;
                while (i < attempts) {
                    try {
                        result = conn.request(requestData);
                        // A successful response is returned at once; only an exception leads on to
                        // the wait and the time-budget check.
                        return result;
                    } catch (Exception ex) {
                        lastEx = ex;
                    }

                    // если это не  последняя попытка, ждем timeout
                    if (i < attempts - 1) {
                        Thread.sleep(timeout * 1000); //  timeouts отдаются в секундах
                    }

                    // если уже не укладываемся в таймаут вообще, нет смысла дальше пробовать
                    if (System.currentTimeMillis() - startTime > timeoutAll * 1000) {
                        break; //  timeouts отдаются в секундах
                    }

                    i++;
                }

            } catch (InterruptedException e) {
                // Restores the interrupt flag after the sleep is interrupted; an exception already
                // caught is still returned below.
                Thread.currentThread().interrupt();
            }

            // Hands the exception to onPostExecute only when no response came back, so the main
            // thread can tell a failure from a reply by its type.
            if (result == null && lastEx != null) {
                result = lastEx; // возвращаем исключение, если все попытки связи провалились
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof Exception) {
                // возвращается исключение 
                listener.onError((Exception) result);
            } else {
                // запрос выполнен, надо проверить результат
                Response<ru.torteza.input.model.advanced.actions.request.Response<Data>> serverResp = (Response<ru.torteza.input.model.advanced.actions.request.Response<Data>>) result;
                if (serverResp.getResult() == 0) {
                    // код ответа: в старшем байте ошибка сервера, в младшем - ошибка сервиса
                    ru.torteza.input.model.advanced.actions.request.Response<Data> data = serverResp.getData();
                    // The server error goes in the high byte and the service error in the low
                    // byte: server error 2 and service error 5 give (2 << 8) + 5 = 517, and 0
                    // means both are zero.
                    int errorCore = (data.getServerError() << 8) + (data.getServiceError());
                    listener.onResult(errorCore); // вернем результат
                } else {
                    // возвращается ошибка 
                    listener.onError(serverResp.getResult());
                }
            }

        }

    }

}
