/*
 * Builds and reshapes date-time strings: the compact digit form yyyyMMddHHmmss, the separated form
 * yyyy-MM-dd@HH:mm:ss, and date and month arithmetic. Methods that read the clock use Calendar or
 * SimpleDateFormat in the default time zone. The conversion methods only cut and rejoin substrings
 * at fixed positions and never check that the characters are digits. addMonth and addDay hand the
 * arithmetic to GregorianCalendar, so month and year rollover is handled there. No state is
 * shared; each call makes its own calendar or formatter.
 */
package com.ellazo.smart.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *
 *파일명 : DateUtils
 *desc : Date 처리를 위한 util 클래스.
 */
public class DateUtils {


    /**
     * Adds etTime minutes to the current time, then joins the year with month, day, hour, minute
     * and second, each passed through StringUtils.d00. A null or empty etTime counts as 0;
     * non-numeric text throws NumberFormatException from parseInt. Calendar.add carries overflow,
     * so 30 minutes added at 23:45 on the last day of a year gives 00:15 on the first day of the
     * next.
     */
    public static String getExpiredTime(String etTime){
        String curTime = null;
        Calendar Cal = null;
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int min = 0;
        int sec = 0;

        Cal = Calendar.getInstance();

        //추가할 시간 설정
        Cal.add(Calendar.MINUTE, Integer.parseInt( (etTime == null || etTime.equals("")) ? "0" : etTime));

        year = Cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so +1 gives 1..12.
        month = Cal.get(Calendar.MONTH)+1;
        day = Cal.get(Calendar.DAY_OF_MONTH);
        hour = Cal.get(Calendar.HOUR_OF_DAY);
        min = Cal.get(Calendar.MINUTE);
        sec = Cal.get(Calendar.SECOND);

        curTime = year + StringUtils.d00(month) + StringUtils.d00(day) + StringUtils.d00(hour) + StringUtils.d00(min) + StringUtils.d00(sec);

        return curTime;
    }

    public static String xmlDateFormat(){

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss:SSS");
        String xmlDateFormat = df.format(new java.util.Date());

        return xmlDateFormat;
    }
    
    /**
     * Needs at least 14 characters, otherwise it returns ""; characters past the 14th are ignored.
     * For example, "12345678901234" becomes "1234-56-78@90:12:34Z".
     */
    public static String stringToXmlDate(String sDate){
        //yyyyMMddhhmmss -> yyyy-MM-dd@hh:mm:ssZ
        //xmlformat으로 변환하기 위해 추가함.
    	String xmlDateFormat = "";
    	 
    	if(sDate != null && sDate.length() > 13)
    	{
    		xmlDateFormat = sDate.substring(0, 4) + "-";
    		xmlDateFormat = xmlDateFormat + sDate.substring(4, 6) + "-";
    		xmlDateFormat = xmlDateFormat + sDate.substring(6, 8) + "@";
    		xmlDateFormat = xmlDateFormat + sDate.substring(8, 10) + ":";
    		xmlDateFormat = xmlDateFormat + sDate.substring(10, 12) + ":";
    		xmlDateFormat = xmlDateFormat + sDate.substring(12, 14) + "Z";
    	}
        return xmlDateFormat;
    }
    
    /**
     * Takes the digit pairs back out of the separated form by skipping the separators at indexes
     * 4, 7, 10, 13 and 16. For example, "1234-56-78@90:12:34Z" gives "12345678901234". A null or
     * short input gives "".
     */
    public static String strDataFormat(String xmlDate){

        String xmlDateFormat = "";
        
        if(xmlDate != null && xmlDate.length() > 13)
        {
           xmlDateFormat = xmlDate.substring(0, 4);
           xmlDateFormat = xmlDateFormat + xmlDate.substring(5, 7);
           xmlDateFormat = xmlDateFormat + xmlDate.substring(8, 10);
           xmlDateFormat = xmlDateFormat + xmlDate.substring(11, 13);
           xmlDateFormat = xmlDateFormat + xmlDate.substring(14, 16);
           xmlDateFormat = xmlDateFormat + xmlDate.substring(17, 19);
        }        

        return xmlDateFormat;
    }

    public static String getSystemDate() {
        
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
        Date currentDate = new Date();
        String date = formatter.format(currentDate);
        
        return date;
    }
    
    /**
     * Builds yyyyMMddHHmmss by hand; the month test uses the zero-based value, so a value below 9
     * means months 1..9 get a leading zero.
     */
    public static String getDateTimeSec() {

        GregorianCalendar cal = new GregorianCalendar ();
        StringBuffer date = new StringBuffer ();
        date.append (cal.get (Calendar.YEAR));
        if (cal.get (Calendar.MONTH) < 9) date.append ("0");
        date.append (cal.get (Calendar.MONTH) + 1);
        if (cal.get (Calendar.DAY_OF_MONTH) < 10) date.append ("0");
        date.append (cal.get (Calendar.DAY_OF_MONTH));
        if (cal.get (Calendar.HOUR_OF_DAY) < 10) date.append ("0");
        date.append (cal.get (Calendar.HOUR_OF_DAY));
        if (cal.get (Calendar.MINUTE) < 10) date.append ("0");
        date.append (cal.get (Calendar.MINUTE));
        if (cal.get (Calendar.SECOND) < 10) date.append("0");
        date.append (cal.get (Calendar.SECOND));
    
        return date.toString ();
    }
    
    /**
     * yyyymmdd형태의 날자를 입력으로 받아서, 구분자로 구분된 형태의 포맷으로 리턴한다.
     * @param sInDate
     * @param sChar
     * @return
     */
    public static String getFormattedDate(String sInDate, String sChar)
    {
    	String sOutDate = "";
    	// Empty or null input returns "". Input shorter than 6 comes back unchanged, and input
    	// longer than 8 is cut to 8. "12345678" with "-" gives "1234-56-78"; "123456" gives
    	// "1234-56" (one separator only).
    	if(sInDate == null || sInDate.equals("")) return sOutDate;
    	if(sInDate.length() >= 6){
    		if(sInDate.length() > 8){
    			sInDate = sInDate.substring(0, 8);
    		}
    		StringBuffer newDate = new StringBuffer (sInDate);
    		// The insert at 6 is done before the insert at 4 so that the first insert does not
    		// shift the second position.
    		if(sInDate.length() == 8) newDate.insert(6, sChar);
    		newDate.insert(4, sChar);
    		
    		sOutDate = newDate.toString();
    	}
    	else{
    		sOutDate = sInDate;
    	}
    	
    	return sOutDate;
    }
    
    /**
     * yyyymmddhhmmss형태의 날자를 입력으로 받아서, 구분자로 구분된 형태의 포맷으로 리턴한다.
     * @param sInDate
     * @param sChar
     * @return
     */
    public static String getFormattedDateTime(String sInDate, String sChar)
    {
    	String sOutDateTime = "";
    	if(sInDate == null || sInDate.equals("")) return sOutDateTime;
    	// Needs at least 14 characters, otherwise the input comes back unchanged. The date part
    	// gets sChar as in getFormattedDate; everything from index 8 on becomes the time, with ':'
    	// inserted at 4 and then at 2. "12345678901234" with "-" gives "1234-56-78 90:12:34".
    	if(sInDate.length() >= 14){
    		//날자 부분 변환
    		StringBuffer newDate = new StringBuffer (sInDate.substring(0, 8));
    		newDate.insert(6, sChar);
    		newDate.insert(4, sChar);
    		
    		sOutDateTime = newDate.toString();
    		
    		//시간 부분 변환
    		StringBuffer newTime = new StringBuffer (sInDate.substring(8));
    		newTime.insert(4, ":");
		    newTime.insert(2, ":");
			    
		    sOutDateTime = sOutDateTime + " " + newTime.toString();
    	}
    	else{
    		sOutDateTime = sInDate;
    	}
    	
    	return sOutDateTime;
    }


	/**
	 * Input that is not 6 characters returns "". A parse failure or a null input prints the stack
	 * trace and returns null. Month 12 with offset 1 gives month 01 of the next year; a negative
	 * offset goes backwards.
	 */
	public static String addMonth(String yyyymm, int offset) {
		try {
			if(yyyymm.length() != 6)
				return "";
			
			StringBuffer buf = new StringBuffer();
			int yyyy = Integer.parseInt(yyyymm.substring(0, 4));
			int mm   = Integer.parseInt(yyyymm.substring(4, 6)) - 1;   // -1 : month is zero base.
			// Fixing the day at 1 means adding months never runs into a shorter month's end.
			final int dd = 1;

			Calendar date = new GregorianCalendar(yyyy, mm, dd);
			date.add(Calendar.MONTH, offset);

			int ryyyy = date.get(Calendar.YEAR);
			int rmm   = date.get(Calendar.MONTH) + 1;   // +1 : month is zero base.
			
			buf.append(ryyyy);

			if (rmm <= 9) {
				buf.append('0');
			}

			buf.append(rmm);

			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		return null;
	}

	/**
	 * Same rules as addMonth, but on yyyymmdd. Day 31 of month 01 plus offset 1 becomes month 02
	 * day 01, and offset -1 on day 01 goes to the previous month's last day.
	 */
	public static String addDay(String yyyymmdd, int offset) {
		try {
			if(yyyymmdd.length() != 8)
				return "";
			
			StringBuffer buf = new StringBuffer();
			int yyyy = Integer.parseInt(yyyymmdd.substring(0, 4));
			int mm   = Integer.parseInt(yyyymmdd.substring(4, 6)) - 1;   // -1 : month is zero base.
			int dd   = Integer.parseInt(yyyymmdd.substring(6, 8));

			Calendar date = new GregorianCalendar(yyyy, mm, dd);
			date.add(Calendar.DAY_OF_MONTH, offset);

			int ryyyy = date.get(Calendar.YEAR);
			int rmm   = date.get(Calendar.MONTH) + 1;   // +1 : month is zero base.
			int rdd   = date.get(Calendar.DAY_OF_MONTH);
			
			buf.append(ryyyy);

			if (rmm <= 9) {
				buf.append('0');
			}

			buf.append(rmm);
			
			if (rdd <= 9) {
				buf.append('0');
			}

			buf.append(rdd);

			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		return null;
	}
	
	/**
	 * year년,month월의 마지막 일을 리턴한다.
	 * @param year
	 * @param month
	 * @return
	 * @throws java.text.ParseException
	 */
    public static int lastDay(int year, int month) throws ParseException {
        int day = 0;

        switch(month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                // Gregorian rule: years divisible by 4 are leap years, except century years not
                // divisible by 400. So 1900 gets 28 and 2000 gets 29.
                if(year % 4 == 0) {
                    if(year % 100 == 0 && year % 400 != 0) {
                        day = 28;
                    } else {
                        day = 29;
                    }
                } else {
                    day = 28;
                }
                break;
            // Every other value, including out-of-range months such as 0 or 13, yields 30.
            default:
                day = 30;
       }
          
       return day;
    }
    
    public static String getNowSessionKey(){

		String key = "";
		
		long millis = System.currentTimeMillis(); 
		 
		System.out.println(String.valueOf(millis)); 
		
		Date now = new Date(System.currentTimeMillis());
		
		System.out.println(now); 
		
		return key;
	}
    
    
    /**
     * Date를 yyyyMMddHHmmss 형식의 String으로 바꾸어 리턴한다.
     * @param date
     * 
     * @return String
     */
    public static String getFormattedDateTime(Date date){
    	
    	// The formatter uses the default time zone, so the same Date can give different strings on
    	// differently configured machines.
    	DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
    	String curDate = formatter.format(date);
    	return curDate;
    }
    
}
