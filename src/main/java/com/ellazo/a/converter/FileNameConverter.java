package com.ellazo.a.converter;

import com.ellazo.a.layout.StackFrame;

/** %F: the caller's source file name. */
public final class FileNameConverter implements StackFrameConverter {
    @Override
    public final String convert(StackFrame aFrame) {
        return aFrame.getFileName();
    }
}
