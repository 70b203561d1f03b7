package com.ellazo.a.converter;

import com.ellazo.a.layout.StackFrame;

/** A layout part computed from the caller's stack frame. */
public interface StackFrameConverter extends Converter {
    String convert(StackFrame aFrame);
}
