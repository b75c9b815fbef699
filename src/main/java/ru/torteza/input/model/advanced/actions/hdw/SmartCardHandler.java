package ru.torteza.input.model.advanced.actions.hdw;

import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.request.Response;

/**
 * Smart card applications: runs a function (for example read or write) with the given values.
 */
public interface SmartCardHandler {

    Response<Data> execute(String func, Map<String, String> data) throws HardwareException;
}
