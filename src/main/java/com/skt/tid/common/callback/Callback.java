package com.skt.tid.common.callback;

/**
 * Declares no methods, so any class can implement it without adding behaviour.
 */
public interface Callback {
}
