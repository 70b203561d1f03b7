package com.ellazo.a.converter;

/** A layout part computed from the level of the message. */
public interface LevelLookup extends Converter {
    String levelName(int aLevel);
}
