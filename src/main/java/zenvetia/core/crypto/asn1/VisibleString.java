package zenvetia.core.crypto.asn1;

/**
 * VisibleString, universal tag 26. It has no getString, so callers read the bytes through
 * getBytes.
 */
public final class VisibleString extends AsnElement
{
	/**
	 * VISIBLE STRING을 생성한다.
	 */
    public VisibleString()
    {
        tagNum = 26;
    }

    /**
     * DER 인코딩 된 VISIBLE STRING TAG를 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new VisibleString();
        obj.doDecode(enc, offset);
        return obj;
    }

    /*
     * 이 개체의 정보를 출력한다.(debugging 목적)
     * 
     * @param tabs 들여 쓰기에 사용할 초기 탭수
     */
    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.print("VISIBLE STRING ");
        // Decoded with the JVM default charset.
        System.out.println(new String(contents));
    }
}
