/*
 * Renders the method name parsed into the caller's StackFrame, for %M in a pattern.
 */
package com.ellazo.a.converter;

import com.ellazo.a.layout.StackFrame;

public final class MethodNameConverter implements StackFrameConverter {
    @Override
    public final String convert(StackFrame aFrame) {
        return aFrame.getMethodName();
    }

}
