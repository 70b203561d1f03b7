package com.ellazo.a.converter;

/** A layout part computed from the message text. */
public interface TextConverter extends Converter {
    String convert(String aMsg);
}
