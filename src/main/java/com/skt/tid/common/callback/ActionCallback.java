package com.skt.tid.common.callback;

/**
 * What is told when a log upload has been settled.
 */
public interface ActionCallback {
}
