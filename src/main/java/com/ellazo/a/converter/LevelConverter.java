/*
 * Turns a numeric level into its name, one letter for %p or the full word for %P;
 * PatternLayout.format reaches it through LevelLookup.
 */
package com.ellazo.a.converter;

final class LevelConverter implements LevelLookup {
    private boolean longNames;
    
    LevelConverter(boolean aIsLong){
        this.longNames = aIsLong;
    }
    
    @Override
    public final String levelName(int aLevel) {
        String rv = null;
        // Levels 1 to 6 run TRACE, DEBUG, INFO, WARN, ERROR, FATAL; for example, 4 gives "W" or
        // "WARN".
        switch (aLevel) {
        case(1):
            if (this.longNames)
                rv = "TRACE";
            else
                rv = "T";
            break;
        case(2):
            if (this.longNames)
                rv = "DEBUG";
            else
                rv = "D";
            break;
        case(3):
            if (this.longNames)
                rv = "INFO";
            else
                rv = "I";
            break;
        case(4):
            if (this.longNames)
                rv = "WARN";
            else
                rv = "W";
            break;
        case(5):
            if (this.longNames)
                rv = "ERROR";
            else
                rv = "E";
            break;
        case(6):
            if (this.longNames)
                rv = "FATAL";
            else
                rv = "F";
            break;
        // Any other value, including 0 or a negative one, is shown as INFO.
        default:
            if (this.longNames)
                rv = "INFO";
            else
                rv = "I";
            break;
        }
        return rv;
    }

}
