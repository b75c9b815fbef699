/*
 * Defines what a scenario asks of its host. The host shows screens, dialogs and errors, and runs
 * card-module operations and asynchronous tasks. It also plays sounds and opens services or URLs.
 * It supplies point parameters, per-service offers and operators, the hardware API, the commission
 * calculator and the server connector. Most calls return nothing. Card-module operations and
 * magnetic-track reads report back through listener callbacks. The interface extends Serializable,
 * so an Environment can be written out with whatever holds it.
 */
package ru.torteza.input.model.advanced;

import java.io.Serializable;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.cardmodule.CardModuleRequestListener;
import ru.torteza.input.model.advanced.actions.cardmodule.CardOperation;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.request.CardRequestListener;
import ru.torteza.input.model.advanced.actions.request.ServerConnector;

public interface Environment extends Serializable {

    /**
     * The outcome of the card operation is delivered to the listener, not returned.
     */
    void executeCardModuleTask(CardOperation operation,  boolean isThreaded, CardModuleRequestListener listener);

    void showDialog(DialogAction  dialogAction);

    void showScreen(String screenId, Map<String, Object> init);

    void handleError(Exception e);

    void showError(Exception e);
    
    void execute(AsyncTask task);

    void play(String soundId);

    InputElement getValue(String id);

    void openService(short serviceId, Map<String, Object> init);

    Map<String, String> getPointParams();

    String getOffer(String service);

    /**
     * Returns a boxed Short, so callers must allow for null.
     */
    Short getOperator(String service);

    AdvancedHardwareApi getHardwareApi();

    void openUrl(String addres, OpenUrlTarget target, MethodType methodType, String sendData, Map<String, String> headers);

    AdvancedCommissionCalculator getCommissionCalculator();

    /**
     * Получить данные с магнитной дорожки после считывания
     *
     * @param messageType тип сообщения в форматировке устройства
     * @param listener    колбек для получения данных
     */
    void getCardTrack(int messageType, CardRequestListener listener);


    ServerConnector getConnector();
}
