package ru.torteza.hdwbridge.sc;

import java.util.Map;

import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdwbridge.HardwareException;
import ru.torteza.input.model.Data;

public interface SmartCardProcessor {

    /**
     * Return processor versions.
     */
    String getVersion();

    /**
     * Transfer card state to data model
     */
    Data process(CardReader dev, CardOperation operation) throws HardwareException;


    /**
     * Extended processing. Execute card operation with parameters. Return data for following process with smart
     * card data and set parameters.
     * @param operation Name of card operation defined in configuration. Processor can use it for write special log.
     * @param cardValueSets Input smart card variables, requested by card implementation.
     * @throws HardwareException
     */
    Data execute(CardReader dev,
                 String operation,
                 Map<String,String> cardValueSets) throws HardwareException;
}
