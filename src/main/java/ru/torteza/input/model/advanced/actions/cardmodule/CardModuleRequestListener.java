package ru.torteza.input.model.advanced.actions.cardmodule;

/**
 * Receives the outcome of a card module request. ExecuteCardModuleTask passes a new one on each
 * execute call.
 */
public interface CardModuleRequestListener {
    /**
     * Вызывается после успешного взаимодействия с модулем чтения карт.
     * @param result Возвращаемый результат
     */
    void onResult(CardModuleResponseData result);
    /**
     * Вызывается при возникновении исключения при взаимодействии
     * с модулем чтения карт
     * @param e exception
     */
    void onError(Exception e);
}
