package ru.torteza.input.model.advanced;

import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.cardmodule.CardModuleRequestListener;
import ru.torteza.input.model.advanced.actions.cardmodule.CardOperation;
import ru.torteza.input.model.advanced.actions.request.CardRequestListener;

/**
 * Base of an environment without the optional devices and services: no card module, card track
 * reader, sound, browser, value source, operator lookup or commission calculator. Steps that need
 * one of them take their error (or skip) path; a subclass overrides what it has.
 */
public abstract class SimpleEnvironment implements Environment {

    private static final long serialVersionUID = 1L;

    public SimpleEnvironment() {
    }

    /**
     * No card module: the step continues with its "error" action.
     */
    @Override
    public void executeCardModuleTask(CardOperation operation, boolean isThreaded, CardModuleRequestListener listener) {
        listener.onError(new Exception("Card module is not available"));
    }

    @Override
    public void handleError(Exception e) {
        showError(e);
    }

    @Override
    public void play(String soundId) {
    }

    @Override
    public InputElement getValue(String id) {
        return null;
    }

    @Override
    public Short getOperator(String service) {
        return null;
    }

    @Override
    public void openUrl(String addres, OpenUrlTarget target, MethodType methodType, String sendData, Map<String, String> headers) {
    }

    /**
     * Without a calculator calc-income leaves the data as it is.
     */
    @Override
    public AdvancedCommissionCalculator getCommissionCalculator() {
        return null;
    }

    /**
     * No track reader: a null track makes read-card-track take its "error" action.
     */
    @Override
    public void getCardTrack(int messageType, CardRequestListener listener) {
        listener.onResult(null);
    }
}
