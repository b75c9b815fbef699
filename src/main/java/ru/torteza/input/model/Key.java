/*
 * Constant holder for the reserved "#invalid" key; its private constructor prevents instances.
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Key {
    public static final String INVALID = "#invalid";

    private Key() {
    }
}
