package com.ellazo.logging.format;

/**
 * One part of a message format, made by FormatFactory from a pattern command. The sub-types say
 * what the part is computed from.
 */
public interface Formater {
}
