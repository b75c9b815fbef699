/*
 * Declares the single parse step that turns scanned text into BarcodeData or throws
 * BarcodeException. The JSON property "@cls" picks the implementation by name.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import ru.torteza.input.model.field.barcode.mur.ERCParser;

@JsonTypeInfo(property = "@cls", include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonSubTypes({
    // The names bp-block, bp-regex and bp-erc must match the "@cls" values in the configuration
    // JSON.
    @JsonSubTypes.Type(name="bp-block", value=BlockParser.class),
    @JsonSubTypes.Type(name="bp-regex", value = RegexParser.class),
    @JsonSubTypes.Type(name="bp-erc", value = ERCParser.class)
})
public interface BarcodeParser extends Serializable {
    final long serialVersionUID = 0;

    BarcodeData parse(String data) throws BarcodeException;
}
