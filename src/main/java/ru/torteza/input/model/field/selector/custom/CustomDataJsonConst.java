/*
 * Type-tag property name and tag values shared by the CustomData serializer and deserializer.
 */
package ru.torteza.input.model.field.selector.custom;

final class CustomDataJsonConst {

    public static final String CLASS_TAG = "@cls";
    public static final String CLASS_REDIRECT = "cd-redirect";
    public static final String CLASS_SEQUENCE = "cd-sequence";

}
