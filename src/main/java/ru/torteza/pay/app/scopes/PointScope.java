/*
 * Runtime-retained injection scope annotation; a binding marked with it is created once per
 * component carrying it.
 */
package ru.torteza.pay.app.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PointScope {}
