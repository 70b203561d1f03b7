package com.ellazo.a.converter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DateConverter implements TextConverter {
    private SimpleDateFormat formatter = null;
    
    /**
     * aFormat is a SimpleDateFormat pattern such as "HH:mm:ss". The Korean locale fixes month and
     * day names.
     */
    DateConverter(String aFormat){
        this.formatter = new SimpleDateFormat(aFormat, Locale.KOREA);
    }
    
    @Override
    public final String convert(String aMsg){
        Date now = new Date();
        return this.formatter.format(now);        
    }
}
