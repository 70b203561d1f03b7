package com.ellazo.a.converter;

/** A layout part computed from the logger's category name. */
public interface NameConverter extends Converter {
    String convert(String aCategory);
}
