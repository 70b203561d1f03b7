package zenvetia.core.crypto.asn1;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * UTCTime, universal tag 23; contents hold ASCII time text such as YYMMDDhhmmssZ.
 */
public final class UtcTime extends AsnElement
{
	/**
	 * UtcTime을 생성한다.
	 */
    public UtcTime()
    {
        tagNum = 23;
    }

    /**
     * DER 인코딩 된 Utc Time을 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new UtcTime();
        obj.doDecode(enc, offset);
        return obj;
    }

    /**
     * UTC TIME을 String로 변환한다.
     * 
     * @return UTC TIME을 String로 리턴
     */
    public final String getString()
    {
        return new String(contents);
    }

    /**
     * UTC TIME을 Date로 변환한다.
     * 
     * @return UTC TIME을 Date로 리턴
     */
    public final Date getDate()
    {
        String d = new String(contents);
        // Only values ending in Z are converted; any other form returns null.
        if(d.endsWith("Z"))
        {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.clear();
            int year = 0;
            // Length 13 is YYMMDDhhmmssZ and length 11 is YYMMDDhhmmZ.
            switch(d.length())
            {
            case 13:
                // Two-digit years below 50 are read as 20YY, the rest as 19YY.
                year = Integer.parseInt(d.substring(0, 2)) + (d.charAt(0) >= '5' ? 1900 : 2000);
                // Calendar months count from 0, hence the minus one.
                cal.set(year, Integer.parseInt(d.substring(2, 4)) - 1, Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(6, 8)), Integer.parseInt(d.substring(8, 10)), Integer.parseInt(d.substring(10, 12)));
                break;

            case 11:
                year = Integer.parseInt(d.substring(0, 2)) + (d.charAt(0) >= '5' ? 1900 : 2000);
                cal.set(year, Integer.parseInt(d.substring(2, 4)) - 1, Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(6, 8)), Integer.parseInt(d.substring(8, 10)));
                break;
            }
            return cal.getTime();
        } else
        {
            return null;
        }
    }

    /*
     * 이 개체의 정보를 출력한다. (debugging)
     * 
     * @param tabs 들여 쓰기에 사용할 초기 탭 수
     */
    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.print("UTC TIME ");
        System.out.println(new String(contents));
    }

    
    public UtcTime(String time)
    {
        super();
        tagNum = 23;
        // The text is stored as given, so the caller must supply it in the UTCTime form.
        contents = time.getBytes();
    }
}
