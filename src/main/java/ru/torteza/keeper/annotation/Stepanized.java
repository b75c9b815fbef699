package ru.torteza.keeper.annotation;

/**
 * Маркерная аннотация.
 */
public @interface Stepanized {

}
