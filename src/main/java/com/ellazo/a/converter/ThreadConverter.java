package com.ellazo.a.converter;

/** %t: the name of the logging thread. */
final class ThreadConverter implements TextConverter {
    @Override
    public final String convert(String aMsg) {
        return Thread.currentThread().getName();
    }
}
