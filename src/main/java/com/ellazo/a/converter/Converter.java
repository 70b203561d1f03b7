package com.ellazo.a.converter;

/**
 * One part of a PatternLayout, made by ConverterFactory. The sub-types say what the part is
 * computed from.
 */
public interface Converter {
}
