package com.ellazo.a.converter;

/** %A{opt}: the message arguments, which are the message text here; opt is kept unused. */
final class ArgumentsConverter implements TextConverter {
    private String option;

    ArgumentsConverter(String aOption) {
        this.option = aOption;
    }

    @Override
    public final String convert(String aMsg) {
        return aMsg;
    }
}
