/*
 * Renders the caller frame's class name, either as the text after the last '.' for %c or as the
 * whole name for %C.
 */
package com.ellazo.a.converter;

import com.ellazo.a.layout.StackFrame;

public final class ClassNameConverter implements StackFrameConverter {
    private boolean shortName;
    
    public ClassNameConverter(boolean shortName){
        this.shortName = shortName;
    }
    
    @Override
    public final String convert(StackFrame aFrame) {
        String name = aFrame.getClassName();
        // Without a '.', lastIndexOf gives -1 and the whole name is kept; "com.x.Y" becomes "Y".
        if (this.shortName)
            return name.substring(name.lastIndexOf(".") + 1);
        return name;
    }
}
