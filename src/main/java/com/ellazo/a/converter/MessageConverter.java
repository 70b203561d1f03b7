package com.ellazo.a.converter;

/** %m: the message itself. */
final class MessageConverter implements TextConverter {
    @Override
    public final String convert(String aMsg) {
        return aMsg;
    }
}
