/*
 * Combines several XMLPreloader instances into one: preload calls each in constructor order, and
 * an exception from one stops the rest.
 */
package ru.torteza.parser;

/**
 * Последовательно вызывает переданные предзагрузчики.
 */
class ComplexPreloader implements XMLPreloader {

    private final XMLPreloader[] preloaders;

    public ComplexPreloader(XMLPreloader... pls) {
        preloaders = pls;
    }

    @Override
    public void preload() {
        for (XMLPreloader p : preloaders) {
            p.preload();
        }
    }
}
