package zenvetia.core.crypto.asn1;

/**
 * ASN.1 PrintableString, universal tag 19; contents are the raw string bytes.
 */
public final class PrintableString extends AsnElement
{
	/**
	 * Printable String을 생성한다.
	 */
    public PrintableString()
    {
        tagNum = 19;
    }

    /**
     * DER 인코딩 된 PRINTABLE STRING을 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new PrintableString();
        obj.doDecode(enc, offset);
        return obj;
    }

    /**
     * PRINTABLE STRING 필드를 스트링로 리턴한다.
     * 
     * @return PRINTABLE STRING 필드를 스트링로 리턴
     */
    public final String getString()
    {
        // Decoded with the JVM default charset.
        return new String(contents);
    }

    /*
     * 이 개체의 정보를 출력한다. (debugging시 사용 목적)
     * 
     * @param tabs 들여 쓰기에 사용할 초기 탭 수
     */
    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.print("PRINTABLE STRING ");
        System.out.println(new String(contents));
    }

    
    /**
     * 스트링로 정의 된 PRINTABLE STRING 값을 DER로 인코딩 한다.
     * 
     * @param str
     *            스트링 형태의 PRINTABLE STRING으로 정의 된다.
     */
    public PrintableString(String str)
    {
        super();
        tagNum = 19;
        // getBytes() uses the JVM default charset, and no character is checked here. Callers must
        // pass only characters allowed in a PrintableString.
        contents = str.getBytes();
    }
}
