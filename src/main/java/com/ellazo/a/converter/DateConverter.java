package com.ellazo.a.converter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DateConverter implements TextConverter {
    private SimpleDateFormat formatter = null;
    
    /**
     * aFormat is a SimpleDateFormat pattern such as "HH:mm:ss", or null for the locale's default
     * short date-time pattern. The Korean locale fixes month and day names.
     */
    DateConverter(String aFormat){
        this.formatter = aFormat != null ? new SimpleDateFormat(aFormat, Locale.KOREA)
                : (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.KOREA);
    }
    
    @Override
    public final String convert(String aMsg){
        Date now = new Date();
        return this.formatter.format(now);        
    }
}
