/*
 * Maps one pattern character, plus its optional {...} text, to a converter object;
 * PatternLayout.parse collects these in pattern order.
 */
package com.ellazo.a.converter;

public final class ConverterFactory {
    public static Converter createConverter(char x, String opt) {
        Converter con = null;
        // p/P level short or long, d date, m message, n line break, t thread, c/C short or full
        // class, s literal text, A arguments, M method, F file, L line. Any other character
        // returns null, which PatternLayout.format then skips.
        switch (x) {
        case 'p':
            con = new LevelConverter(false);
            break;

        case 'P':
            con = new LevelConverter(true);
            break;
            
        case 'd':
            con = new DateConverter(opt);
            break;

        case 'm':
            con = new MessageConverter();
            break;

        case 'n':
            // Always CR LF, whatever the platform's line separator is.
            con = new LiteralConverter("\r\n");
            break;

        case 't':
            con = new ThreadConverter();
            break;

        case 'c':
            con = new ClassNameConverter(true);
            break;

        case 'C':
            con = new ClassNameConverter(false);
            break;

        case 's':
            con = new LiteralConverter(opt);
            break;

        case 'A':
            con = new ArgumentsConverter(opt);
            break;
        
        case 'M':
            con = new MethodNameConverter();
            break;
            
        case 'F':
            con = new FileNameConverter();
            break;
            
        case 'L':
            con = new LineNumberConverter();
            break;
        }
        
        return con;
        
    }
    
    /**
     * An instance method, so PatternLayout.parse creates a factory even though createConverter is
     * static.
     */
    public final Converter createLiteral(String aLiteral) {
        return createConverter('s', aLiteral);
    }
}
