/*
 * Turns a scanned text into input elements by cutting out fixed character spans. Each rule of the
 * init object gives one element with the rule's key, title, flags and title id, in rule order,
 * wrapped in a new BarcodeData.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.InputElement;

/**
 * Cuts a barcode into fixed blocks, one element per rule in rule order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockParser implements BarcodeParser {

    public final static long serialVersionUID = 0;

    /**
     * Never null; the constructor rejects null.
     */
    private final BlockInit init;

    @JsonCreator
    public BlockParser(@JsonProperty("init") BlockInit init) {
        if (init == null)
            throw new IllegalArgumentException();
        this.init = init;
    }

    public BlockInit getInit() {
        return init;
    }

    /**
     * A block that lies outside the data, or a rule without a key, fails the whole parse.
     */
    @Override
    public BarcodeData parse(String data) throws BarcodeException {
        List<InputElement> result = new ArrayList<>();
        // Missing rules or missing data give an empty element list, not an error.
        if (init.getRules() != null && data != null) {
            for (BlockRule rule : init.getRules()) {
                if (rule.getKey() == null)
                    throw new BarcodeException("Key or regex are empty");
                // Example: for data "ABCDEF", begin 2 and end 4 give "CD". A rule with end 7
                // throws, and elements already cut are dropped with the throw.
                if (rule.getBegin() < 0 || rule.getEnd() > data.length() || rule.getBegin() > rule.getEnd())
                    throw new BarcodeException("Length is not correct");
                String value = data.substring(rule.getBegin(), rule.getEnd());
                InputElement element = new InputElement(rule.getKey(), rule.getTitle(), value, value, rule.getFlags());
                element.setKeyTitleId(rule.getTitleId());
                result.add(element);
            }
        }
        BarcodeData barcodeData = new BarcodeData();
        barcodeData.setElements(result);
        return barcodeData;
    }

    @Override
    public String toString() {
        return "BlockParser{init=" + init + '}';
    }
}
