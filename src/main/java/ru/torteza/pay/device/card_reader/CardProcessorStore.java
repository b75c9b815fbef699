/*
 * Process-wide holder, created eagerly once, for the current card reader, the card company name
 * and the smart card processor, which other classes set and read through getInstance.
 * SmartCardHandlerImpl reads the processor and the company name from it. Every getter returns null
 * until its setter has been called.
 */
package ru.torteza.pay.device.card_reader;

import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdwbridge.sc.SmartCardProcessor;
import ru.torteza.pay.app.Logger;

public class CardProcessorStore {

    private static CardProcessorStore instance = new CardProcessorStore();

    private CardReader cardReader;
    private String companyName;
    private SmartCardProcessor processor;

    private CardProcessorStore(){
    }

    public CardReader getCardReader() {
        return cardReader;
    }

    public void setCardReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    public String getCompanyName() {
        // Both name accessors log the value, so reads and writes can be matched in the log.
        Logger.i(" <<Get company name:"+ companyName);
        return companyName;
    }

    public void setCompanyName(String companyName) {
        Logger.i(" >>Set company name:"+ companyName);
        this.companyName = companyName;
    }

    public SmartCardProcessor getProcessor() {
        return processor;
    }

    public void setProcessor(SmartCardProcessor processor) {
        this.processor = processor;
    }

    public static CardProcessorStore getInstance() {
        return instance;
    }
}
