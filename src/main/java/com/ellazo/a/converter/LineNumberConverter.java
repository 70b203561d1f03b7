/*
 * Renders the caller frame's line number for %L; a frame printed without a ':line' part yields
 * "0".
 */
package com.ellazo.a.converter;

import com.ellazo.a.layout.StackFrame;

public final class LineNumberConverter implements StackFrameConverter {
    @Override
    public final String convert(StackFrame aFrame) {
        return Integer.toString(aFrame.getLineNumber());
    }
}
