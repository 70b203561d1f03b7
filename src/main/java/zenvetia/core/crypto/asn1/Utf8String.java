package zenvetia.core.crypto.asn1;

import java.io.UnsupportedEncodingException;

/**
 * UTF8String, universal tag 12.
 */
public final class Utf8String extends AsnElement
{
	/**
	 * UTF8 String을 생성한다.
	 */
    public Utf8String()
    {
        tagNum = 12;
    }

    /**
     * DER 인코딩 된 UTF8 String 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new Utf8String();
        obj.doDecode(enc, offset);
        return obj;
    }

    /**
     * UTF8String 을 String로 변환한다.
     * 
     * @return UTF8String 을 String로 리턴한다.
     */
    public final String getString()
    {
        String string = null;
        try
        {
            // "UTF8" is a Java alias for UTF-8, which every JVM must support. If the catch ever
            // ran, the method would return null.
            string = new String(contents, "UTF8");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return string;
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
        System.out.print("UTF8 STRING ");
        // This prints with the default charset, so non-ASCII text can differ from what getString
        // returns.
        System.out.println(new String(contents));
    }
}
