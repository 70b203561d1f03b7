/*
 * Emits fixed text for literal pattern parts, %n and %s, ignoring the message passed to convert.
 */
package com.ellazo.a.converter;

final class LiteralConverter implements TextConverter {
    private String text;
    LiteralConverter(String aText){
        this.text = aText;
    }
    @Override
    public final String convert(String aMsg) {
       return this.text;
    }    
}
